/*
 * Reads the LINE login activity result and reports it to the feedback function as a map. Success
 * gives {value: profile user id, token: access token string}, cancellation {error: {line:
 * cancelled}}, and anything else {error: {line: failed}}. A missing result intent or a missing
 * authentication_result extra becomes an internal-error result, which then goes through the same
 * response-code check.
 */
package app.scan;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.collections.MapsKt;

import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginResult;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.util.Map;

import kotlin.jvm.internal.Lambda;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class LineLoginResultHandler extends Lambda implements Function1 {
    public final Function1<Map<String, ? extends Object>, Unit> callback;

    public LineLoginResultHandler(Function1<? super Map<String, ? extends Object>, Unit> callback) {
        super(1);
        this.callback = (Function1<Map<String, ? extends Object>, Unit>) (Function1) callback;
    }

    @Override
    public final Object invoke(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        Intrinsics.checkNotNullParameter(activityResult, "res");
        Intent intent = activityResult.getData();
        LineLoginResult result;
        if (intent == null) {
            result = LineLoginResult.internalError("Callback intent is null");
        } else {
            result = (LineLoginResult) intent.getParcelableExtra("authentication_result");
            if (result == null) {
                result = LineLoginResult.internalError("Authentication result is not found.");
            }
        }
        Map map;
        // The response code is compared by enum ordinal: 0 takes the success branch, 1 the cancel
        // branch, and any other value the failure branch, which also logs the error data.
        int responseCode = result.getResponseCode().ordinal();
        if (responseCode != 0) {
            Pair pair;
            if (responseCode != 1) {
                Logger.log("AppEventReceiver",
                        new StringBuilder("LINE login failed! ").append(result.getErrorData()).toString(), 0, false,
                        12);
                pair = new Pair<>("error", MapsKt.mapOf(new Pair<>("line", "failed")));
            } else {
                Logger.log("AppEventReceiver", "LINE login canceled.", 0, false, 12);
                pair = new Pair<>("error", MapsKt.mapOf(new Pair<>("line", "cancelled")));
            }
            map = MapsKt.mapOf(pair);
        } else {
            LineCredential lineCredential = result.getLineCredential();
            // The success branch expects a credential and throws if it is absent.
            Intrinsics.checkNotNull(lineCredential);
            String token = lineCredential.getAccessToken().getTokenString();
            Intrinsics.checkNotNullExpressionValue(token, "result.lineCredential!!.accessToken.tokenString");
            LineProfile lineProfile = result.getLineProfile();
            String userId;
            // Without a profile or user id the value is an empty string, while the token is still
            // reported.
            if (lineProfile == null || (userId = lineProfile.getUserId()) == null) {
                userId = "";
            }
            Logger.log("AppEventReceiver", "LINE login result: id=" + userId, 0, false, 12);
            map = MapsKt.mapOf(new Pair<>("value", userId), new Pair<>("token", token));
        }
        this.callback.invoke(map);
        return Unit.INSTANCE;
    }
}
