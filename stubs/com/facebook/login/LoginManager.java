// Stand-in for the Facebook SDK's LoginManager (Facebook Login, a sign-in SDK): a login opens the login screen
// (FacebookActivity) for a result from the fragment; the result comes back through the fragment's CallbackManager:
// the signed-in user's token becomes the current one and the callback gets it, or the login is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    /** The request code the login screen is started with (a plain choice of this stand-in). */
    private static final int LOGIN_REQUEST_CODE = 4001;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Callbacks) callbackManager).byRequestCode.put(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    /**
     * The permissions are ignored; the SDK asks the user for them.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), FacebookActivity.class),
                LOGIN_REQUEST_CODE);
    }

    private void onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return;
        }
        AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.TOKEN),
                data.getStringExtra(FacebookActivity.USER_ID),
                new Date(System.currentTimeMillis() + data.getLongExtra(FacebookActivity.EXPIRES_IN, 0) * 1000));
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }
}
