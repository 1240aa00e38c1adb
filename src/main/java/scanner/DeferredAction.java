package scanner;

import android.animation.AnimatorSet;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import app.bottombar.WebViewFragment;

/**
 * Runs one deferred action picked by kind. Kind 0 restarts the scan animation on a
 * CameraScannerView. Any other kind logs and refreshes a WebViewFragment, so target must match the
 * kind or the cast throws.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                WebViewFragment this$0 = (WebViewFragment) this.target;
                WebViewFragment.Companion companion = WebViewFragment.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                String tag = this$0.logTag;
                Intrinsics.checkNotNullExpressionValue(tag, "logTag");
                String messageProducer = Intrinsics.stringPlus("onWebViewStartRefreshing() url=", this$0.getUrl());
                int priority = 0;
                boolean stackTrace = false;
                int i = 12;
                Logger.log(tag, messageProducer, priority, stackTrace, i);
                this$0.refresh();
                return;
            }
            case 0: {
                CameraScannerView view2 = (CameraScannerView) this.target;
                KProperty<Object>[] properties = CameraScannerView.promptDelegates;
                Intrinsics.checkNotNullParameter(view2, "this$0");
                AnimatorSet animator = view2.scanAnimator;
                // The animator may not be built yet, in which case nothing happens.
                if (animator != null) {
                    animator.start();
                    return;
                }
                return;
            }
        }
    }

    public DeferredAction(Object var, int kind) {
        this.kind = kind;
        this.target = var;
    }
}
