package app.scan;

import com.facebook.AccessToken;

import collections.MapUtils;

import core.Pair;
import core.Unit;

import functions.Function1;

import java.util.Map;

import login.Callback;

import maps.MapFactory;

/**
 * Facebook login callback; every outcome sends exactly one map to the feedback.
 */
public final class FacebookLoginCallback implements Callback {
    public final Function1<Map<String, ? extends Object>, Unit> callback;

    public FacebookLoginCallback(Function1<? super Map<String, ? extends Object>, Unit> function1) {
        this.callback = (Function1<Map<String, ? extends Object>, Unit>) (Function1) function1;
    }

    @Override
    public final void onCancel() {
        Function1 function1 = this.callback;
        Map map = com.stripe.android.model.a_2.c("facebook", "cancelled");
        function1.invoke(MapFactory.mapOf(new Pair<>("error", map)));
    }

    @Override
    public final void onError() {
        Function1 function1 = this.callback;
        Map map = com.stripe.android.model.a_2.c("facebook", "failed");
        function1.invoke(MapFactory.mapOf(new Pair<>("error", map)));
    }

    @Override
    public final void onSuccess(Object obj) {
        com.facebook.login.q_2 q = (com.facebook.login.q_2) obj;
        // A null success result is reported the same way as a failure.
        if (q == null) {
            Function1 function1 = this.callback;
            Map map = com.stripe.android.model.a_2.c("facebook", "failed");
            function1.invoke(MapFactory.mapOf(new Pair<>("error", map)));
            return;
        }
        AccessToken token = q.a;
        // The reply has the same value/token shape as the already-logged-in path.
        this.callback.invoke(MapUtils.mapOf(new Pair<>("value", token.i), new Pair<>("token", token.e)));
    }
}
