/*
 * Bundles three roles around one logger field: produce sets up the shared ads FlagStore from a
 * Context, loadAdapter obtains an adapter through an AdapterLoader, and encode refuses every
 * barcode request. produce uses double-checked locking on the FlagStore, so setup runs under the
 * lock and later calls return at once once it is initialized. Setup binds the store to a context,
 * its package metadata and a shared preferences file, then loads the flags and opens the ready
 * gate.
 */
package app.payment2;

import android.content.Context;
import android.content.pm.PackageManager;

import ads.AdapterHandle;
import ads.AdapterLoadException;
import ads.AdapterLoader;
import ads.AdapterSource;
import ads.AdsComponents;
import ads.Flag;
import ads.FlagDefinitions;
import ads.FlagReaders;
import ads.FlagRegistry;
import ads.FlagStore;
import ads.FlagStoreReader;
import ads.ValueSource;

import barcode.BarcodeEncoder;
import barcode.BarcodeType;

import grid.BitGrid;

import packages.PackageManagers;

import remote.RemoteContexts;

import util.ExecutorProvider;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class AdsInitializer implements ValueSource, AdapterSource, BarcodeEncoder {
    public Object logger;

    @Override
    public final Object produce() {
        Context context = (Context) this.logger;
        Flag flag = FlagDefinitions.defaultFlag;
        FlagStore flagStore = AdsComponents.instance.flagStore;
        // The unlocked check skips the lock after setup; the second check under the lock stops two
        // threads from both initializing.
        if (!flagStore.initialized) {
            synchronized (flagStore.lock) {
                if (!flagStore.initialized) {
                    if (!flagStore.initializing) {
                        flagStore.initializing = true;
                    }
                    // Prefers the application context and falls back to the given context when
                    // that is null.
                    flagStore.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
                    try {
                        Context context2 = flagStore.context;
                        // 128 is PackageManager.GET_META_DATA; a missing package or a null leaves
                        // metaData as it was, and setup continues.
                        flagStore.metaData = PackageManagers.of(context2).getApplicationInfo(flagStore.context.getPackageName(), 128).metaData;
                    } catch (NullPointerException | PackageManager.NameNotFoundException e) {
                    }
                    try {
                        Context remoteContext = RemoteContexts.getRemoteContext(context);
                        // Uses the remote context when present, otherwise the application context;
                        // if both are null the original context is kept.
                        if (remoteContext != null || (remoteContext = context.getApplicationContext()) != null) {
                            context = remoteContext;
                        }
                        FlagRegistry flagRegistry = AdsComponents.instance.flagRegistry;
                        flagStore.preferences = context.getSharedPreferences("google_ads_flags", 0);
                        if (flagStore.preferences != null) {
                            // Registers the store itself so later preference changes reach it.
                            flagStore.preferences.registerOnSharedPreferenceChangeListener(flagStore);
                        }
                        FlagReaders.current.set(new FlagStoreReader(flagStore));
                        flagStore.load();
                        flagStore.initialized = true;
                    } finally {
                        // Runs even when loading throws, so threads waiting on ready are released;
                        // initialized then stays false and a later call retries setup.
                        flagStore.initializing = false;
                        flagStore.ready.open();
                    }
                }
            }
        }
        // Always returns null; the call matters only for its side effects.
        return null;
    }

    @Override
    public final AdapterHandle loadAdapter() throws AdapterLoadException {
        AdapterLoader loader = (AdapterLoader) this.logger;
        // A null loader throws NullPointerException here, before the try, so it is not wrapped.
        Objects.requireNonNull(loader);
        try {
            return loader.provider.getAdapter();
        } catch (Throwable th) {
            // Any failure from the provider, errors included, is rethrown as AdapterLoadException
            // with the original as cause.
            throw new AdapterLoadException(th);
        }
    }

    @Override
    public final BitGrid encode(String str, BarcodeType format, Map map) {
        StringBuilder stringBuilder = new StringBuilder("Can only encode UPC-A, but got ");
        stringBuilder.append(BarcodeType.QR_CODE);
        // Every call ends here, whatever the string, format or hints.
        throw new IllegalArgumentException(stringBuilder.toString());
    }

    public AdsInitializer(Object obj) {
        this.logger = obj;
    }

    public AdsInitializer(int i) {
        // The int is a size turned into a map capacity by mapCapacity; logger then holds an empty
        // insertion-ordered map.
        this.logger = new LinkedHashMap(ExecutorProvider.mapCapacity(i));
    }
}
