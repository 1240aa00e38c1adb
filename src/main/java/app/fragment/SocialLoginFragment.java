package app.fragment;

import android.content.Intent;

import app.bottombar.AppFragmentBase;

import com.facebook.CallbackManager;

/**
 * A page that can run the Facebook login of "third-party-login": AppEventReceiver sets callbackRegistry before the
 * login starts, and the login screen's result reaches it here. No page in the program is one yet, so Facebook login
 * answers failed.
 */
public abstract class SocialLoginFragment extends AppFragmentBase {
    public CallbackManager callbackRegistry;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackRegistry != null) {
            callbackRegistry.onActivityResult(requestCode, resultCode, data);
        }
    }
}
