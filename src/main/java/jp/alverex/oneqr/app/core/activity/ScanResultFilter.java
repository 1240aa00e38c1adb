/*
 * Decides whether a scanned string is accepted: content is checked against a format only when
 * exactly one format is configured, and a result that fails is logged and rejected.
 */
package jp.alverex.oneqr.app.core.activity;

import b1.CodeContentValidator;

import kotlin.collections.CollectionsKt;

import java.util.List;

import logging.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import codetype.CodeType;

public final class ScanResultFilter extends Lambda<Boolean> implements Function1<String, Boolean> {

    public final List<CodeType> codeTypes;

    public ScanResultFilter(List<CodeType> codeTypes) {
        super(1);
        this.codeTypes = codeTypes;
    }

    @Override
    public Boolean invoke(String result) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
        // With a single format and text failing its validation the result is false; with two or
        // more formats, or none, validation is skipped and the result is true.
        if (codeTypes.size() == 1 && !CodeContentValidator.isValid(result, CollectionsKt.first(codeTypes))) {
            Logger.log("OneQRCoreActivity", "handle scanned result: ignore invalid: " + result, 0, false, 12);
            return false;
        }
        return true;
    }
}
