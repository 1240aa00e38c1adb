// Stand-in for the Facebook SDK's login screen (Facebook Login, a sign-in SDK): it signs nobody in; it finishes at once
// with a cancelled result unless a test's own call to setUserForTest gives the user it signs in.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class FacebookActivity extends Activity {
    public static final String USER_ID = "user_id";
    public static final String TOKEN = "access_token";
    public static final String EXPIRES_IN = "expires_in";
    /** The lifetime of a token this stand-in gives, in seconds (a plain choice: one hour). */
    static final long TOKEN_LIFETIME = 60L * 60;
    private static String userIdForTest;
    private static String tokenForTest;

    /** Stand-in only: the user the next login screens sign in, with their token (null: nobody, cancelled). */
    public static void setUserForTest(String userId, String token) {
        userIdForTest = userId;
        tokenForTest = token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (userIdForTest == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(USER_ID, userIdForTest).putExtra(TOKEN, tokenForTest)
                    .putExtra(EXPIRES_IN, TOKEN_LIFETIME));
        }
        finish();
    }
}
