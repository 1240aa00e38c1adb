/*
 * Each get asks every provider in providerMap for a fresh value and returns the values under the
 * same keys in a new unmodifiable map created by n0_2.v with the provider count.
 */
package inject;

import a1.n0_2;

import java.util.Collections;
import java.util.Map;

public final class MapFactory<K, V> extends MapProviderBase {

	public static final int INITIAL_SIZE;

	static {
		INITIAL_SIZE = 0;
		InstanceFactory.of(Collections.emptyMap());
	}

	@Override
	public Object get() {
		Map map = n0_2.v(providerMap.size());
		for (Map.Entry entry : providerMap.entrySet()) {
			map.put(entry.getKey(), ((ig.a_2) entry.getValue()).get());
		}
		return Collections.unmodifiableMap(map);
	}

	public MapFactory(Map map, MapFactory$Builder builder) {
		super(map);
	}
}
