/*
 * Runs as the end action of the scan frame's zoom animation, so processing starts only after the
 * frame has reached the code. It returns Unit so it can serve as a Kotlin Function0. A result that
 * is none of the three handled types leaves scanning and analysis as they are.
 */
package scanner;

import app.scan2.ImageAnalyzer;

import android.content.Context;
import android.util.Log;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import logging.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import processing.ProcessingResult;
import processing.ScannedContentProcessor;

/**
 * Passes scanned content to the view's processor and acts on its result. Continue resumes
 * scanning, Done disables analysis, and Retry resumes but disables analysis until the posted
 * action runs.
 */
public final class ProcessContentAction extends Lambda implements Function0 {
    public final CameraScannerView view;

    public final String content;

    @Override
    public final Object invoke() {
        ScannedContentProcessor contentProcessor = view.scannedContentProcessor;
        // Without a processor the content is only logged; resumeScanning is not called.
        if (contentProcessor == null) {
            Log.i(view.logTag, "processContent(): no processor, ignore scanned: " + content);
        } else {
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");

            ProcessingResult result = contentProcessor.process(content, context, view);

            if (result instanceof ProcessingResult.Continue) {
                String logTag = view.logTag;
                Intrinsics.checkNotNullExpressionValue(logTag, "logTag");
                Logger.log(logTag, "notifyResult: processor requires continue-processing.", 0, false, 12);
                view.resumeScanning();
            } else if (result instanceof ProcessingResult.Done) {
                // Done leaves scanning stopped and the analyzer off, so no further codes arrive.
                ImageAnalyzer imageAnalyzer = view.imageAnalyzer;
                if (imageAnalyzer != null) {
                    imageAnalyzer.setEnabled(false);
                }
            } else if (result instanceof ProcessingResult.Retry) {
                view.resumeScanning();

                ImageAnalyzer imageAnalyzer = view.imageAnalyzer;
                if (imageAnalyzer != null) {
                    imageAnalyzer.setEnabled(false);
                }

                // The posted action reads view.imageAnalyzer when it runs, so it re-enables
                // whatever analyzer is set then, and the wait is the result's delayMillis.
                view.getHandler().postDelayed(() -> view.imageAnalyzer.setEnabled(true), ((ProcessingResult.Retry) result).delayMillis);
            }
        }
        return Unit.INSTANCE;
    }

    public ProcessContentAction(CameraScannerView view, String content) {
        super(0);
        this.view = view;
        this.content = content;
    }
}
