/*
 * Dispatches web-side events to native actions by the last segment of the event path: location,
 * installed-app checks, payments, barcode scanning, social login, auth-token updates and
 * unread-count refreshes. Each handle call returns an EventResult. Its first flag says whether the
 * action was taken; its second says whether feedback will follow. Arguments come from the event's
 * JSON body when one exists, otherwise from its params, and a value of the wrong type counts as
 * absent. Asynchronous results reach the feedback function through helper callbacks: location,
 * LINE, Facebook and the scan processors.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.action.EventReceiver;
import app.bottombar.AppFragmentBase;
import app.bottombar.WebViewFragmentBase;
import app.config.DefaultConfigs;
import app.context.ActivityContext;
import app.fragment.SocialLoginFragment;
import app.network.ApiClient;
import app.network.LocationClient;
import app.network.LocationRequestTask;
import app.notification.UnreadCounter;
import launcher.ActivityLaunchRequest;
import app.uiconfig.RouteConfigLoader;

import com.facebook.CallbackManager;

import com.facebook.login.LoginManager;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import com.facebook.AccessToken;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;

import kotlin.Pair;
import kotlin.Unit;

import androidx.lifecycle.LifecycleOwnerKt;

import events.EventData;
import events.EventResult;
import events.EventSender;

import kotlin.jvm.functions.Function1;

import payment.PaymentHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import com.linecorp.linesdk.Scope;

import logging.Logger;


import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import scanflow.RoutingScanProcessor;

import scanning.ResultProcessor;
import di.ScanningResultRegistry;

import prefs.PreferenceHolder;

import encoding.UrlEncoding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import tasks.FeedbackRunnable;


import url.routing.UrlRouter;


public final class AppEventReceiver implements EventReceiver {
    /**
     * Created lazily on the first permitted location request and then reused, so its job field
     * holds the latest request's coroutine.
     */
    public LocationClient locationClient;
    public final ActivityContext activityContext;
    /**
     * Identifier returned by getId.
     */
    public final String receiverId;

    public AppEventReceiver(ActivityContext activityContext, String receiverId) {
        Intrinsics.checkNotNullParameter(receiverId, "receiverId");
        this.activityContext = activityContext;
        this.receiverId = receiverId;
    }

    @Override
    public final boolean canHandle(EventData eventData) {
        // The matching rules are the interface's default ones; this receiver adds none.
        return EventReceiver.Defaults.canHandle(this, eventData);
    }

    @Override
    public final EventResult handle(EventData eventData, Function1<? super Map<String, ? extends Object>, Unit> feedback) {
        try {
            Intrinsics.checkNotNullParameter(feedback, "feedback");
            boolean handled = false;
            String action;
            try {
                // The action is the text after the last slash, e.g. path "native/scan" gives
                // "scan"; a path without slashes is used whole.
                action = (String) CollectionsKt.last(StringsKt.split(eventData.path, new String[]{"/"}, false, 0));
            } catch (NoSuchElementException unused) {
                return new EventResult(false, false);
            }
            // Second result flag: the feedback is delivered later.
            boolean awaitingFeedback = true;
            switch (action) {
                case "current-coordinate": {
                    Context context = this.activityContext.getActivity();
                    Intrinsics.checkNotNullParameter(context, "context");
                    // Coarse or fine permission is enough. With neither, no request is made and
                    // Unavailable is posted to the main handler, so the feedback runs on the main
                    // thread.
                    boolean granted = context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                            || context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
                    if (!granted) {
                        LocationState.Unavailable unavailable = LocationState.Unavailable.INSTANCE;
                        this.activityContext.getActivity().mainHandler.post(new FeedbackRunnable(feedback, unavailable, this));
                        handled = true;
                        break;
                    }
                    if (this.locationClient == null) {
                        this.locationClient = new LocationClient(context);
                    }
                    LocationClient client = this.locationClient;
                    Intrinsics.checkNotNull(client);
                    LocationResultHandler locationResultHandler = new LocationResultHandler(this, feedback);
                    // The request times out after 20 seconds; its result arrives through LocationResultHandler.
                    client.job = BuildersKt.launch(client.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LocationRequestTask(client, 20L, locationResultHandler));
                    handled = true;
                    break;
                }
                case "source":
                    // The numbers passed to startPayment are what distinguish the source, pay and
                    // checkout actions; none of these branches promises later feedback.
                    handled = PaymentHelper.startPayment(this, eventData, 2);
                    awaitingFeedback = false;
                    break;
                case "check-apps-availability": {
                    JSONObject body = eventData.json;
                    Object query;
                    // When a JSON body exists, only the body is searched, even if it lacks the
                    // key; params are used only without a body. The same lookup repeats for every
                    // argument below.
                    if (body != null) {
                        query = body.opt("query");
                        if (!(query instanceof JSONArray)) {
                            query = null;
                        }
                    } else {
                        query = eventData.params.get("query");
                        if (!(query instanceof JSONArray)) {
                            query = null;
                        }
                    }
                    JSONArray apps = (JSONArray) query;
                    // A missing or empty query array leaves the event unhandled.
                    if (apps == null || apps.length() <= 0) {
                        break;
                    }
                    // Each requested name starts as false, in request order; a repeated name
                    // collapses into one entry.
                    Map<String, Object> availability = new LinkedHashMap<>();
                    int length = apps.length();
                    for (int i = 0; i < length; i++) {
                        String appName = apps.optString(i, "");
                        Intrinsics.checkNotNullExpressionValue(appName, "appName");
                        availability.put(appName, Boolean.FALSE);
                    }
                    AppActivityBase activity = this.activityContext.getActivity();
                    // AppAvailabilityTask runs in the activity's lifecycle scope, so it is
                    // cancelled if the activity is destroyed before it sends feedback.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppAvailabilityTask(availability, activity, feedback));
                    handled = true;
                    break;
                }
                case "pay":
                    handled = PaymentHelper.startPayment(this, eventData, 1);
                    awaitingFeedback = false;
                    break;
                case "checkout":
                    // A checkout code's payment {payload: {token, domain}}; nothing in the program sends it yet.
                    handled = PaymentHelper.startPayment(this, eventData, 3);
                    awaitingFeedback = false;
                    break;
                case "scan": {
                    JSONObject body = eventData.json;
                    Object requireCallbackValue;
                    if (body != null) {
                        requireCallbackValue = body.opt("requireCallback");
                        if (!(requireCallbackValue instanceof Boolean)) {
                            requireCallbackValue = null;
                        }
                    } else {
                        requireCallbackValue = eventData.params.get("requireCallback");
                        if (!(requireCallbackValue instanceof Boolean)) {
                            requireCallbackValue = null;
                        }
                    }
                    Boolean requireCallbackFlag = (Boolean) requireCallbackValue;
                    // Only a real JSON boolean counts; a string such as "true" leaves
                    // requireCallback false.
                    boolean requireCallback = requireCallbackFlag != null ? requireCallbackFlag.booleanValue() : false;
                    JSONObject body2 = eventData.json;
                    Object loginRequiredValue;
                    if (body2 != null) {
                        loginRequiredValue = body2.opt("loginRequired");
                        if (!(loginRequiredValue instanceof Boolean)) {
                            loginRequiredValue = null;
                        }
                    } else {
                        loginRequiredValue = eventData.params.get("loginRequired");
                        if (!(loginRequiredValue instanceof Boolean)) {
                            loginRequiredValue = null;
                        }
                    }
                    Boolean loginRequiredFlag = (Boolean) loginRequiredValue;
                    boolean scanStarted;
                    // The labelled block lets the guest branch skip scanner setup and still reach
                    // the shared result logic after it.
                    checkLogin: {
                        // The login check runs only when loginRequired is a true JSON boolean; a
                        // logged-in user falls through to the scanner setup.
                        if (loginRequiredFlag != null ? loginRequiredFlag.booleanValue() : false) {
                            SharedPreferences preferences = PreferenceHolder.sharedPreferences;
                            String authToken;
                            // A missing preference store and an absent AUTH_TOKEN both count as an
                            // empty token, which makes the user a guest.
                            if (preferences == null || (authToken = preferences.getString("AUTH_TOKEN", "")) == null) {
                                authToken = "";
                            }
                            boolean guest = authToken.length() == 0;
                            Logger.log("LoginChecker", Intrinsics.stringPlus("guest state: ", guest), 0, false, 12);
                            if (guest) {
                                // Guests are sent to the login page instead of the scanner.
                                String loginUrl = RouteConfigLoader.cachedConfig.defaultSettings.loginUrl;
                                EventSender sender = this.activityContext.getActivity().currentEventSender();
                                // The login route is sent only when a login URL is configured and
                                // the activity has a current event sender; otherwise the guest
                                // case ends without navigation.
                                if (!Intrinsics.areEqual(loginUrl, "") && sender != null) {
                                    JSONObject object = new JSONObject();
                                    object.put("url", loginUrl);
                                    String json = object.toString();
                                    Intrinsics.checkNotNullExpressionValue(json, "JSONObject().apply {\n   \u2026\n            }.toString()");
                                    // Unlike the scan route below, this payload is URL-encoded
                                    // before being appended to "login/".
                                    String encoded = UrlEncoding.encode(json);
                                    UrlRouter.routeUrl("login/" + encoded, sender);
                                }
                                scanStarted = false;
                                break checkLogin;
                            }
                        }
                        JSONObject body3 = eventData.json;
                        Object typeValue;
                        if (body3 != null) {
                            typeValue = body3.opt("type");
                            if (!(typeValue instanceof JSONArray)) {
                                typeValue = null;
                            }
                        } else {
                            typeValue = eventData.params.get("type");
                            if (!(typeValue instanceof JSONArray)) {
                                typeValue = null;
                            }
                        }
                        JSONArray types = (JSONArray) typeValue;
                        if (types == null) {
                            types = new JSONArray();
                        }
                        JSONObject body4 = eventData.json;
                        Object messageValue = null;
                        Object opt;
                        if (body4 != null) {
                            opt = body4.opt("message");
                            if (opt instanceof String) {
                                messageValue = opt;
                            }
                        } else {
                            opt = eventData.params.get("message");
                            if (opt instanceof String) {
                                messageValue = opt;
                            }
                        }
                        String message = "";
                        String messageText = (String) messageValue;
                        if (messageText != null) {
                            message = messageText;
                        }
                        // Names BarcodeFormatParser cannot map are dropped. When none remain,
                        // including with an empty or missing type array, the configured barcode
                        // formats are used.
                        List formats = mapJsonArray(types, BarcodeFormatParser.INSTANCE);
                        if (formats.isEmpty()) {
                            formats = DefaultConfigs.appConfig.barcodeFormats;
                        }
                        // With requireCallback the scan result goes straight to the feedback
                        // function. Otherwise it is filtered by the chosen formats and passed to
                        // the content router, and no feedback is promised.
                        ResultProcessor processor = requireCallback ? new ScanFeedbackSender(feedback, new ScanFinishHandler(this))
                                : new RoutingScanProcessor(new ScanResultFilter(formats), new ScanContentRouter(this), new ScanCompleteHandler(this));
                        // The processor is registered under a fixed key, and the same key is sent
                        // in the route payload; every scan event registers under that key again.
                        ScanningResultRegistry.INSTANCE.register(processor, "scan_event_processor");
                        WebViewFragmentBase fragment = this.activityContext.getWebViewFragment();
                        if (fragment != null) {
                            EventSender sender = fragment.currentEventSender();
                            if (sender != null) {
                                JSONObject object = new JSONObject();
                                object.put("url", "scan");
                                object.put("types", types);
                                object.put("message", message);
                                object.put("processorKey", "scan_event_processor");
                                // With no web view fragment or no sender, the processor stays
                                // registered but no scan route is sent, and scanStarted is still
                                // set to true.
                                UrlRouter.routeUrl("ui/" + object, sender);
                            }
                        }
                        scanStarted = true;
                    }
                    // requireCallback with a started scan gives (true, true). Every other
                    // combination, including a guest redirect, gives (true, false).
                    if (requireCallback && scanStarted) {
                        handled = true;
                    }
                    awaitingFeedback = handled;
                    handled = true;
                    break;
                }
                case "third-party-login": {
                    JSONObject body = eventData.json;
                    Object typeValue;
                    if (body != null) {
                        typeValue = body.opt("type");
                        if (!(typeValue instanceof String)) {
                            typeValue = null;
                        }
                    } else {
                        typeValue = eventData.params.get("type");
                        if (!(typeValue instanceof String)) {
                            typeValue = null;
                        }
                    }
                    String type = (String) typeValue;
                    // A missing or non-string type leaves the event unhandled.
                    if (type == null) {
                        break;
                    }
                    // LINE login asks only for the profile scope, using the configured channel id;
                    // the outcome reaches feedback when the launched activity returns.
                    if (Intrinsics.areEqual(type, "line")) {
                        AppActivityBase activity = this.activityContext.getActivity();
                        String channelId = DefaultConfigs.appConfig.lineChannelId;
                        LineAuthenticationParams.Builder paramsBuilder = new LineAuthenticationParams.Builder();
                        paramsBuilder.scopes(CollectionsKt.listOf(new Scope[]{Scope.PROFILE}));
                        LineAuthenticationParams params = paramsBuilder.build();
                        LineAuthenticationConfig.Builder configBuilder = new LineAuthenticationConfig.Builder(channelId, activity);
                        Intent intent = LineLoginApi.getLoginIntent(activity, configBuilder.build(),
                                params);
                        activity.launchRequest(new ActivityLaunchRequest(intent, new LineLoginResultHandler(feedback)));
                        handled = true;
                        break;
                    }
                    if (Intrinsics.areEqual(type, "facebook")) {
                        AppFragmentBase currentFragment = this.activityContext.getActivity().currentFragment;
                        SocialLoginFragment loginFragment = null;
                        // Facebook login needs a SocialLoginFragment to be current; otherwise the
                        // feedback is at once {error: {facebook: failed}}.
                        if (currentFragment instanceof SocialLoginFragment) {
                            loginFragment = (SocialLoginFragment) currentFragment;
                        }
                        Map result;
                        if (loginFragment == null) {
                            result = MapsKt.mapOf(new Pair<>("error",
                                    MapsKt.mapOf(new Pair<>("facebook", "failed"))));
                        } else {
                            // A new CallbackManager is created and stored on the fragment on every
                            // login attempt, replacing any earlier one.
                            CallbackManager registry = loginFragment.callbackRegistry = CallbackManager.Factory.create();
                            LoginManager loginManager = LoginManager.getInstance();
                            FacebookLoginCallback facebookLoginCallback = new FacebookLoginCallback(feedback);
                            Objects.requireNonNull(loginManager);
                            loginManager.registerCallback(registry, facebookLoginCallback);
                            AccessToken token = AccessToken.getCurrentAccessToken();
                            // Without a valid token the login flow reports back through the registered callback.
                            if (token == null || token.isExpired()) {
                                LoginManager.getInstance().logInWithReadPermissions(loginFragment, CollectionsKt.listOf(new String[]{"email", "public_profile"}));
                                handled = true;
                                break;
                            }
                            // A still-valid token is returned right away as value (user id) and
                            // token, without starting the login flow.
                            Pair[] pairs = new Pair[2];
                            String userId = token.getUserId();
                            pairs[0] = new Pair<>("value", userId);
                            String tokenString = token.getToken();
                            pairs[1] = new Pair<>("token", tokenString);
                            result = MapsKt.mapOf(pairs);
                        }
                        ((Function1) feedback).invoke(result);
                        handled = true;
                        break;
                    }
                    // Any other login type is logged and answered with an empty map, yet still
                    // reported as handled.
                    Logger.log("AppEventReceiver", "handle3rdPartyLogin(): unsupported: " + type, 0, false, 12);
                    feedback.invoke(MapsKt.emptyMap());
                    handled = true;
                    break;
                }
                case "auth-changed": {
                    JSONObject body = eventData.json;
                    Object tokenValue = null;
                    Object opt;
                    if (body != null) {
                        opt = body.opt("token");
                        if (opt instanceof String) {
                            tokenValue = opt;
                        }
                    } else {
                        opt = eventData.params.get("token");
                        if (opt instanceof String) {
                            tokenValue = opt;
                        }
                    }
                    String token = (String) tokenValue;
                    if (token == null) {
                        awaitingFeedback = false;
                        break;
                    }
                    // The token becomes the X-Api-Token header for later ApiClient requests and is
                    // saved as USER_TOKEN in the private "quick_qr_pref" preferences; apply()
                    // writes it in the background.
                    ApiClient.INSTANCE.addHeaders(MapsKt.mapOf(new Pair<>("X-Api-Token", token)));
                    Context context = this.activityContext.getActivity();
                    Intrinsics.checkNotNullParameter(context, "context");
                    context.getSharedPreferences("quick_qr_pref", Context.MODE_PRIVATE).edit().putString("USER_TOKEN", token).apply();
                    Objects.requireNonNull(DefaultConfigs.resourceConfig);
                    // Both this path and the missing-token path return (false, false), since
                    // handled is not set in this case.
                    awaitingFeedback = false;
                    break;
                }
                case "refresh-unread":
                    // handled is still false here, so the result is (true, false): done, with no
                    // feedback to follow.
                    UnreadCounter.INSTANCE.refresh();
                    awaitingFeedback = handled;
                    handled = true;
                    break;
                default:
                    // Unknown actions return (false, false).
                    awaitingFeedback = false;
                    break;
            }
            return new EventResult(handled, awaitingFeedback);
        } catch (Throwable thrown) {
            // sneakyThrow throws by itself; the throw keyword only lets the compiler treat this
            // branch as ending.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void register() {
    }

    @Override
    public final Object getId() {
        return this.receiverId;
    }

    @Override
    public final void unregister() {
    }

    // The parsed values of the array's strings, without the ones the parser gives null for.
    private static <T> List<T> mapJsonArray(JSONArray array, Function1<String, T> parser) {
        ArrayList<T> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optString reads each element as text, so the parser receives a non-string element in
            // its string form.
            T value = parser.invoke(array.optString(i));
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
