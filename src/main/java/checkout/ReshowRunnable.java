package checkout;

import android.view.View;

/** Shows a page again that was hidden while it loaded. */
public final class ReshowRunnable implements Runnable {
    public final View view;

    public ReshowRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Only sets the view visible, so running it twice does no harm.
        view.setVisibility(View.VISIBLE);
    }
}
