package jp.alverex.oneqr.app.core.activity;

import b1.ViewStyler;

import kotlin.collections.CollectionsKt;

import java.util.List;

import logging.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import codetype.CodeType;

/**
 * Accepts a scanned string unless exactly one code type is configured and the string is invalid
 * for it.
 */
public final class ScanResultFilter extends Lambda<Boolean> implements Function1<String, Boolean> {

    public final List<CodeType> results;

    public ScanResultFilter(List<CodeType> results) {
        super(1);
        this.results = results;
    }

    @Override
    public Boolean invoke(String result) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
        // With zero or several configured types every result passes; no check is made.
        if (results.size() == 1 && !ViewStyler.isValid(result, CollectionsKt.first(results))) {
            Logger.log("OneQRCoreActivity", "handle scanned result: ignore invalid: " + result, 0, false, 12);
            return false;
        }
        return true;
    }
}
