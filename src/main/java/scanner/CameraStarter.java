/*
 * Starts the camera for a scanner view once the camera provider is available: picks the back
 * camera, else the front one, builds a preview on the given preview view, chooses a barcode
 * analyzer, and binds both use cases to the lifecycle owner. It writes its results into the
 * scanner view's imageAnalyzer and cameraHandle fields, then shows or hides the torch button by
 * whether the bound camera has a flash unit. If no camera matches, only an error is logged. Any
 * failure, checked or not, leaves run unchanged through sneakyThrow.
 */
package scanner;

import app.scan2.BarcodeImageAnalyzer;
import app.scan2.ImageAnalyzer;
import app.scan2.ZxingImageAnalyzer;

import android.util.Log;
import android.view.View;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.Objects;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

public final class CameraStarter implements Runnable {
    public final ListenableFuture<ProcessCameraProvider> providerFuture;

    public final CameraScannerView scannerView;

    public final LifecycleOwner lifecycleOwner;

    public final PreviewView previewView;

    // One analysis thread for every start, so starting the camera again leaves no thread behind.
    private static final ExecutorService imageAnalysisExecutor = Executors.newSingleThreadExecutor();

    @Override
    public final void run() {
        try {
            Intrinsics.checkNotNullParameter(providerFuture, "$providerFuture");
            Intrinsics.checkNotNullParameter(scannerView, "this$0");
            Intrinsics.checkNotNullParameter(lifecycleOwner, "$lifecycleOwner");
            Intrinsics.checkNotNullParameter(previewView, "$previewView");
            // get blocks until the future completes and throws if it failed.
            ProcessCameraProvider cameraProvider = providerFuture.get();
            // Take the first of the two selectors that matches an available camera
            Iterator iterator = CollectionsKt.listOf(new CameraSelector[] {CameraSelector.DEFAULT_BACK_CAMERA, CameraSelector.DEFAULT_FRONT_CAMERA}).iterator();
            CameraSelector cameraSelector = null;
            // The back camera is tried first, so the front camera is used only when no back camera
            // is reported.
            while (iterator.hasNext()) {
                CameraSelector candidate = (CameraSelector) iterator.next();
                try {
                    if (cameraProvider.hasCamera(candidate)) {
                        cameraSelector = candidate;
                        break;
                    }
                } catch (CameraInfoUnavailableException e) {
                    // no camera matches this selector
                }
            }
            // Nothing is bound in this case, and the torch button's visibility is left as it was.
            if (cameraSelector == null) {
                String tag = scannerView.logTag;
                Log.e(tag, "startCamera(): neither FRONT nor BACK camera is available");
            } else {
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // Picks the analyzer by Play services' availability: the zxing analyzer when they are
                // missing or unusable, the ML Kit analyzer when they are there or only need an update;
                // each with its own result handler.
                int availability = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(scannerView.getContext());
                if (availability != ConnectionResult.SUCCESS && availability != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    String logTag = scannerView.logTag;
                    Intrinsics.checkNotNullExpressionValue(logTag, "logTag");
                    Logger.log(logTag, "buildImageAnalysis(): uses zxing.", 0, false, 12);
                    // Each analyzer gets the handler matching its library, which tells
                    // onCodeScanned whether the outline must be scaled.
                    scannerView.imageAnalyzer = new ZxingImageAnalyzer(scannerView.getScannableCodeTypes(), new ZxingScanResultHandler(scannerView));
                } else {
                    String logTag = scannerView.logTag;
                    Intrinsics.checkNotNullExpressionValue(logTag, "logTag");
                    Logger.log(logTag, "buildImageAnalysis(): uses google ml kit.", 0, false, 12);
                    scannerView.imageAnalyzer = new BarcodeImageAnalyzer(scannerView.getScannableCodeTypes(), new ScanResultHandler(scannerView));
                }

                // Keeps only the latest frame while the analyzer is busy.
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();
                // imageAnalyzer must be assigned in one of the branches above before this read.
                // The executor is static, so every CameraStarter shares its single thread.
                ImageAnalyzer imageAnalyzer = scannerView.imageAnalyzer;
                Objects.requireNonNull(imageAnalyzer);
                imageAnalysis.setAnalyzer(imageAnalysisExecutor, imageAnalyzer);
                // Clearing earlier bindings first lets a repeated start bind again without the old
                // use cases staying attached.
                cameraProvider.unbindAll();

                // The handle is stored on the view so its camera info, and the torch check below,
                // refer to the camera just bound.
                scannerView.cameraHandle = cameraProvider.bindToLifecycle(lifecycleOwner,
                        cameraSelector, preview, imageAnalysis);

                View view = scannerView.torchButton;
                CameraInfo info = scannerView.cameraHandle.getCameraInfo();
                // flash is 1 only when camera info exists and reports a flash unit; otherwise it
                // stays 0.
                int flash = 0;
                if (info != null) {
                    boolean hasTorch = info.hasFlashUnit();
                    if (hasTorch) {
                        flash = 1;
                    }
                }
                // Invisible rather than gone, so the button keeps its layout space either
                // way.
                view.setVisibility(flash == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws itself; the throw keyword here only lets the catch block
            // end without a return.
            throw sneakyThrow(thrown);
        }
    }

    public CameraStarter(ListenableFuture<ProcessCameraProvider> providerFuture, CameraScannerView scannerView, LifecycleOwner lifecycleOwner, PreviewView previewView) {
        super();
        this.providerFuture = providerFuture;
        this.scannerView = scannerView;
        this.lifecycleOwner = lifecycleOwner;
        this.previewView = previewView;
    }

    // Rethrows any throwable unchanged, including checked ones
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable goes out as it is, without wrapping, even
        // when it is checked.
        throw (T) thrown;
    }
}
