/*
 * Wraps a list of ProviderConfig entries. Equality and hashing delegate to the list, so two
 * instances match only when they hold equal configs in the same order.
 */
package app.payment;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DalnenorRemoteConfig {
    public final List<ProviderConfig> providerConfigs;

    public DalnenorRemoteConfig(List<? extends ProviderConfig> providerConfigs) {
        // The wildcard-typed list is cast and stored by reference, not copied. Any later change to
        // the caller's list shows through this field.
        this.providerConfigs = (List<ProviderConfig>) providerConfigs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DalnenorRemoteConfig)) {
            return false;
        }
        return Intrinsics.areEqual(this.providerConfigs, ((DalnenorRemoteConfig) obj).providerConfigs);
    }

    @Override
    public final int hashCode() {
        return this.providerConfigs.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("DalnenorRemoteConfig(providerConfigs=").append(this.providerConfigs).append(')').toString();
    }
}
