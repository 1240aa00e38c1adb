/*
 * Opens CameraScannerFragment in HostActivity under Robolectric, with StandInCamera behind
 * CameraX, and checks what reaches the scan processor that setUp registers under HANDLER_ID. The
 * processor records each ScanOutcome in outcomes and answers with the next queued ProcessingResult
 * from answers, or Done once that list is empty. Each test sets up the camera and the queued
 * answers, calls openScanner, then drives the paused main looper with runUntil while the camera
 * and analyzer threads work. tearDown unregisters the processor and resets Play services
 * availability. The cases cover a read reaching the processor, Done ending the scan, Retry pausing
 * it, a denied permission giving Cancelled, the analyzer chosen by availability, and torch
 * visibility; one test calls RoutingScanProcessor directly.
 */
package app.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import app.scan2.BarcodeImageAnalyzer;
import app.scan2.ZxingImageAnalyzer;
import codetype.CodeType;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import di.ScanningResultRegistry;
import io.oneqr.android.app.smartcooler.R;
import jp.alverex.android.espcodescanner.view.CameraScannerView;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.oneqr.app.core.activity.ScanResultFilter;
import jp.alverex.oneqr.app.core.activity.ScanResultMapper;
import processing.ProcessingResult;
import resource.AppResources;
import scanflow.RoutingScanProcessor;
import scanning.ScanOutcome;
import stubcamera.StandInCamera;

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
import org.robolectric.shadows.ShadowToast;

/** The camera scanner page in an AppActivityBase with the stand-in camera behind CameraX. */
@RunWith(RobolectricTestRunner.class)
public class CameraScannerFragmentTest {
    static final String URL = "https://shop.example/x";
    /** The key under which OneQRCoreActivity registers the tab-scanner processor and configures its scanner tab. */
    static final String HANDLER_ID = "OneQRCoreActivity.ScanningResultHandlerId";

    /**
     * An empty subclass, so that it can be registered in the package manager and launched with the
     * app theme.
     */
    public static class HostActivity extends AppActivityBase {}

    /**
     * The page reports into this list while runUntil checks it from the test thread, hence the
     * synchronized wrapper.
     */
    final List<ScanOutcome> outcomes = Collections.synchronizedList(new ArrayList<>());
    final List<ProcessingResult> answers = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    HostActivity activity;
    CameraScannerFragment page;

    @Before
    public void setUp() {
        // The scan animation loops while scanning: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // Registering the activity with R.style.AppTheme lets Robolectric build HostActivity with
        // that theme.
        ActivityInfo info = new ActivityInfo();
        info.name = HostActivity.class.getName();
        info.packageName = app.getPackageName();
        info.theme = R.style.AppTheme;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        AppResources.resources = app.getResources();
        // Availability 1 gives ZxingImageAnalyzer and 0 gives BarcodeImageAnalyzer, as the first
        // and last tests check; tearDown sets 1 again after a test changes it.
        GoogleApiAvailabilityLight.setAvailabilityForTest(1);
        // Camera defaults for each test are a flash unit and no code in view; tests change them
        // before calling openScanner.
        StandInCamera.hasFlashUnit = true;
        StandInCamera.showNothing();
        // A processor that records what the page reports and answers from answers (Done when empty).
        ScanningResultRegistry.INSTANCE.register(outcome -> {
            outcomes.add(outcome);
            return answers.isEmpty() ? ProcessingResult.Done.INSTANCE : answers.remove(0);
        }, HANDLER_ID);
    }

    @After
    public void tearDown() {
        ScanningResultRegistry.INSTANCE.unregister(HANDLER_ID);
        GoogleApiAvailabilityLight.setAvailabilityForTest(1);
    }

    /** Opens the scanner page as the "/scanner" tab is configured (QR codes, processor HANDLER_ID). */
    void openScanner(boolean cameraPermission) {
        // The permission is set before the activity and page exist, so the page sees it from the
        // start.
        if (cameraPermission) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        }
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The paused Choreographer attaches the window on the first frame, once the clock moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The ScannerConfig names HANDLER_ID, which links the page's reports to the processor
        // registered in setUp.
        page = CameraScannerFragment.ScannerFactory.create("", null,
                new CameraScannerFragment.ScannerConfig(List.of(CodeType.QR_CODE), "", HANDLER_ID));
        // Adding the page to the back stack lets onBackPressed pop it later.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.appActivityBaseContainerView, page).addToBackStack(null).commit();
        // Idling runs the transaction commit and the page's first frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    CameraScannerView scannerView() {
        return page.requireView().findViewById(R.id.scannerFragmentScannerView);
    }

    /** Runs the main looper (and its clock) while the camera and analyzer threads work, until done or maxMillis. */
    static void runUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        // The limit is on wall time. Each pass moves the looper clock 100 ms but sleeps only 20
        // ms, so looper time runs about five times faster. On timeout it returns quietly, and the
        // assertions after it decide.
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void qrCodeInFrontOfTheCameraReachesTheRegisteredProcessor() throws Exception {
        StandInCamera.showQrCode(URL);
        openScanner(true);

        runUntil(() -> !outcomes.isEmpty(), 10_000);

        assertEquals(List.of(new ScanOutcome.Scanned(URL)), outcomes);
        assertTrue(scannerView().imageAnalyzer instanceof ZxingImageAnalyzer);
        // The torch button is visible because setUp gives the camera a flash unit;
        // frameWithoutCodeKeepsScanning expects INVISIBLE without one.
        assertEquals(View.VISIBLE, scannerView().torchButton.getVisibility());
        // Done stops the scanning: the code in front of the camera is not read again, and leaving the page
        // afterwards reports nothing more.
        runUntil(() -> outcomes.size() > 1, 1_500);
        // The wait above gave a second read up to 1.5 s with the code still in view, and none must
        // come; going back then pops the page.
        activity.onBackPressed();
        // Idling runs the pop; outcomes still holding one entry shows that leaving after Done
        // reports no Cancelled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, outcomes.size());
    }

    @Test
    public void routingProcessorKeepsScanningOnAnInvalidTextAndOnCancel() {
        List<String> accepted = new ArrayList<>();
        // The filter admits EAN_13 only, and each accepted text goes to accepted.
        RoutingScanProcessor processor = new RoutingScanProcessor(new ScanResultFilter(List.of(CodeType.EAN_13)),
                text -> accepted.add((String) text), ScanResultMapper.INSTANCE);

        // The QR URL fails the filter, yet the result is Continue rather than an end of scanning;
        // Cancelled gives Continue too.
        assertEquals(ProcessingResult.Continue.INSTANCE, processor.process(new ScanOutcome.Scanned(URL)));
        assertEquals(ProcessingResult.Continue.INSTANCE, processor.process(ScanOutcome.Cancelled.INSTANCE));
        assertEquals(ProcessingResult.Continue.INSTANCE, processor.process(new ScanOutcome.Scanned("4901234567894")));
        // Only the EAN-13 text passed through the filter.
        assertEquals(List.of("4901234567894"), accepted);
    }

    @Test
    public void frameWithoutCodeKeepsScanning() throws Exception {
        StandInCamera.hasFlashUnit = false;
        openScanner(true);
        // With nothing in view, 1.5 s passes with no outcome.
        runUntil(() -> !outcomes.isEmpty(), 1_500);
        assertTrue(outcomes.isEmpty());
        assertEquals(View.INVISIBLE, scannerView().torchButton.getVisibility());

        // The code appears in the same session, without reopening the page.
        StandInCamera.showQrCode(URL);
        runUntil(() -> !outcomes.isEmpty(), 10_000);

        assertEquals(List.of(new ScanOutcome.Scanned(URL)), outcomes);
    }

    @Test
    public void retryShowsTheRetryPromptPausesThenScansAgain() throws Exception {
        // The first outcome gets Retry with 1000 ms; the list is then empty, so the second outcome
        // gets Done.
        answers.add(new ProcessingResult.Retry(1000L));
        StandInCamera.showQrCode(URL);
        openScanner(true);
        runUntil(() -> !outcomes.isEmpty(), 10_000);
        assertEquals(1, outcomes.size());
        assertEquals(app.getString(R.string.reading_code_failed_prompt), ShadowToast.getTextOfLatestToast());

        // Analysis stays off for the retry delay, then the same code is read again. The window is counted on the
        // looper's clock, which runUntil moves faster than real time.
        long beforeResume = SystemClock.uptimeMillis() + 900;
        // A limit of 900 ms on the looper clock sits just under the 1000 ms retry delay, so this
        // wait ends by time before a second read may come.
        runUntil(() -> outcomes.size() > 1 || SystemClock.uptimeMillis() >= beforeResume, 10_000);
        assertEquals(1, outcomes.size());
        // After the delay the same code is read again and answered with Done.
        runUntil(() -> outcomes.size() > 1, 10_000);
        assertEquals(2, outcomes.size());
    }

    @Test
    public void deniedCameraPermissionGivesTheProcessorCancelled() {
        openScanner(false);
        // The page asked for the camera permission when it opened; that request code is reused to
        // answer the request with a denial.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(ScanOutcome.Cancelled.INSTANCE), outcomes);
        // No camera handle means the camera was never opened.
        assertNull(scannerView().cameraHandle);
    }

    @Test
    public void withPlayServicesTheMlKitAnalyzerReadsTheCode() throws Exception {
        // Availability 0 selects BarcodeImageAnalyzer instead of ZxingImageAnalyzer.
        GoogleApiAvailabilityLight.setAvailabilityForTest(0);
        StandInCamera.showQrCode(URL);
        openScanner(true);

        runUntil(() -> !outcomes.isEmpty(), 10_000);

        assertTrue(scannerView().imageAnalyzer instanceof BarcodeImageAnalyzer);
        assertEquals(List.of(new ScanOutcome.Scanned(URL)), outcomes);
    }
}
