/*
 * A predicate over scanned text that returns Boolean TRUE to accept and FALSE to reject, and logs
 * rejected values. With allowedFormats [EAN_13], text that fails CodeContentValidator is rejected.
 * With an empty list or [QR_CODE, EAN_8], every result is accepted.
 */
package app.scan;

import java.util.List;

import b1.CodeContentValidator;
import kotlin.collections.CollectionsKt;
import codetype.CodeType;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class ScanResultFilter extends Lambda<Object> implements Function1<String, Object> {
    public final List<CodeType> allowedFormats;

    public ScanResultFilter(List<? extends CodeType> allowedFormats) {
        super(1);
        // The list is stored by reference and converted to a set on each validated call.
        this.allowedFormats = (List<CodeType>) allowedFormats;
    }

    @Override
    public final Object invoke(String result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Boolean accepted;
        // Results are only validated when exactly one format is expected
        if (this.allowedFormats.size() != 1 || CodeContentValidator.isAllowed(result, CollectionsKt.toSet(this.allowedFormats))) {
            accepted = Boolean.TRUE;
        } else {
            Logger.log("AppEventReceiver", "handle scanned result: ignore invalid: " + result, 0, false, 12);
            accepted = Boolean.FALSE;
        }
        return accepted;
    }
}
