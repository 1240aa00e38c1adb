package app.scan2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.Image;
import android.os.SystemClock;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.codes.CodeType;

import c0.r1_2;

import cb.a0_2;
import cb.b0_2;
import cb.i_2;

import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl;
import com.google.mlkit.vision.common.internal.MobileVisionBase;

import ea.d40;

import gi.r_2;

import hi.o_2;

import id.h_2;
import id.p_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import na.gb_2;
import na.hb;
import na.za_2;

import pa.e8_2;
import pa.h8_2;
import pa.k8_2;
import pa.m5_2;
import pa.m8_2;
import pa.q5_2;
import pa.r5_2;
import pa.s5_2;
import pa.x5_2;
import pa.y5_2;

import q9.k_2;

import qi.l_2;

/**
 * Camera frame analyzer that runs the ML Kit barcode scanner on at most one frame at a time and no
 * more often than every 300 ms; every frame it skips is closed straight away.
 */
public final class BarcodeImageAnalyzer implements ImageAnalyzer {

  /**
   * Minimum wall-clock gap between two analyzed frames; frames that arrive sooner are closed
   * without being scanned.
   */
  private static final long MIN_ANALYSIS_INTERVAL_MS = 300L;

  @NonNull public final BarcodeScannerImpl scanner;
  @Nullable public final l_2<String, r_2> onResult;
  @NonNull
  public final qi.r_2<String, CodeType, List<? extends PointF>, SizeF, r_2> onBarcodeDetected;

  public boolean enabled;
  public long lastAnalysisTime;
  @NonNull public final Object lock;
  /**
   * Set when a scan is started; while it is non-null, new frames are dropped.
   */
  @Nullable public b0_2 pendingTask;

  public BarcodeImageAnalyzer(
      @NonNull List<CodeType> codeTypes,
      @NonNull qi.r_2<String, CodeType, List<? extends PointF>, SizeF, r_2> onBarcodeDetected) {

    this.onResult = null;
    this.onBarcodeDetected = onBarcodeDetected;

    lock = new Object();
    enabled = true;
    lastAnalysisTime = 0L;

    // ML Kit barcode format flags by CodeType ordinal, ORed together below
    List<Integer> formatList = new ArrayList<>(o_2.F(codeTypes, 10));
    // Types with no case here map to 0, so they add no bit to the mask and are not requested.
    for (CodeType item : codeTypes) {
      int format;
      switch (item.ordinal()) {
        case 0:
          format = 256;
          break;
        case 1:
          format = 8;
          break;
        case 2:
          format = 1;
          break;
        case 3:
          format = 2;
          break;
        case 4:
          format = 16;
          break;
        case 5:
          format = 32;
          break;
        case 6:
          format = 64;
          break;
        case 7:
          format = 128;
          break;
        case 9:
          format = 2048;
          break;
        case 12:
          format = 512;
          break;
        case 13:
          format = 1024;
          break;
        default:
          format = 0;
          break;
      }
      formatList.add(format);
    }
    Iterator<Integer> formatIterator = formatList.iterator();
    // An empty codeTypes list is rejected here with an exception, before the scanner is built.
    if (!formatIterator.hasNext()) {
      throw new UnsupportedOperationException("Empty collection can't be reduced.");
    }
    // OR of the flags, for example types 0 and 2 give 256 | 1 = 257.
    int formats = formatIterator.next();
    while (formatIterator.hasNext()) {
      formats |= formatIterator.next();
    }

    final kd.b_2 options = new kd.b_2(formats);
    od.b_2 scannerComponent = h_2.c().a(od.b_2.class);
    Objects.requireNonNull(scannerComponent);
    od.e_2 detector = (od.e_2) scannerComponent.a.c(options);
    id.d_2 executorSelector = scannerComponent.b;
    Objects.requireNonNull(executorSelector);
    Executor executor = (Executor) executorSelector.a.get();
    // The logging name depends on which form of the scanning library is present.
    za_2 loggingInfo = hb.j(od.a_2.c() ? "barcode-scanning" : "play-services-mlkit-barcode-scanning");
    scanner = new BarcodeScannerImpl(options, detector, executor, loggingInfo);
  }

  @Override
  @SuppressLint("UnsafeOptInUsageError")
  public final void analyze(androidx.camera.core.l_2 imageProxy) {
    boolean isEnabled;
    // Only the enabled flag is read under the lock; the timing and pendingTask checks below use no
    // lock.
    synchronized (lock) {
      isEnabled = enabled;
    }
    if (!isEnabled) {
      ((androidx.camera.core.d_2) imageProxy).close();
      return;
    }

    long now = System.currentTimeMillis();
    if (now - lastAnalysisTime < MIN_ANALYSIS_INTERVAL_MS) {
      ((androidx.camera.core.d_2) imageProxy).close();
      return;
    }
    // The timestamp is updated before the pendingTask check, so a frame dropped because a scan is
    // still running also restarts the 300 ms wait.
    lastAnalysisTime = now;

    if (pendingTask != null) {
      ((androidx.camera.core.d_2) imageProxy).close();
      return;
    }

    final Image frame = ((androidx.camera.core.d_2) imageProxy).B();
    // A proxy without an underlying Image returns here without being closed.
    if (frame == null) return;

    r1_2 proxy = (r1_2) imageProxy;
    int rotation = proxy.c.b();

    long startTimeMillis = SystemClock.elapsedRealtime();

    // Both checks throw on a rotation or format they do not support, before any pixel data is
    // read.
    k_2.b(
        rotation == 0 ||
        rotation == 90 ||
        rotation == 180 ||
        rotation == 270,
        "Invalid rotation. Only 0, 90, 180, 270 are supported currently.");

    k_2.b(frame.getFormat() == ImageFormat.JPEG || frame.getFormat() ==
        ImageFormat.YUV_420_888, "Only JPEG and YUV_420_888 are supported now");
    int framePerfSize;
    Image.Plane[] planes;
    planes = frame.getPlanes();
    SizeF size;
    pd.a_2 input;

    if (frame.getFormat() == ImageFormat.JPEG) {
      framePerfSize = frame.getPlanes()[0].getBuffer().limit();
      k_2.b(frame.getFormat() == ImageFormat.JPEG,
          "Only JPEG is supported now");
      planes = frame.getPlanes();
      if (planes == null || planes.length != 1) {
        throw new IllegalArgumentException("Unexpected image format," +
            " JPEG should have exactly 1 image plane");
      }
      final ByteBuffer planeBuffer = planes[0].getBuffer();
      ((Buffer) planeBuffer).rewind();
      final int remaining = planeBuffer.remaining();
      final byte[] data = new byte[remaining];
      planeBuffer.get(data);
      Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, remaining);
      final int w = bitmap.getWidth();
      final int h = bitmap.getHeight();
      // The bitmap is turned upright here, so this input carries no separate rotation.
      if (rotation == 0) {
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h);
      } else {
        final Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
      }
      input = new pd.a_2(bitmap);
    } else {
      // Each plane buffer is rewound so the scanner reads it from the start.
      for (Image.Plane plane : planes) {
        if (plane.getBuffer() != null) ((Buffer) plane.getBuffer()).rewind();
      }
      final int w = frame.getWidth();
      final int h = frame.getHeight();
      input = new pd.a_2(frame, w, h, rotation);
      // YUV_420_888: full luma plane plus half-size chroma
      framePerfSize = frame.getPlanes()[0].getBuffer().limit() * 3 / 2;
    }

    int format = frame.getFormat();
    int height = frame.getHeight();
    int width = frame.getWidth();

    k8_2 logger;
    synchronized (m8_2.class) {
      // The value is always 3, so this check never throws.
      byte setFlags = (byte) ((byte) 1 | 2);
      if (setFlags != 3) {
        StringBuilder missing = new StringBuilder();
        if ((setFlags & 1) == 0) {
          missing.append(" enableFirelog");
        }
        if ((setFlags & 2) == 0) {
          missing.append(" firelogEventType");
        }
        throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
      }
      e8_2 loggingOptions = new e8_2("vision-common", true, 1);
      synchronized (m8_2.class) {
        if (m8_2.a_5 == null) {
          m8_2.a_5 = new gb_2(1);
        }
        logger = (k8_2) m8_2.a_5.c(loggingOptions);
      }
    }

    long latencyMs = SystemClock.elapsedRealtime() - startTimeMillis;
    x5_2 eventType = x5_2.INPUT_IMAGE_CONSTRUCTION;
    Objects.requireNonNull(logger);
    long logTime = SystemClock.elapsedRealtime();
    // image construction metrics are sent at most every 30 seconds
    if (logger.i.get(eventType) == null
        || logTime - (Long) logger.i.get(eventType) > TimeUnit.SECONDS.toMillis(30L)) {
      logger.i.put(eventType, logTime);
      q5_2 metadataBuilder = new q5_2();
      metadataBuilder.c = format != -1
          ? format != ImageFormat.YUV_420_888
          ? format != ImageFormat.YV12
          ? format != ImageFormat.NV16 ? format != ImageFormat.NV21 ? m5_2.UNKNOWN_FORMAT : m5_2.NV21 : m5_2.NV16 : m5_2.YV12
          : m5_2.YUV_420_888 : m5_2.BITMAP;
      metadataBuilder.b = r5_2.ANDROID_MEDIA_IMAGE;
      // Sizes and latency are masked to non-negative values before they go into the metrics.
      metadataBuilder.d = framePerfSize & 0x7fffffff;
      metadataBuilder.f = height & 0x7fffffff;
      metadataBuilder.e = width & 0x7fffffff;
      metadataBuilder.a = latencyMs & 0x7fffffffffffffffL;
      metadataBuilder.g = rotation & 0x7fffffff;
      s5_2 metadata = new s5_2(metadataBuilder);
      y5_2 eventBuilder = new y5_2();
      eventBuilder.c = metadata;
      e2.d_2 event = new e2.d_2(eventBuilder);
      String version = logger.e.o() ? (String) logger.e.k() : q9.h_2.c.a(logger.g);
      Object ignored = id.f_2.b;
      p_2.INSTANCE.execute(new h8_2(logger, event, version));
    }

    final int rotationDegrees = proxy.c.b();

    // At 90 or 270 degrees width and height are swapped, so the size matches the upright frame,
    // for example 640x480 becomes 480x640.
    if (rotationDegrees != 90 && rotationDegrees != 270) {
      size = new SizeF(proxy.getWidth(), proxy.getHeight());
    } else {
      size = new SizeF(proxy.getHeight(), proxy.getWidth());
    }

    MobileVisionBase visionBase = scanner;
    i_2 task;
    // Locks on the scanner so the closed check and the task start cannot interleave with another
    // caller. A closed detector or an input smaller than 32 pixels on either side gives a failed
    // task and no scan.
    synchronized (visionBase) {
      ed.a_2 error;
      if (visionBase.a.get()) {
        error = new ed.a_2("This detector is already closed!", 14);
        task = cb.l_2.d(error);
      } else if (input.c >= 32 && input.d >= 32) {
        task = visionBase.b.a(visionBase.d, new d40(visionBase, input), (cb.o_2) visionBase.c.a);
      } else {
        error = new ed.a_2("InputImage width and height should be at least 32!", 3);
        task = cb.l_2.d(error);
      }
    }

    SuccessListener onSuccessListener = new SuccessListener(this, size);
    b0_2 scanTask = (b0_2) task;
    Objects.requireNonNull(scanTask);
    a0_2 mainThread = cb.k_2.a;
    // Success and failure listeners run on the main thread.
    scanTask.f(mainThread, onSuccessListener);

    scanTask.e(mainThread, new FailureListener(this));

    // The completion listener gets the proxy; closing the frame and clearing pendingTask are left
    // to it.
    scanTask.b(new CompleteListener(imageProxy, this));

    pendingTask = scanTask;
  }

  @Override public final void setEnabled(boolean enabled) {
    synchronized (this.lock) {
      this.enabled = enabled;
    }
  }

  /**
   * Does nothing; the scanner is never closed here.
   */
  @Override public final void close() {
  }

}
