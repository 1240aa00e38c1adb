/*
 * Decodes barcodes from CameraX frames with a ZXing MultiFormatReader, one frame at a time and
 * synchronously inside analyze. The constructor sets the reader's hints to the formats of the
 * given code types and to try harder. For each accepted frame, analyze copies the luminance plane
 * into a packed array and turns it upright by the reported rotation. It then decodes with a hybrid
 * binarizer and falls back to a global-histogram one. A complete result goes to onBarcodeDetected
 * with points in the upright frame's coordinates. Other outcomes are only logged, and the proxy is
 * closed before analyze returns.
 */
package app.scan2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import android.graphics.PointF;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import codetype.CodeType;
import app.mapping.BarcodeFormatMapper;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public final class ZxingImageAnalyzer implements ImageAnalyzer {

  /**
   * Frames less than 300 ms after the last accepted one are closed unread. For example, with a
   * frame accepted at 2000 ms, one at 2250 ms is dropped and one at 2300 ms is decoded.
   */
  private static final long MIN_ANALYSIS_INTERVAL_MS = 300L;

  @Nullable public final Function1<String, Unit> onResult;
  @NonNull public final Function4<String, CodeType, List<? extends PointF>, SizeF, Unit> onBarcodeDetected;

  @NonNull public final String tag;
  /**
   * One reader is shared by all frames, and its hints are set once here. It is reset after every
   * decode attempt.
   */
  @NonNull public final MultiFormatReader reader;
  public boolean enabled;
  @NonNull public final Object lock;
  /**
   * This is true from acceptance until the end of analyze, and any frame that arrives meanwhile is
   * closed.
   */
  public boolean analyzing;
  public long lastAnalysisTime;

  /**
   * Each code type maps one-to-one to a ZXing format. onResult is null with this constructor, so
   * the status messages in analyze are not delivered.
   */
  public ZxingImageAnalyzer(@NonNull List<CodeType> codeTypes,
      @NonNull Function4<String, CodeType, List<? extends PointF>, SizeF, Unit> onBarcodeDetected) {

    this.onResult = null;
    this.onBarcodeDetected = onBarcodeDetected;

    tag = "ZxingImageAnalyzer";
    MultiFormatReader multiFormatReader = new MultiFormatReader();

    Pair[] hints = new Pair[2];
    List<BarcodeFormat> formats = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(codeTypes, 10));
    for (CodeType codeType : codeTypes) {
      BarcodeFormat format;
      switch (codeType) {
        case QR_CODE:
          format = BarcodeFormat.QR_CODE;
          break;
        case CODABAR:
          format = BarcodeFormat.CODABAR;
          break;
        case CODE_128:
          format = BarcodeFormat.CODE_128;
          break;
        case CODE_39:
          format = BarcodeFormat.CODE_39;
          break;
        case DATA_MATRIX:
          format = BarcodeFormat.DATA_MATRIX;
          break;
        case EAN_13:
          format = BarcodeFormat.EAN_13;
          break;
        case EAN_8:
          format = BarcodeFormat.EAN_8;
          break;
        case ITF:
          format = BarcodeFormat.ITF;
          break;
        case MAXICODE:
          format = BarcodeFormat.MAXICODE;
          break;
        case PDF_417:
          format = BarcodeFormat.PDF_417;
          break;
        case RSS_14:
          format = BarcodeFormat.RSS_14;
          break;
        case RSS_EXPANDED:
          format = BarcodeFormat.RSS_EXPANDED;
          break;
        case UPC_A:
          format = BarcodeFormat.UPC_A;
          break;
        case UPC_E:
          format = BarcodeFormat.UPC_E;
          break;
        case UPC_EAN_EXTENSION:
          format = BarcodeFormat.UPC_EAN_EXTENSION;
          break;
        default:
          // A CodeType added without a case here throws, so construction fails.
          throw new kotlin.NoWhenBranchMatchedException();
      }
      formats.add(format);
    }
    // POSSIBLE_FORMATS makes the reader try only the listed formats. TRY_HARDER trades speed for a
    // more thorough search.
    hints[0] = new Pair<>(DecodeHintType.POSSIBLE_FORMATS, formats);
    hints[1] = new Pair<>(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    multiFormatReader.setHints(MapsKt.mapOf(hints));

    reader = multiFormatReader;

    analyzing = false;
    enabled = true;
    lastAnalysisTime = 0L;
    lock = new Object();
  }

  @Override
  public final void analyze(@NonNull ImageProxy imageProxy) {
    boolean isEnabled;
    synchronized (this.lock) {
      isEnabled = this.enabled;
    }
    // The enabled flag is read under lock, but analyzing is checked without it.
    if (!isEnabled || this.analyzing) {
      imageProxy.close();
      return;
    }

    long now = System.currentTimeMillis();
    if (now - this.lastAnalysisTime < MIN_ANALYSIS_INTERVAL_MS) {
      imageProxy.close();
      return;
    }
    this.lastAnalysisTime = now;

    analyzing = true;

    byte[] rowData;
    // Only plane 0, the luminance plane, is copied, row by row at its row stride, so the array
    // is tightly packed width times height.
    ByteBuffer imageBuffer = imageProxy.getPlanes()[0].getBuffer();
    // Rows can be padded past the width, so each row starts at row times rowStride in the buffer
    // but at row times width in the array. For example, with width 640 and stride 704, row 2 is
    // read from 1408 into 1280.
    int rowStride = imageProxy.getPlanes()[0].getRowStride();

    rowData = new byte[imageProxy.getWidth() * imageProxy.getHeight()];

    for (int row = 0; row < imageProxy.getHeight(); row++) {
      imageBuffer.position(row * rowStride);
      imageBuffer.get(rowData, row * imageProxy.getWidth(), imageProxy.getWidth());
    }

    int imageProxyWidth = imageProxy.getWidth();
    int imageProxyHeight = imageProxy.getHeight();

    LumaFrame frame = new LumaFrame(rowData, imageProxyWidth, imageProxyHeight);

    int rotation = imageProxy.getImageInfo().getRotationDegrees();

    // Any rotation other than 90, 180 or 270 leaves frame as the unrotated copy.
    byte[] rotated = null;

    // rotate the luminance plane so the decoder sees the frame upright
    switch (rotation) {
      // This turns the frame clockwise: source (x, y) lands at row x, column height-1-y of a frame
      // height wide. For width 4 and height 2, source (0, 0) goes to index 0*2+2-0-1 = 1, the
      // top-right of the new 2-wide frame.
      case 90:
        rotated = new byte[rowData.length];

        for (int y = 0; y < imageProxyHeight; y++)
          for (int x = 0; x < imageProxyWidth; x++)
            rotated[(x * imageProxyHeight) + imageProxyHeight - y - 1] = frame.data[(y * imageProxyWidth) + x];

        frame = new LumaFrame(rotated, imageProxyHeight, imageProxyWidth);
        break;

      // Source (x, y) lands at (width-1-x, height-1-y). For width 4 and height 2, index 0 goes to
      // (1*4)+3 = 7, the last byte.
      case 180:
          rotated = new byte[rowData.length];

          for (int y = 0; y < imageProxyHeight; y++)
            for (int x = 0; x < imageProxyWidth; x++)
              rotated[((imageProxyHeight - y - 1) * imageProxyWidth) + imageProxyWidth - x - 1] = frame.data[(y * imageProxyWidth) + x];

          frame = new LumaFrame(rotated, imageProxyWidth, imageProxyHeight);
          break;

      // This turns the frame counterclockwise: source (width-1-x, y) lands at row x, column y. For
      // width 4 and height 2, the top-right source pixel (3, 0) goes to index 0.
      case 270:
          rotated = new byte[rowData.length];

          for (int y = 0; y < imageProxyHeight; y++)
            for (int x = 0; x < imageProxyWidth; x++)
              rotated[(x * imageProxyHeight) + y] = frame.data[(y * imageProxyWidth) + imageProxyWidth - x - 1];

          frame = new LumaFrame(rotated, imageProxyHeight, imageProxyWidth);
        break;
    }

    byte[] luma = frame.data;
    int width = frame.width;
    int height = frame.height;

    // The crop covers the whole upright frame, and the image is not mirrored.
    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luma, width, height, 0, 0, width, height, false);
    ArrayList<PointF> points = null;

    try {
      Result result;
      try {
        // Only NotFoundException from this first try triggers the GlobalHistogramBinarizer retry.
        // A second NotFoundException reaches the outer catch.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        // If no hints are set yet, decodeWithState sets up the reader before it decodes.
        result = reader.decodeWithState(bitmap);
      } catch (NotFoundException notFound) {
        // retry with the other binarizer
        BinaryBitmap bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
        result = reader.decodeWithState(bitmap);
      }

      String text = result.getText();
      ResultPoint[] resultPoints = result.getResultPoints();

      if (resultPoints != null) {
        int n = resultPoints.length;
        points = new ArrayList<>(n);
        for (ResultPoint element : resultPoints) {
          float x = element.getX();
          float y = element.getY();
          points.add(new PointF(x, y));
        }
      }

      BarcodeFormat barcodeFormat = result.getBarcodeFormat();
      CodeType type = BarcodeFormatMapper.toCodeType(barcodeFormat);
      // A result counts only with text, at least one point, and a format that the mapper turns
      // into a CodeType. The size passed is the rotated frame's size, which matches the points'
      // coordinates.
      if (text != null && points != null && !points.isEmpty() && type != null) {
        this.onBarcodeDetected.invoke(text, type, points,
            new SizeF(frame.width, frame.height));
      } else {
        String msg = "result: [" + text + ", " + result.getResultPoints() + ", " + result.getBarcodeFormat() + "]";
        Logger.log(this.tag, "analyze(): invalid data. Ignore. " + msg, 0, false, 12);
        if (onResult != null) {
          onResult.invoke("invalid data ignore");
        }
      }
    } catch (NotFoundException notFound) {
      Logger.log(this.tag, "no result", 0, false, 12);
      if (onResult != null) {
        onResult.invoke("not found");
      }
    } catch (Exception e) {
      Logger.log(this.tag, "unknown error.", 0, true, 4);
      if (onResult != null) {
        onResult.invoke("unknown error, " + e.getMessage());
      }
    } finally {
      // This clears the reader's per-decode state whether decoding succeeded or threw.
      reader.reset();
    }

    // The proxy is closed only after decoding, so CameraX cannot reuse the buffer while it is
    // still being read.
    imageProxy.close();
    if (onResult != null) {
      onResult.invoke("image closed");
    }
    if (onResult != null) {
      onResult.invoke("-----------------");
    }
    // Clearing the flag lets the next frame, at least 300 ms later, be decoded.
    analyzing = false;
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
