/*
 * Fetches the app-code setting from the checkout API inside a Kotlin coroutine. create copies the
 * app code into a fresh instance per invoke, and invokeSuspend returns the result of one get
 * without suspending.
 */
package app.dalnenor.utils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$retrieveCheckoutSetting$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class RetrieveCheckoutSettingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Used only as the input to authParams, so it sets how the request authenticates, not which
    // path is read.
    public final String appCode;

    public RetrieveCheckoutSettingCoroutine(String appCode, Continuation<? super RetrieveCheckoutSettingCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.appCode = appCode;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RetrieveCheckoutSettingCoroutine(this.appCode, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RetrieveCheckoutSettingCoroutine) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The path is fixed under appId, for example "a/config/app-code-setting" when appId is
        // "a".
        return CheckoutApi.get(ConfigManager.appId + "/config/app-code-setting", CheckoutApi.INSTANCE.authParams(this.appCode));
    }
}
