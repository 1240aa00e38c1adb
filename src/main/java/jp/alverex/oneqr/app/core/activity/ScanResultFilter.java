package jp.alverex.oneqr.app.core.activity;

import b1.ViewStyler;

import hi.CollectionUtils;

import java.util.List;

import pa.Logger;

import qi.Function1;

import ri.LambdaBase;

import lg.ScanResult;

import decoration.DecorationHelper;

/**
 * Accepts a scanned string unless exactly one code type is configured and the string is invalid
 * for it.
 */
public final class ScanResultFilter extends LambdaBase implements Function1<String, Boolean> {

    public final List<ScanResult> results;

    public ScanResultFilter(List<ScanResult> results) {
        super(1);
        this.results = results;
    }

    @Override
    public Boolean invoke(String result) {
        p6.Intrinsics.checkNotNullParameter(result, "result");
        // With zero or several configured types every result passes; no check is made.
        if (results.size() == 1 && !ViewStyler.isValid(result, CollectionUtils.first(results))) {
            Logger.debug("OneQRCoreActivity", DecorationHelper.concat("handle scanned result: ignore invalid: ", result), 0, false, 12);
            return false;
        }
        return true;
    }
}
