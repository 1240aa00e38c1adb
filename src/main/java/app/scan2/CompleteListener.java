package app.scan2;

import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/** When the scan of a frame ends either way: closes the frame and lets the analyzer take the next one. */
public final class CompleteListener implements OnCompleteListener<List<Barcode>> {
    public final ImageProxy imageProxy;
    public final BarcodeImageAnalyzer analyzer;

    public CompleteListener(ImageProxy imageProxy, BarcodeImageAnalyzer analyzer) {
        this.imageProxy = imageProxy;
        this.analyzer = analyzer;
    }

    @Override
    public void onComplete(Task<List<Barcode>> task) {
        // This runs after success and failure alike. Until the frame is closed, the camera does
        // not hand the analyzer another one.
        imageProxy.close();
        // Cleared after the close, so the analyzer is marked free only once its frame has been
        // released.
        analyzer.pendingTask = null;
    }
}
