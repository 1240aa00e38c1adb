/*
 * Routes navigation requests by target name for an activity host. Three names are accepted and any
 * other returns false: "outer" hands the url to another app through an ACTION_VIEW intent, while
 * "ui" and "login" share one path that copies in any parsed transition style, wraps the
 * instruction in a NavigateAction and runs it on the main thread. A true result means the request
 * was accepted, not that navigation finished, because a posted action runs later.
 */
package app.bridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import org.json.JSONObject;

import app.context.ActivityContext;
import kotlin.jvm.internal.Intrinsics;
import navigation.BarPosition;
import navigation.SwipeVisibility;
import app.uiconfig.NavigationConfigParser;

/**
 * {@link UiEventRouter} that opens "outer" targets in an external viewer and runs
 * "ui" and "login" navigation on the main thread.
 */
public final class UrlNavigationHandler extends UiEventRouter {
    public final ActivityContext host;
    /**
     * Returned by getId as this handler's identity.
     */
    public final String receiverId;

    public UrlNavigationHandler(ActivityContext host, String receiverId) {
        super(host);
        Intrinsics.checkNotNullParameter(receiverId, "receiverId");
        this.host = host;
        this.receiverId = receiverId;
    }

    @Override
    public Object getId() {
        return this.receiverId;
    }

    @Override
    public boolean navigate(String target, NavigationInstruction instruction) {
        // Switching on the string's hash narrows the candidates, and each branch then checks
        // equals, so only the exact names "outer", "login" and "ui" proceed; a different string
        // sharing a hash still returns false.
        int iHashCode = target.hashCode();
        if (iHashCode != 3732) {
            if (iHashCode != 103149417) {
                if (iHashCode != 106111099 || !target.equals("outer")) {
                    return false;
                }
                // For "outer", the url opens in an external viewer via ACTION_VIEW. A missing url or
                // one that fails to parse is silently treated as handled; one no app opens is not.
                String url = instruction.jsonParams.optString("url");
                if (url.isEmpty()) {
                    return true;
                }
                Uri uri;
                try {
                    uri = Uri.parse(url);
                } catch (Exception unused) {
                    return true;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                try {
                    this.host.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    return false;
                }
                return true;
            }
            if (!target.equals("login")) {
                return false;
            }
        } else if (!target.equals("ui")) {
            return false;
        }
        // The activity is fetched now, on the calling thread, and captured by the action that may
        // run later.
        final AppActivityBase activity = this.host.getActivity();
        final NavigationInstruction adjusted = withTransitionStyle(instruction);
        final NavigateAction navigateAction = new NavigateAction(adjusted, this, activity);
        // On the main thread the navigation runs inline before returning; from any other thread it
        // is posted to the main looper, so any exception it throws is not seen by this caller.
        if (Looper.getMainLooper().isCurrentThread()) {
            navigateAction.invoke();
        } else {
            new Handler(Looper.getMainLooper()).post(navigateAction::invoke);
        }
        return true;
    }

    // copies the instruction with the transition style given in "transition-style", if any parses
    private NavigationInstruction withTransitionStyle(NavigationInstruction instruction) {
        String rawUrl = instruction.rawUrl;
        String action = instruction.action;
        JSONObject jsonParams = instruction.jsonParams;
        NavigationTargetParameter parameter = instruction.parameter;
        Map<BarPosition, SwipeVisibility> reactionMap = instruction.parameter.barReactions;
        // Only the transition is replaced; every other field, including the raw url, action and
        // params, is carried over to the copy.
        JSONObject transitionStyleJson = instruction.jsonParams.optJSONObject("transition-style");
        if (transitionStyleJson != null) {
            final NavigationConfigParser parser = NavigationConfigParser.INSTANCE;
            TransitionStyle transition = parser.parseTransitionStyle(transitionStyleJson, null);
            if (transition != null) {
                return new NavigationInstruction(rawUrl, action, jsonParams, new NavigationTargetParameter(
                        parameter.title,
                        parameter.titleI18n,
                        parameter.disposable,
                        parameter.loginRequired,
                        transition,
                        parameter.statusBarStyle,
                        parameter.refreshable,
                        parameter.scrollingConfig,
                        reactionMap,
                        parameter.innerTabs
                ));
            }
        }
        return instruction;
    }
}
