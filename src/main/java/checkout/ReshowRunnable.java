package checkout;

import android.view.View;

/** Shows a page again that was hidden while it loaded. lambdaId is unused. */
public final class ReshowRunnable implements Runnable {
    public final View view;

    public ReshowRunnable(View view, int lambdaId) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
