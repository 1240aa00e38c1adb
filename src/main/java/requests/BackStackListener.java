package requests;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.bottombar.AppFragmentBase;
import io.oneqr.android.app.smartcooler.R;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

/**
 * Back stack listener of AppActivityBase: after each change the top page of the main container
 * becomes the activity's current page.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final AppActivityBase activity;

    public BackStackListener(AppActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.appActivityBaseContainerView);
        // When the container is empty or holds another kind of Fragment, null is reported as the
        // current page.
        activity.handleFragmentChange(top instanceof AppFragmentBase ? (AppFragmentBase) top : null);
    }
}
