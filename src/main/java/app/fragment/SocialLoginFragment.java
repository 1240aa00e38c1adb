package app.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;

/**
 * A page that can run the Facebook login of "third-party-login": AppEventReceiver sets callbackRegistry before the
 * login starts, and the login screen's result reaches it here.
 */
public abstract class SocialLoginFragment extends Fragment {
    /**
     * Results that arrive while this is null are not passed to the Facebook login.
     */
    public CallbackManager callbackRegistry;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment's own handling runs first, then the login callback sees the same result.
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackRegistry != null) {
            callbackRegistry.onActivityResult(requestCode, resultCode, data);
        }
    }
}
