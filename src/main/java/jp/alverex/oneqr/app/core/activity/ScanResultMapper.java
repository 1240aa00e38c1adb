package jp.alverex.oneqr.app.core.activity;

import processing.ProcessingResult;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Turns a Retry outcome into Continue and passes every other outcome through unchanged.
 */
public final class ScanResultMapper extends Lambda<ProcessingResult> implements Function1<ProcessingResult, ProcessingResult> {

    public static final ScanResultMapper INSTANCE = new ScanResultMapper();

    public ScanResultMapper() {
        super(1);
    }

    @Override
    public ProcessingResult invoke(ProcessingResult it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        // A scan to retry therefore goes on scanning at once instead of pausing first.
        if (it instanceof ProcessingResult.Retry) {
            return ProcessingResult.Continue.INSTANCE;
        } else {
            return it;
        }
    }
}
