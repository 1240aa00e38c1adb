package scanner;

import a1.h2_2;

import app.scan2.BarcodeImageAnalyzer;
import app.scan2.ImageAnalyzer;
import app.scan2.ZxingImageAnalyzer;

import android.util.Log;
import android.view.View;

import androidx.camera.core.n_2;
import androidx.lifecycle.y_2;

import c0.e0_2;
import c0.o_2;
import c0.p_2;

import d0.d1;
import d0.q0_2;
import d0.u0_2;

import gc.a_2;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import logging.Logger;

import m0.l_2;

import p6.b_2;

/**
 * Started once the camera provider future completes. It binds a preview and an image analyzer to
 * the lifecycle owner, then shows the torch button only when the camera reports a flash unit.
 */
public final class CameraStarter implements Runnable {
    public final a_2 providerFuture;

    public final CameraScannerView view;

    public final y_2 lifecycleOwner;

    public final l_2 previewView;

    @Override
    public final void run() {
        try {
            Future future = this.providerFuture;
            CameraScannerView scannerView = this.view;
            y_2 lifecycleOwner = this.lifecycleOwner;
            l_2 previewView = this.previewView;
            yi.i_2<Object>[] properties = CameraScannerView.delegatedProperties;
            b_2.p(future, "$providerFuture");
            b_2.p(scannerView, "this$0");
            b_2.p(lifecycleOwner, "$lifecycleOwner");
            b_2.p(previewView, "$previewView");
            // Blocks until the provider is ready. Checked exceptions from get() are rethrown by
            // the catch at the end of run.
            androidx.camera.lifecycle.f_2 cameraProvider = (androidx.camera.lifecycle.f_2) future.get();
            // Take the first of the two selectors that matches an available camera
            Iterator iterator = h2_2.k(new p_2[] {p_2.c, p_2.b}).iterator();
            p_2 cameraSelector = null;
            while (iterator.hasNext()) {
                p_2 candidate = (p_2) iterator.next();
                try {
                    candidate.d(cameraProvider.e.a.a());
                    cameraSelector = candidate;
                    break;
                } catch (IllegalArgumentException e) {
                    // no camera matches this selector
                }
            }
            // With no usable camera, the method only logs and binds nothing.
            if (cameraSelector == null) {
                String tag = scannerView.logTag;
                Log.e(tag, "startCamera(): neither FRONT nor BACK camera is available");
            } else {
                n_2 preview = new n_2.b_2().c();
                preview.B(previewView.getSurfaceProvider());

                Object availabilityLock = m9.c_2.c;
                // Picks the analyzer by this availability code: values other than 0 and 2 use the
                // zxing analyzer with continuous result handling, otherwise the ML Kit analyzer
                // with the single-result handler.
                int availability = m9.c_2.d.c(scannerView.getContext());
                if (availability != 0 && availability != 2) {
                    String logTag = scannerView.logTag;
                    b_2.o(logTag, "logTag");
                    Logger.log(logTag, "buildImageAnalysis(): uses zxing.", 0, false, 12);
                    scannerView.imageAnalyzer = new ZxingImageAnalyzer(scannerView.codeTypes, new ContinuousScanResultHandler(scannerView));
                } else {
                    String logTag = scannerView.logTag;
                    b_2.o(logTag, "logTag");
                    Logger.log(logTag, "buildImageAnalysis(): uses google ml kit.", 0, false, 12);
                    scannerView.imageAnalyzer = new BarcodeImageAnalyzer(scannerView.codeTypes, new ScanResultHandler(scannerView));
                }

                d1 mutableOptionsBundle = d1.z();
                androidx.camera.core.e_2.c_2 builder = new androidx.camera.core.e_2.c_2(mutableOptionsBundle);
                // Sets the analysis option to 0 before the config is built.
                mutableOptionsBundle.C(q0_2.x, Integer.valueOf(0));

                // an unset option is reported by IllegalArgumentException
                Object targetOption = null;
                try {
                    targetOption = mutableOptionsBundle.a(u0_2.e);
                } catch (IllegalArgumentException e) {
                }
                if (targetOption != null) {
                    Object conflictingOption = null;
                    try {
                        conflictingOption = builder.a.a(u0_2.h);
                    } catch (IllegalArgumentException e) {
                    }
                    // Target resolution and target aspect ratio cannot both be set. The check
                    // raises an error before a conflicting config is built.
                    if (conflictingOption != null) {
                        throw new IllegalArgumentException(
                                "Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
                    }
                }

                androidx.camera.core.e_2 imageAnalysis = new androidx.camera.core.e_2(builder.b());
                ExecutorService imageAnalysisExecutor = Executors.newSingleThreadExecutor();
                ImageAnalyzer imageAnalyzer = scannerView.imageAnalyzer;
                b_2.n(imageAnalyzer);
                // The analyzer and its executor are swapped under both locks so frames never see
                // half of the update. The one-time setup in j() runs only when no analyzer was set
                // before.
                synchronized (imageAnalysis.m) {
                    androidx.camera.core.f_2 analysisHandler = imageAnalysis.l;
                    e0_2 analyzerWrapper = new e0_2(imageAnalyzer);
                    synchronized (analysisHandler.r) {
                        analysisHandler.a = analyzerWrapper;
                        analysisHandler.g = imageAnalysisExecutor;
                    }
                    if (imageAnalysis.n == null) {
                        imageAnalysis.j();
                    }
                    imageAnalysis.n = imageAnalyzer;
                }
                // Unbinds all earlier use cases before binding new ones, so that restarting does
                // not fail or leave duplicates bound.
                cameraProvider.b();

                scannerView.camera = cameraProvider.a(lifecycleOwner,
                        cameraSelector, preview, imageAnalysis);

                View view = scannerView.torchButton;
                o_2 info = scannerView.camera.a();
                int i = 0;
                if (info != null) {
                    boolean hasTorch = info.f();
                    if (hasTorch) {
                        i = 1;
                    }
                }
                // 4 is INVISIBLE and 0 is VISIBLE, so the button keeps its layout space either
                // way.
                view.setVisibility(i == 0 ? 4 : 0);
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public CameraStarter(a_2 providerFuture, CameraScannerView view, y_2 lifecycleOwner, l_2 previewView) {
        super();
        this.providerFuture = providerFuture;
        this.view = view;
        this.lifecycleOwner = lifecycleOwner;
        this.previewView = previewView;
    }

    // Rethrows any throwable unchanged, including checked ones
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
