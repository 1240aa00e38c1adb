/*
 * Handles a failed payment on the handler's thread. A missing-permission error shows an alert that
 * lists readable permission names and offers to open settings. Any other error posts the failure
 * callback URL through PostFailCallback. The result must be a DalnenorResult.Failed, because run
 * casts it without checking; PaymentResultHandler posts this runnable only in that case.
 */
package app.scan;

import android.content.res.Resources;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import resource.AppResources;

import kotlin.collections.CollectionsKt;

import io.oneqr.android.app.smartcooler.R;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.androidapp.dalnenor.DalnenorError;
import jp.alverex.androidapp.dalnenor.DalnenorResult;
import kotlin.jvm.internal.Intrinsics;
import events.EventSender;

public final class PaymentFailureDialog implements Runnable {
    public final AppEventReceiver receiver;
    public final DalnenorResult result;
    public final AppActivityBase activity;
    public final Handler handler;
    public final String failCallbackUrl;
    public final EventSender sender;

    public PaymentFailureDialog(AppEventReceiver receiver, DalnenorResult result, AppActivityBase activity, Handler handler, String failCallbackUrl, EventSender sender) {
        this.receiver = receiver;
        this.result = result;
        this.activity = activity;
        this.handler = handler;
        this.failCallbackUrl = failCallbackUrl;
        this.sender = sender;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(receiver, "$this_processPaymentEvent");
        Intrinsics.checkNotNullParameter(result, "$result");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(handler, "$handler");
        Intrinsics.checkNotNullParameter(failCallbackUrl, "$failCallbackUrl");
        Intrinsics.checkNotNullParameter(sender, "$sender");
        // The cast throws ClassCastException if the result is not Failed.
        DalnenorError error = ((DalnenorResult.Failed) result).getError();
        // Built before the branch but used only for non-permission errors; invoking it posts a
        // FailCallbackRunnable to the same handler.
        PostFailCallback postFailCallback = new PostFailCallback(handler, failCallbackUrl, sender);
        if (error instanceof DalnenorError.PermissionRequired) {
            // Missing permissions: explain them and offer to open the settings
            String permissions = CollectionsKt.joinToString(((DalnenorError.PermissionRequired) error).getPermissions(), ", ", "", "", -1, "...", PermissionTextMapper.INSTANCE);
            // The message is the prompt string, a newline, then the mapped labels joined with ", "
            // and no limit (-1). For READ_PHONE_STATE plus an unmapped name X, the list is the
            // phone label followed by ", X".
            StringBuilder builder = new StringBuilder();
            Resources resources = AppResources.resources;
            // AppResources.resources must be set before this runs; otherwise an
            // IllegalStateException is thrown.
            if (resources == null) {
                throw new IllegalStateException("Not inited yet.");
            }
            String string = resources.getString(R.string.permission_required_prompt);
            Intrinsics.checkNotNullExpressionValue(string, "resources!!.getString(id)");
            String message = builder.append(string).append('\n').append(permissions).toString();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle(R.string.permission_required_title);
            dialogBuilder.setMessage(message);
            // The positive button opens settings through a listener bound to the activity, and
            // cancel uses a no-op listener. On this branch no failure callback URL is routed,
            // whichever button is pressed.
            dialogBuilder.setPositiveButton(R.string.dialog_title_settings, new OpenSettingsClickListener(activity));
            dialogBuilder.setNegativeButton(R.string.generic_text_cancel, NoOpDialogClickListener.INSTANCE);
            dialogBuilder.create().show();
        } else {
            // Errors other than PermissionRequired skip the dialog and go straight to routing the
            // fail callback.
            postFailCallback.invoke();
        }
    }
}
