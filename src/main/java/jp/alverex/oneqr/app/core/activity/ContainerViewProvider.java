package jp.alverex.oneqr.app.core.activity;

import android.view.ViewGroup;

import qi.Function0;

import ri.LambdaBase;

/**
 * Supplies the activity's container view to in-app notifications and is read on each call.
 */
public final class ContainerViewProvider extends LambdaBase implements Function0<ViewGroup> {
    public final OneQRCoreActivity activity;

    public ContainerViewProvider(OneQRCoreActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public ViewGroup invoke() {
        Object value = activity.containerProvider.getValue();
        // Throws if the container provider yields null rather than returning a null view.
        p6.Intrinsics.checkNotNullExpressionValue(value, "<get-containerView>(...)");
        return (ViewGroup) value;
    }
}
