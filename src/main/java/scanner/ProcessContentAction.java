package scanner;

import app.scan2.ImageAnalyzer;

import android.content.Context;
import android.util.Log;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import logging.Logger;

import p6.b_2;

import processor.ContentProcessor;
import processor.ProcessResult;

import qi.a_2;

import w.u0_2;

/**
 * Passes scanned content to the view's processor and acts on its result. Continue resumes
 * scanning, Finish disables analysis, and Delayed resumes but disables analysis until the posted
 * action runs.
 */
public final class ProcessContentAction extends ri.j_2 implements a_2 {
    public final CameraScannerView view;

    public final String content;

    @Override
    public final Object invoke() {
        CameraScannerView view = this.view;
        String content = this.content;
        ContentProcessor contentProcessor = view.contentProcessor;
        // Without a processor the scan is only logged, and scanning is not resumed.
        if (contentProcessor == null) {
            String tag = view.logTag;
            String str = "processContent(): no processor, ignore scanned: " + content;
            Log.i(tag, str);
        } else {
            Context context = view.getContext();
            b_2.o(context, "context");

            ProcessResult result = contentProcessor.process(content, context, view);

            if (result instanceof ProcessResult.Continue) {
                String msg = "notifyResult: processor requires continue-processing.";
                int level = 0;
                boolean bl = false;
                int n = 12;
                String logTag = view.logTag;
                b_2.o(logTag, "logTag");
                Logger.log(logTag, msg, level, bl, n);
                view.resumeScanning();
            } else if (result instanceof ProcessResult.Finish) {
                ImageAnalyzer imageAnalyzer = view.imageAnalyzer;
                if (imageAnalyzer != null) {
                    imageAnalyzer.setEnabled(false);
                }
            } else if (result instanceof ProcessResult.Delayed) {
                // Analysis is disabled right after resuming, so frames stay ignored until the
                // delayed action runs after delayMillis.
                view.resumeScanning();

                ImageAnalyzer imageAnalyzer = view.imageAnalyzer;
                if (imageAnalyzer != null) {
                    imageAnalyzer.setEnabled(false);
                }

                view.getHandler().postDelayed(new u0_2(view, 3), ((ProcessResult.Delayed) result).delayMillis);
            }
        }
        gi.r_2 unit = gi.r_2.a;

        return unit;
    }

    public ProcessContentAction(CameraScannerView view, String content) {
        super(0);
        this.view = view;
        this.content = content;
    }
}
