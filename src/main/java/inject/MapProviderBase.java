/*
 * Keeps a read-only view, not a copy, of the key-to-provider map that subclasses read.
 */
package inject;

import java.util.Collections;
import java.util.Map;

public abstract class MapProviderBase<K, V, V2> implements Factory<Map<K, V2>> {
  public final Map<K, ig.a_2<V>> providerMap;

  public MapProviderBase(Map<K, ig.a_2<V>> providerMap) {
    this.providerMap = Collections.unmodifiableMap(providerMap);
  }
}
