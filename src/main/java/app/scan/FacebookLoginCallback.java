/*
 * Turns Facebook SDK login callbacks into feedback maps: success gives {value: user id, token:
 * access token string}, cancellation {error: {facebook: cancelled}} and errors {error: {facebook:
 * failed}}. Each callback method calls the stored function once.
 */
package app.scan;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import kotlin.collections.MapsKt;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class FacebookLoginCallback implements FacebookCallback {
    public final Function1<Map<String, ? extends Object>, Unit> callback;

    public FacebookLoginCallback(Function1<? super Map<String, ? extends Object>, Unit> callback) {
        this.callback = (Function1<Map<String, ? extends Object>, Unit>) (Function1) callback;
    }

    @Override
    public final void onCancel() {
        Map map = MapsKt.mapOf(new Pair<>("facebook", "cancelled"));
        this.callback.invoke(MapsKt.mapOf(new Pair<>("error", map)));
    }

    @Override
    public final void onError(FacebookException error) {
        // The exception's details are not passed on; the web side only sees "failed".
        Map map = MapsKt.mapOf(new Pair<>("facebook", "failed"));
        this.callback.invoke(MapsKt.mapOf(new Pair<>("error", map)));
    }

    @Override
    public final void onSuccess(Object obj) {
        LoginResult loginResult = (LoginResult) obj;
        // A null login result is reported the same way as an SDK error.
        if (loginResult == null) {
            Map map = MapsKt.mapOf(new Pair<>("facebook", "failed"));
            this.callback.invoke(MapsKt.mapOf(new Pair<>("error", map)));
            return;
        }
        AccessToken token = loginResult.getAccessToken();
        this.callback.invoke(MapsKt.mapOf(new Pair<>("value", token.getUserId()), new Pair<>("token", token.getToken())));
    }
}
