package app.dalnenor.utils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

/**
 * Suspend block that fetches the setting for one app code.
 */
@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$retrieveCheckoutSetting$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class RetrieveCheckoutSettingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String appCode;

    public RetrieveCheckoutSettingCoroutine(String str, Continuation<? super RetrieveCheckoutSettingCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.appCode = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RetrieveCheckoutSettingCoroutine(this.appCode, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RetrieveCheckoutSettingCoroutine) (Object) create((CoroutineScope) obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is thrown before the request is sent.
        ResultKt.throwOnFailure(obj);
        // Unlike most calls here, auth is built from appCode through authParams instead of the
        // shared auth headers.
        return CheckoutApi.get(new StringBuilder().append(ConfigManager.appId).append("/config/app-code-setting").toString(), CheckoutApi.INSTANCE.authParams(this.appCode));
    }
}
