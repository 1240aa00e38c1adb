/*
 * Hosts the scanner root fragment and connects scan results and incoming intents to URL routing.
 * onCreate registers a routing scan processor under handlerId, gives the fragment a tab factory
 * whose scanner tab reports to that id, installs the fragment, handles the launch intent and
 * registers two in-app notification processors. onDestroy unregisters all three by the same keys.
 * An accepted scan is optionally saved, composed into a ui deep link and routed through the
 * fragment's current sender, while an intent's url extra is queued on the fragment.
 */
package jp.alverex.oneqr.app.core.activity;

import app.scanner.CameraScannerFragment;
import app.scanner.ScannerRootFragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;

import inappnotification.InAppNotificationActionInfoProvider;
import inappnotification.ProcessorRegistry;
import inappnotification.ScanResultProcessor;
import inappnotification.UrlNotificationProcessor;

import scanflow.RoutingScanProcessor;

import di.ScanningResultRegistry;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.Unit;

import jp.alverex.android.espwebappbase.data.uiconfig.UICategory;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import codetype.CodeType;

import scopes.DispatchScope;

import logging.Logger;

import url.routing.UrlRouter;

import events.EventSender;

import encoding.UrlEncoding;

import app.config.DefaultConfigs;

import java.util.List;
import java.util.Objects;

public class OneQRCoreActivity extends AppActivityBase {
    /**
     * Shared key tying the registered scan processor to the camera scanner config and to
     * unregistration, so all three must use this value.
     */
    public final String handlerId = "OneQRCoreActivity.ScanningResultHandlerId";
    public final ScannerRootFragment fragment = new ScannerRootFragment();

    public final ScanResultProcessor resultListener = new ScanResultProcessor();
    /**
     * Kotlin lazy yields one instance, so the processor unregistered in onDestroy is the one
     * registered in onCreate.
     */
    public final Lazy lazyHandler = LazyKt.lazy(() -> new UrlNotificationProcessor(
            new InAppNotificationActionInfoProvider(
                    new ContainerViewProvider(this),
                    OkTextProvider.INSTANCE,
                    new EventSenderProvider(this))));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add Scanning Result Handler
        {
            // With exactly one format configured, the filter also validates content (see
            // ScanResultFilter).
            List<CodeType> codeTypes = DefaultConfigs.appConfig.barcodeFormats;
            RoutingScanProcessor handler = new RoutingScanProcessor(
                    new ScanResultFilter(codeTypes),
                    result -> {
                        String scanned = (String) result;
                        EventSender sender = this.fragment.currentSender();
                        // Without a sender the scan is only logged, never saved or routed.
                        if (Objects.isNull(sender)) {
                            Logger.log("OneQRCoreActivity", "RoutableScanningResultProcessor: could not find event sender", 0, false, 12);
                            return Unit.INSTANCE;
                        }
                        // Save last visited url.
                        {
                            // Stores the raw scanned text, not the composed link, under a fixed
                            // key in a private preferences file.
                            if (DefaultConfigs.appConfig.shouldKeepScanResult) {
                                Context context = OneQRCoreActivity.this;
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                                String key = "LAST_VISITED_SHOP_URL";
                                SharedPreferences.Editor edit = context.getSharedPreferences("quick_qr_pref", Context.MODE_PRIVATE).edit();
                                edit.putString(key, scanned);
                                edit.apply();
                            }
                        }
                        // Encode as url.
                        String encodedResult = UrlEncoding.encode(DefaultConfigs.appConfig.routableResultComposer.invoke(scanned));

                        // Create extras.
                        String extras = new StringBuilder(DefaultConfigs.appConfig.webAppBaseScheme).append("://ui/{\"url\": \"")
                                .append(encodedResult)
                                .append("\"}").toString();

                        // Route to output url.
                        UrlRouter.INSTANCE.route(extras, sender, DispatchScope.BoundReceivers.INSTANCE);
                        return Unit.INSTANCE;
                    },
                    ScanResultMapper.INSTANCE);
            // Registered before the tab factory exists, so the id is known to the registry before
            // any scanner tab can use it.
            ScanningResultRegistry.INSTANCE.register(handler, handlerId);
        }

        // Only the scanner tab gets a camera scanner fragment.
        fragment.tabFactory = (tabIndex, config) -> {
            UICategory category = (UICategory) config;
            // Matching is exact, so a url such as "/scanner/" gets no camera fragment.
            if (Objects.equals(category.url, "/scanner")) {
                List<CodeType> scannerCodeTypes = DefaultConfigs.appConfig.barcodeFormats;
                return CameraScannerFragment.ScannerFactory.create("", null,
                        new CameraScannerFragment.ScannerConfig(scannerCodeTypes, "", handlerId));
            }
            return null;
        };
        // The tab factory is set first so it is already present when the fragment is installed.
        createAndSetContainerFragment(fragment);

        Intent intent = getIntent();
        // The launch intent takes the same path as later intents from onNewIntent.
        if (Objects.nonNull(intent)) {
            handleIntent(intent);
        }
        // Add in-app notification listeners.
        ProcessorRegistry.INSTANCE.register(resultListener);
        ProcessorRegistry.INSTANCE.register((UrlNotificationProcessor) lazyHandler.getValue());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Uses the same id and instances as onCreate so each registration is removed.
        ScanningResultRegistry.INSTANCE.unregister(handlerId);
        ProcessorRegistry.INSTANCE.unregister(resultListener);
        ProcessorRegistry.INSTANCE.unregister((UrlNotificationProcessor) lazyHandler.getValue());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Objects.isNull(intent)) return;

        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        // Only an intent carrying a non-null url string extra queues anything; others are ignored.
        BaseBundle extras = intent.getExtras();
        if (Objects.nonNull(extras)) {
            String urlString = extras.getString("url");
            if (Objects.nonNull(urlString)) {
                // Queued rather than run now; the action reads the fragment's sender only when
                // invoked.
                fragment.pendingActions.add(new UrlRoutingAction(urlString, OneQRCoreActivity.this));
            }
        }
    }
}
