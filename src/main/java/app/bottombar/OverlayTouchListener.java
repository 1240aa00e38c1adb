package app.bottombar;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import io.oneqr.android.app.smartcooler.R;

import jp.alverex.android.espwebappbase.data.uiconfig.OverlayTransitionConfig;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

/**
 * Touches on an overlay's full-screen root: the page below gets none, and a tap outside the overlay's container
 * closes the overlay when its config is dismissible.
 */
public final class OverlayTouchListener implements View.OnTouchListener {
    public final OverlayTransitionConfig config;
    public final OverlayFragment fragment;

    public OverlayTouchListener(OverlayTransitionConfig config, OverlayFragment fragment) {
        this.config = config;
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the release of a touch is checked, so a touch that ends outside the container also
        // closes a dismissible overlay.
        if (event.getAction() == MotionEvent.ACTION_UP && config.dismissible) {
            Rect containerRect = new Rect();
            view.findViewById(R.id.overlay_web_fragment_container_view).getHitRect(containerRect);
            // Closing also needs the hosting activity to be an AppActivityBase; otherwise the tap
            // is only consumed.
            if (!containerRect.contains((int) event.getX(), (int) event.getY())
                    && fragment.getActivity() instanceof AppActivityBase) {
                ((AppActivityBase) fragment.getActivity()).navigateBack();
            }
        }
        // Every event is consumed, even when the overlay is not dismissible, so the page below
        // never receives one.
        return true;
    }
}
