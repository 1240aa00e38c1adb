package app.scan2;

import com.google.android.gms.tasks.OnFailureListener;

import logging.Logger;

/** Logs a failed scan of one frame; the next frame is scanned as usual. */
public final class FailureListener implements OnFailureListener {
    public final BarcodeImageAnalyzer analyzer;

    public FailureListener(BarcodeImageAnalyzer analyzer) {
        this.analyzer = analyzer;
    }

    @Override
    public void onFailure(Exception e) {
        // This only logs; closing the frame is left to the completion listener.
        Logger.log("BarcodeImageAnalyzer", "analyze(): scan failed: " + e, 0, true, 4);
    }
}
