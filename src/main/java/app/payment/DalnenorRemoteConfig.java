package app.payment;

import listutil.ListFormatter;

import java.util.List;

/**
 * Holds the list of provider configs; equality and hashing go through the list, so element order
 * matters.
 */
public final class DalnenorRemoteConfig {
    public final List<ProviderConfig> providerConfigs;

    public DalnenorRemoteConfig(List<? extends ProviderConfig> providerConfigs) {
        // The cast does no copying, so this object shares the caller's list.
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
        return p6.b_2.k(this.providerConfigs, ((DalnenorRemoteConfig) obj).providerConfigs);
    }

    @Override
    public final int hashCode() {
        return this.providerConfigs.hashCode();
    }

    @Override
    public final String toString() {
        return ListFormatter.finishList(p6.b_2.e("DalnenorRemoteConfig(providerConfigs="), this.providerConfigs, ')');
    }
}
