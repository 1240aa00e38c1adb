package app.scan;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import collections.MapUtils;

import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginResult;

import core.Pair;
import core.Unit;

import functions.Function1;

import java.util.Map;

import lambdas.LambdaBase;

import logging.Logger;

import maps.MapFactory;

import runtime.Intrinsics;

/**
 * Turns the LINE login activity result into a feedback map.
 */
public final class LineLoginResultHandler extends LambdaBase implements Function1 {
    public final Function1<Map<String, ? extends Object>, Unit> callback;

    public LineLoginResultHandler(Function1<? super Map<String, ? extends Object>, Unit> function1) {
        super(1);
        this.callback = (Function1<Map<String, ? extends Object>, Unit>) (Function1) function1;
    }

    @Override
    public final Object invoke(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        Intrinsics.checkNotNullParameter(activityResult, "res");
        Intent intent = activityResult.b;
        LineLoginResult result;
        // A missing intent or missing result extra becomes an error result, so result is never
        // null below.
        if (intent == null) {
            result = LineLoginResult.d("Callback intent is null");
        } else {
            result = (LineLoginResult) intent.getParcelableExtra("authentication_result");
            if (result == null) {
                result = LineLoginResult.d("Authentication result is not found.");
            }
        }
        Function1 function1 = this.callback;
        Map map;
        // Ordinal 0 is success and 1 is cancelled; every other value is a failure.
        int i = result.a.ordinal();
        if (i != 0) {
            Pair pair;
            if (i != 1) {
                Logger.log("AppEventReceiver",
                        android.support.v4.media.b_2.b("LINE login failed! ").append(result.g).toString(), 0, false,
                        12);
                pair = new Pair<>("error", MapFactory.mapOf(new Pair<>("line", "failed")));
            } else {
                Logger.log("AppEventReceiver", "LINE login canceled.", 0, false, 12);
                pair = new Pair<>("error", MapFactory.mapOf(new Pair<>("line", "cancelled")));
            }
            map = MapFactory.mapOf(pair);
        } else {
            LineCredential lineCredential = result.f;
            // A successful result is expected to carry a credential; its access token becomes
            // "token".
            Intrinsics.checkNotNull(lineCredential);
            String str = lineCredential.a.a;
            Intrinsics.checkNotNullExpressionValue(str, "result.lineCredential!!.accessToken.tokenString");
            LineProfile lineProfile = result.c;
            String userId;
            // A missing profile or user id is sent as an empty string.
            if (lineProfile == null || (userId = lineProfile.a) == null) {
                userId = "";
            }
            Logger.log("AppEventReceiver", "LINE login result: id=" + userId, 0, false, 12);
            map = MapUtils.mapOf(new Pair<>("value", userId), new Pair<>("token", str));
        }
        function1.invoke(map);
        return Unit.INSTANCE;
    }
}
