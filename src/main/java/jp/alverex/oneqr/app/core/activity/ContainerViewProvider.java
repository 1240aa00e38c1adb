/*
 * Lets the in-app notification setup read the activity's container view on each call instead of
 * capturing it when the activity builds its lazy handler.
 */
package jp.alverex.oneqr.app.core.activity;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ContainerViewProvider extends Lambda<ViewGroup> implements Function0<ViewGroup> {
    public final OneQRCoreActivity activity;

    public ContainerViewProvider(OneQRCoreActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public ViewGroup invoke() {
        Object value = activity.containerProvider.getValue();
        // A null container fails here with a NullPointerException rather than being returned.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "<get-containerView>(...)");
        return (ViewGroup) value;
    }
}
