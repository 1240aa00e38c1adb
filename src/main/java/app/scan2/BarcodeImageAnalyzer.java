/*
 * Throttles CameraX frames and hands them to an ML Kit barcode scanner that is limited to the
 * formats of the given code types. The constructor ORs those formats into one scanner option.
 * analyze drops a frame while the analyzer is disabled, within 300 ms of the last accepted frame,
 * or while a scan task is pending. Otherwise it wraps the frame's Image with its rotation,
 * computes the upright frame size and starts an asynchronous scan. The success and failure
 * listeners run on the main thread, and the proxy is passed to the complete listener instead of
 * being closed here.
 */
package app.scan2;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.media.Image;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.camera.core.ImageProxy;

import codetype.CodeType;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class BarcodeImageAnalyzer implements ImageAnalyzer {

  /**
   * A frame counts as accepted only if it comes at least this long after the previous accepted
   * one. For frames at 1000, 1100 and 1350 ms, the second is dropped and the third is accepted.
   */
  private static final long MIN_ANALYSIS_INTERVAL_MS = 300L;

  @NonNull public final BarcodeScanner scanner;
  /**
   * This constructor sets it to null and this class never invokes it.
   */
  @Nullable public final Function1<String, Unit> onResult;
  @NonNull
  public final Function4<String, CodeType, List<? extends PointF>, SizeF, Unit> onBarcodeDetected;

  /**
   * Reads and writes hold lock, so setEnabled on another thread takes effect from the next analyze
   * call.
   */
  public boolean enabled;
  public long lastAnalysisTime;
  @NonNull public final Object lock;
  /**
   * While this is non-null, analyze closes every new frame without scanning it.
   */
  @Nullable public Task<List<Barcode>> pendingTask;

  /**
   * A code type with no case in the switch adds 0, which leaves the OR unchanged. An empty list
   * throws before any scanner is created.
   */
  public BarcodeImageAnalyzer(
      @NonNull List<CodeType> codeTypes,
      @NonNull Function4<String, CodeType, List<? extends PointF>, SizeF, Unit> onBarcodeDetected) {

    this.onResult = null;
    this.onBarcodeDetected = onBarcodeDetected;

    lock = new Object();
    enabled = true;
    lastAnalysisTime = 0L;

    // ML Kit barcode format flags of the code types, ORed together below
    List<Integer> formatList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(codeTypes, 10));
    for (CodeType item : codeTypes) {
      int format;
      switch (item) {
        case QR_CODE:
          format = Barcode.FORMAT_QR_CODE;
          break;
        case CODABAR:
          format = Barcode.FORMAT_CODABAR;
          break;
        case CODE_128:
          format = Barcode.FORMAT_CODE_128;
          break;
        case CODE_39:
          format = Barcode.FORMAT_CODE_39;
          break;
        case DATA_MATRIX:
          format = Barcode.FORMAT_DATA_MATRIX;
          break;
        case EAN_13:
          format = Barcode.FORMAT_EAN_13;
          break;
        case EAN_8:
          format = Barcode.FORMAT_EAN_8;
          break;
        case ITF:
          format = Barcode.FORMAT_ITF;
          break;
        case PDF_417:
          format = Barcode.FORMAT_PDF417;
          break;
        case UPC_A:
          format = Barcode.FORMAT_UPC_A;
          break;
        case UPC_E:
          format = Barcode.FORMAT_UPC_E;
          break;
        default:
          format = 0;
          break;
      }
      formatList.add(format);
    }
    Iterator<Integer> formatIterator = formatList.iterator();
    // An empty codeTypes list has no first flag to start the OR from.
    if (!formatIterator.hasNext()) {
      throw new UnsupportedOperationException("Empty collection can't be reduced.");
    }
    // OR of the flags, for example QR_CODE and CODE_128 give 256 | 1 = 257.
    int formats = formatIterator.next();
    while (formatIterator.hasNext()) {
      formats |= formatIterator.next();
    }

    final BarcodeScannerOptions options = new BarcodeScannerOptions.Builder().setBarcodeFormats(formats).build();
    scanner = BarcodeScanning.getClient(options);
  }

  @Override
  @SuppressLint("UnsafeOptInUsageError")
  public final void analyze(ImageProxy imageProxy) {
    boolean isEnabled;
    synchronized (lock) {
      isEnabled = enabled;
    }
    if (!isEnabled) {
      imageProxy.close();
      return;
    }

    long now = System.currentTimeMillis();
    if (now - lastAnalysisTime < MIN_ANALYSIS_INTERVAL_MS) {
      imageProxy.close();
      return;
    }
    // The time is stamped before the pending-task check, so a frame dropped because a scan is in
    // flight still restarts the 300 ms window.
    lastAnalysisTime = now;

    if (pendingTask != null) {
      imageProxy.close();
      return;
    }

    final Image frame = imageProxy.getImage();
    // A proxy without an underlying Image is closed unread.
    if (frame == null) {
      imageProxy.close();
      return;
    }

    int rotation = imageProxy.getImageInfo().getRotationDegrees();

    // Throws on a rotation or format that the scanner does not support, before any pixel data is
    // read.
    SizeF size;
    InputImage input = InputImage.fromMediaImage(frame, rotation);

    final int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();

    // At 90 or 270 degrees the sides swap to match the upright image the scanner reports on. For
    // example, a 640x480 proxy at 90 gives SizeF(480, 640).
    if (rotationDegrees != 90 && rotationDegrees != 270) {
      size = new SizeF(imageProxy.getWidth(), imageProxy.getHeight());
    } else {
      size = new SizeF(imageProxy.getHeight(), imageProxy.getWidth());
    }

    // The scan runs asynchronously and its result arrives only through the listeners added below.
    Task<List<Barcode>> task = scanner.process(input);

    SuccessListener onSuccessListener = new SuccessListener(this, size);
    Objects.requireNonNull(task);
    Executor mainThread = TaskExecutors.MAIN_THREAD;
    task.addOnSuccessListener(mainThread, onSuccessListener);

    task.addOnFailureListener(mainThread, new FailureListener(this));

    // The proxy is not closed in this method after a scan starts, so the Image stays valid while
    // the scanner reads it.
    task.addOnCompleteListener(new CompleteListener(imageProxy, this));

    pendingTask = task;
  }

  /**
   * Uses the same lock as analyze's read of enabled.
   */
  @Override public final void setEnabled(boolean enabled) {
    synchronized (this.lock) {
      this.enabled = enabled;
    }
  }

  @Override public final void close() {
  }

}
