package jp.alverex.oneqr.app.core.activity;

import ng.ScanOutcome;

import qi.Function1;

import ri.LambdaBase;

/**
 * Turns an Unrecognized outcome into Dismissed and passes every other outcome through unchanged.
 */
public final class ScanResultMapper extends LambdaBase implements Function1<ScanOutcome, ScanOutcome> {

    public static final ScanResultMapper INSTANCE = new ScanResultMapper();

    public ScanResultMapper() {
        super(1);
    }

    @Override
    public ScanOutcome invoke(ScanOutcome it) {
        p6.Intrinsics.checkNotNullParameter(it, "it");
        // Unrecognized scans are therefore dismissed instead of reaching later handling.
        if (it instanceof ScanOutcome.Unrecognized) {
            return ScanOutcome.Dismissed.INSTANCE;
        } else {
            return it;
        }
    }
}
