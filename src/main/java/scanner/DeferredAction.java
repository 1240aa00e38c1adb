/*
 * Runs one of two deferred actions on a target object chosen by kind. Kind 0 treats the target as
 * a CameraScannerView and restarts its scan animator; any other kind treats it as a
 * WebViewFragment, logs its URL and refreshes it. The target must match the kind, or the cast
 * fails.
 */
package scanner;

import android.animation.AnimatorSet;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import app.bottombar.WebViewFragment;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            // Every kind other than 0 lands here, not just one specific value.
            default: {
                WebViewFragment fragment = (WebViewFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                String tag = fragment.logTag;
                Intrinsics.checkNotNullExpressionValue(tag, "logTag");
                String message = Intrinsics.stringPlus("onWebViewStartRefreshing() url=", fragment.getUrl());
                Logger.log(tag, message, 0, false, 12);
                fragment.refresh();
                return;
            }
            case 0: {
                CameraScannerView view = (CameraScannerView) this.target;
                Intrinsics.checkNotNullParameter(view, "this$0");
                AnimatorSet animator = view.scanAnimator;
                // A view without a scan animator is left as it is, with no error.
                if (animator != null) {
                    animator.start();
                    return;
                }
                return;
            }
        }
    }

    public DeferredAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
