// Stand-in for the phone's camera (a device): one back camera with a flash unit whose frames are made from a
// picture. The picture is a QR code drawn with ZXing's QRCodeWriter (showQrCode), an image file (showPicture, or
// the file named by the system property "stubcamera.picture"), or an empty white frame. While use cases are
// attached, it sends a YUV_420_888 frame of the picture every 100 ms to each StandInImageReader among their
// surfaces, as a camera fills the image reader of ImageAnalysis.
package stubcamera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ExposureState;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.EncoderProfilesProvider;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Unlike CameraX's own camera, it opens no device and runs no capture session: every 100 ms,
 * frames go only to the surfaces that StandInImageReader.of maps to a reader.
 */
public final class StandInCamera implements CameraInternal {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;

    private static volatile byte[] picture;
    /** Degrees the frames are turned from upright, as a camera sensor mounted on its side (0, 90, 180 or 270). */
    public static volatile int sensorRotationDegrees = 0;
    public static volatile boolean hasFlashUnit = true;

    private static final ScheduledExecutorService SENSOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in camera");
        t.setDaemon(true);
        return t;
    });

    private final String id;
    private final Info info = new Info();
    private final LiveDataObservable<State> state = new LiveDataObservable<>();
    private final List<UseCase> attached = new ArrayList<>();
    private ScheduledFuture<?> streaming;

    StandInCamera(String id) {
        this.id = id;
        state.postValue(State.CLOSED);
    }

    /** The camera sees a QR code of text, black on white, in the middle of the frame. */
    public static void showQrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
            byte[] luma = blank();
            int left = (WIDTH - matrix.getWidth()) / 2;
            int top = (HEIGHT - matrix.getHeight()) / 2;
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    if (matrix.get(x, y)) {
                        luma[(top + y) * WIDTH + left + x] = 0;
                    }
                }
            }
            picture = luma;
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The camera sees the image file (PNG, JPEG...), scaled into the frame. */
    public static void showPicture(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        if (image == null) {
            throw new IOException("not an image: " + file);
        }
        byte[] luma = new byte[WIDTH * HEIGHT];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int rgb = image.getRGB(x * image.getWidth() / WIDTH, y * image.getHeight() / HEIGHT);
                int gray = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                luma[y * WIDTH + x] = (byte) gray;
            }
        }
        picture = luma;
    }

    /** The camera sees an empty white frame (also the start, unless "stubcamera.picture" names a file). */
    public static void showNothing() {
        picture = blank();
    }

    private static byte[] blank() {
        byte[] luma = new byte[WIDTH * HEIGHT];
        Arrays.fill(luma, (byte) 0xff);
        return luma;
    }

    static byte[] currentPicture() {
        if (picture == null) {
            String file = System.getProperty("stubcamera.picture");
            try {
                if (file != null && !file.isEmpty()) {
                    showPicture(new File(file));
                } else {
                    showNothing();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return picture;
    }

    private void sendFrames() {
        List<UseCase> useCases;
        synchronized (attached) {
            useCases = new ArrayList<>(attached);
        }
        for (UseCase useCase : useCases) {
            for (DeferrableSurface surface : useCase.getSessionConfig().getSurfaces()) {
                ListenableFuture<android.view.Surface> future = surface.getSurface();
                if (!future.isDone()) {
                    continue;
                }
                try {
                    StandInImageReader reader = StandInImageReader.of(future.get());
                    if (reader != null) {
                        reader.deliver(currentPicture(), sensorRotationDegrees);
                    }
                } catch (Exception e) {
                    // a closed surface takes no frames
                }
            }
        }
    }

    @Override
    public void open() {
        // Goes straight from CLOSED to OPEN in this stub, whereas CameraX's camera passes through
        // OPENING and may report PENDING_OPEN.
        state.postValue(State.OPEN);
    }

    @Override
    public void close() {
        state.postValue(State.CLOSED);
    }

    @Override
    public ListenableFuture<Void> release() {
        // Ends in CLOSED, not in RELEASING and RELEASED as CameraX's camera does, so open can
        // still move it back to OPEN.
        close();
        return Futures.immediateFuture(null);
    }

    @Override
    public Observable<State> getCameraState() {
        return state;
    }

    @Override
    public void attachUseCases(Collection<UseCase> useCases) {
        for (UseCase useCase : useCases) {
            useCase.onSessionStart();
        }
        synchronized (attached) {
            attached.addAll(useCases);
            if (streaming == null) {
                open();
                streaming = SENSOR.scheduleWithFixedDelay(this::sendFrames, 100, 100, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    public void detachUseCases(Collection<UseCase> useCases) {
        synchronized (attached) {
            attached.removeAll(useCases);
            if (attached.isEmpty() && streaming != null) {
                streaming.cancel(false);
                streaming = null;
                close();
            }
        }
        for (UseCase useCase : useCases) {
            useCase.onSessionStop();
        }
    }

    @Override
    public CameraControlInternal getCameraControlInternal() {
        // The empty control ignores zoom, focus, exposure and torch requests, so the torch state
        // in Info stays OFF whatever enableTorch asks.
        return CameraControlInternal.DEFAULT_EMPTY_INSTANCE;
    }

    @Override
    public CameraInfoInternal getCameraInfoInternal() {
        return info;
    }

    /**
     * Active, inactive, updated and reset use cases change nothing in this stub, whereas CameraX's
     * camera rebuilds its capture session on them.
     */
    @Override
    public void onUseCaseActive(UseCase useCase) {
    }

    @Override
    public void onUseCaseInactive(UseCase useCase) {
    }

    @Override
    public void onUseCaseUpdated(UseCase useCase) {
    }

    @Override
    public void onUseCaseReset(UseCase useCase) {
    }

    /** What CameraX asks of the camera: a back camera with a flash unit, WIDTH x HEIGHT frames. */
    final class Info implements CameraInfoInternal {
        private final MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);

        @Override
        public String getCameraId() {
            return id;
        }

        @Override
        public int getLensFacing() {
            return CameraSelector.LENS_FACING_BACK;
        }

        @Override
        public int getSensorRotationDegrees() {
            return sensorRotationDegrees;
        }

        @Override
        public int getSensorRotationDegrees(int relativeRotation) {
            // Ignores relativeRotation, unlike CameraX, which combines the sensor orientation with
            // that display rotation and the lens facing.
            return sensorRotationDegrees;
        }

        @Override
        public boolean hasFlashUnit() {
            return hasFlashUnit;
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return torch;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            // Gives a new LiveData with no value on each call, whereas CameraX's camera gives one
            // zoom state that follows the zoom ratio.
            return new MutableLiveData<>();
        }

        @Override
        public ExposureState getExposureState() {
            return new ExposureState() {
                @Override
                public int getExposureCompensationIndex() {
                    return 0;
                }

                @Override
                public Range<Integer> getExposureCompensationRange() {
                    return new Range<>(0, 0);
                }

                @Override
                public Rational getExposureCompensationStep() {
                    return Rational.ZERO;
                }

                @Override
                public boolean isExposureCompensationSupported() {
                    return false;
                }
            };
        }

        @Override
        public LiveData<CameraState> getCameraState() {
            // Gives a new LiveData with no value on each call, not fed by the state that open and
            // close post, whereas CameraX's camera info reports each change.
            return new MutableLiveData<>();
        }

        @Override
        public String getImplementationType() {
            return "StandIn";
        }

        @Override
        public CameraSelector getCameraSelector() {
            return CameraSelector.DEFAULT_BACK_CAMERA;
        }

        @Override
        public Object getCameraCharacteristics() {
            // Null in this stub, where Camera2 gives the device's CameraCharacteristics.
            return null;
        }

        @Override
        public Object getPhysicalCameraCharacteristics(String physicalCameraId) {
            return null;
        }

        /**
         * Callbacks are dropped and never called, since no capture session runs.
         */
        @Override
        public void addSessionCaptureCallback(Executor executor, CameraCaptureCallback callback) {
        }

        @Override
        public void removeSessionCaptureCallback(CameraCaptureCallback callback) {
        }

        @Override
        public Quirks getCameraQuirks() {
            return new Quirks(Collections.emptyList());
        }

        @Override
        public EncoderProfilesProvider getEncoderProfilesProvider() {
            return EncoderProfilesProvider.EMPTY;
        }

        @Override
        public Timebase getTimebase() {
            return Timebase.UPTIME;
        }

        @Override
        public Set<Integer> getSupportedOutputFormats() {
            return new HashSet<>(Arrays.asList(ImageFormat.YUV_420_888, ImageFormat.PRIVATE, ImageFormat.JPEG));
        }

        @Override
        public List<Size> getSupportedResolutions(int format) {
            return Collections.singletonList(new Size(WIDTH, HEIGHT));
        }

        @Override
        public List<Size> getSupportedHighResolutions(int format) {
            return Collections.emptyList();
        }

        @Override
        public Set<DynamicRange> getSupportedDynamicRanges() {
            return Collections.singleton(DynamicRange.SDR);
        }

        @Override
        public boolean isHighSpeedSupported() {
            return false;
        }

        @Override
        public Set<Range<Integer>> getSupportedHighSpeedFrameRateRanges() {
            return Collections.emptySet();
        }

        @Override
        public Set<Range<Integer>> getSupportedHighSpeedFrameRateRangesFor(Size size) {
            return Collections.emptySet();
        }

        @Override
        public List<Size> getSupportedHighSpeedResolutions() {
            return Collections.emptyList();
        }

        @Override
        public List<Size> getSupportedHighSpeedResolutionsFor(Range<Integer> fpsRange) {
            return Collections.emptyList();
        }

        @Override
        public Rect getSensorRect() {
            return new Rect(0, 0, WIDTH, HEIGHT);
        }

        @Override
        public boolean isPreviewStabilizationSupported() {
            return false;
        }

        @Override
        public boolean isVideoStabilizationSupported() {
            return false;
        }
    }
}
