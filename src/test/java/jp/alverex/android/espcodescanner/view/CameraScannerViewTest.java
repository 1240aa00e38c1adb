package jp.alverex.android.espcodescanner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.scan2.BarcodeImageAnalyzer;
import app.scan2.ZxingImageAnalyzer;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import processing.ProcessingArgs;
import processing.ProcessingResult;
import processing.ScannedContentProcessor;

import stubcamera.StandInCamera;

/** The scanner view in an activity, as CameraScannerFragment hosts it, with the stand-in camera behind CameraX. */
@RunWith(RobolectricTestRunner.class)
public class CameraScannerViewTest {
    private static final String URL = "https://shop.example/x";

    private final List<String> scanned = Collections.synchronizedList(new ArrayList<>());
    private final List<ProcessingResult> answers = new ArrayList<>();
    private CameraScannerView view;

    @Before
    public void setUp() {
        // The scan animation loops while scanning: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GoogleApiAvailabilityLight.setAvailabilityForTest(1);
        StandInCamera.hasFlashUnit = true;
        StandInCamera.showNothing();
    }

    @After
    public void tearDown() {
        GoogleApiAvailabilityLight.setAvailabilityForTest(1);
    }

    /** Starts scanning as the fragment does once the permission is granted; the processor answers from answers. */
    private void startScanner() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        view = new CameraScannerView(activity, null);
        view.setScannedContentProcessor(new ScannedContentProcessor() {
            @Override
            public ProcessingResult process(String content, Context context, ProcessingArgs args) {
                scanned.add(content);
                return answers.isEmpty() ? ProcessingResult.Done.INSTANCE : answers.remove(0);
            }
        });
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        view.resumeScanning();
    }

    /** Runs the main looper (and its clock) while the camera and analyzer threads work, until done or 10 s. */
    private void runUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void cameraFrameOfQrCodeReachesProcessorAsText() throws Exception {
        StandInCamera.showQrCode(URL);
        startScanner();

        runUntil(() -> !scanned.isEmpty(), 10_000);

        assertEquals(List.of(URL), scanned);
        assertTrue(view.imageAnalyzer instanceof ZxingImageAnalyzer);
        assertEquals(View.VISIBLE, view.torchButton.getVisibility());
        // Done stops the scanning: the code in front of the camera is not read again.
        runUntil(() -> scanned.size() > 1, 1_500);
        assertEquals(1, scanned.size());
    }

    @Test
    public void frameWithoutCodeKeepsScanning() throws Exception {
        StandInCamera.hasFlashUnit = false;
        startScanner();
        runUntil(() -> !scanned.isEmpty(), 1_500);
        assertTrue(scanned.isEmpty());
        assertEquals(View.INVISIBLE, view.torchButton.getVisibility());

        StandInCamera.showQrCode(URL);
        runUntil(() -> !scanned.isEmpty(), 10_000);

        assertEquals(List.of(URL), scanned);
    }

    @Test
    public void retryPausesThenScansAgain() throws Exception {
        answers.add(new ProcessingResult.Retry(1000L));
        StandInCamera.showQrCode(URL);
        startScanner();
        runUntil(() -> !scanned.isEmpty(), 10_000);
        assertEquals(1, scanned.size());

        // Analysis stays off for the retry delay, then the same code is read again. The window is counted on the
        // looper's clock, which runUntil moves faster than real time.
        long beforeResume = SystemClock.uptimeMillis() + 900;
        runUntil(() -> scanned.size() > 1 || SystemClock.uptimeMillis() >= beforeResume, 10_000);
        assertEquals(1, scanned.size());
        runUntil(() -> scanned.size() > 1, 10_000);
        assertEquals(List.of(URL, URL), scanned);
    }

    @Test
    public void withPlayServicesTheMlKitAnalyzerReadsTheCode() throws Exception {
        GoogleApiAvailabilityLight.setAvailabilityForTest(0);
        StandInCamera.showQrCode(URL);
        startScanner();

        runUntil(() -> !scanned.isEmpty(), 10_000);

        assertTrue(view.imageAnalyzer instanceof BarcodeImageAnalyzer);
        assertEquals(List.of(URL), scanned);
    }
}
