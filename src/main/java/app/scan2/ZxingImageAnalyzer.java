package app.scan2;

import a9.o1_2;

import android.graphics.PointF;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.codes.CodeType;
import app.mapping.BarcodeFormatMapper;

import c0.r1_2;

import gi.j_2;
import gi.r_2;

import hi.b0_2;
import hi.o_2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import pa.m8_2;

import qi.l_2;

import sd.h_2;
import sd.i_2;
import sd.m_2;

/**
 * Camera frame analyzer that decodes the luminance plane with a multi-format reader, one frame at
 * a time and at most every 300 ms.
 */
public final class ZxingImageAnalyzer implements ImageAnalyzer {

  private static final long MIN_ANALYSIS_INTERVAL_MS = 300L;

  @Nullable public final l_2<String, r_2> onResult;
  @NonNull public final qi.r_2<String, CodeType, List<? extends PointF>, SizeF, r_2> onBarcodeDetected;

  @NonNull public final String tag;
  @NonNull public final h_2 reader;
  public boolean enabled;
  @NonNull public final Object lock;
  /**
   * Set while a frame is being decoded; frames that arrive in that time are closed unread. It is
   * not guarded by the lock.
   */
  public boolean analyzing;
  public long lastAnalysisTime;

  public ZxingImageAnalyzer(@NonNull List<CodeType> codeTypes,
      @NonNull qi.r_2<String, CodeType, List<? extends PointF>, SizeF, r_2> onBarcodeDetected) {

    this.onResult = null;
    this.onBarcodeDetected = onBarcodeDetected;

    tag = "ZxingImageAnalyzer";
    h_2 multiFormatReader = new h_2();

    j_2[] hints = new j_2[2];
    List<sd.a_2> formats = new ArrayList<>(o_2.F(codeTypes, 10));
    for (CodeType codeType : codeTypes) {
      sd.a_2 format;
      switch (codeType.ordinal()) {
        case 0:
          format = sd.a_2.QR_CODE;
          break;
        case 1:
          format = sd.a_2.CODABAR;
          break;
        case 2:
          format = sd.a_2.CODE_128;
          break;
        case 3:
          format = sd.a_2.CODE_39;
          break;
        case 4:
          format = sd.a_2.DATA_MATRIX;
          break;
        case 5:
          format = sd.a_2.EAN_13;
          break;
        case 6:
          format = sd.a_2.EAN_8;
          break;
        case 7:
          format = sd.a_2.ITF;
          break;
        case 8:
          format = sd.a_2.MAXICODE;
          break;
        case 9:
          format = sd.a_2.PDF_417;
          break;
        case 10:
          format = sd.a_2.RSS_14;
          break;
        case 11:
          format = sd.a_2.RSS_EXPANDED;
          break;
        case 12:
          format = sd.a_2.UPC_A;
          break;
        case 13:
          format = sd.a_2.UPC_E;
          break;
        case 14:
          format = sd.a_2.UPC_EAN_EXTENSION;
          break;
        default:
          // A CodeType ordinal outside 0 to 14 throws here, so construction fails.
          throw new gi.h_2();
      }
      formats.add(format);
    }
    hints[0] = new j_2<>(sd.d_2.POSSIBLE_FORMATS, formats);
    // TRY_HARDER makes the reader search longer, which costs time on each frame.
    hints[1] = new j_2<>(sd.d_2.TRY_HARDER, Boolean.TRUE);
    multiFormatReader.c(b0_2.E(hints));

    reader = multiFormatReader;

    analyzing = false;
    enabled = true;
    lastAnalysisTime = 0L;
    lock = new Object();
  }

  @Override
  public final void analyze(@NonNull androidx.camera.core.l_2 imageProxy) {
    boolean isEnabled;
    synchronized (this.lock) {
      isEnabled = this.enabled;
    }
    if (!isEnabled || this.analyzing) {
      ((androidx.camera.core.d_2) imageProxy).close();
      return;
    }

    long now = System.currentTimeMillis();
    if (now - this.lastAnalysisTime < MIN_ANALYSIS_INTERVAL_MS) {
      ((androidx.camera.core.d_2) imageProxy).close();
      return;
    }
    this.lastAnalysisTime = now;

    analyzing = true;

    androidx.camera.core.d_2 frame = (androidx.camera.core.d_2) imageProxy;
    byte[] rowData;
    // Only plane 0, the luminance plane, is copied. Row stride is not taken into account, so the
    // array is treated as tightly packed width times height.
    ByteBuffer imageBuffer = ((androidx.camera.core.a_2.a_3) frame.j()[0]).a();

    rowData = new byte[imageBuffer.remaining()];

    imageBuffer.get(rowData);

    r1_2 forwardingImageProxy = (r1_2) imageProxy;
    int imageProxyWidth = forwardingImageProxy.getWidth();
    int imageProxyHeight = forwardingImageProxy.getHeight();

    LumaFrame lf = new LumaFrame(rowData, imageProxyWidth, imageProxyHeight);

    int rotation = forwardingImageProxy.c.b();

    byte[] rotated = null;

    // rotate the luminance plane so the decoder sees the frame upright
    switch (rotation) {
      case 90:
        rotated = new byte[rowData.length];

        for (int y = 0; y < imageProxyHeight; y++)
          for (int x = 0; x < imageProxyWidth; x++)
            rotated[(x * imageProxyHeight) + imageProxyHeight - y - 1] = lf.data[(y * imageProxyWidth) + x];

        lf = new LumaFrame(rotated, imageProxyHeight, imageProxyWidth);
        break;

      case 180:
          rotated = new byte[rowData.length];

          for (int y = 0; y < imageProxyHeight; y++)
            for (int x = 0; x < imageProxyWidth; x++)
              rotated[((imageProxyHeight - y - 1) * imageProxyWidth) + imageProxyWidth - x - 1] = lf.data[(y * imageProxyWidth) + x];

          lf = new LumaFrame(rotated, imageProxyWidth, imageProxyHeight);
          break;

      case 270:
          rotated = new byte[rowData.length];

          for (int y = 0; y < imageProxyHeight; y++)
            for (int x = 0; x < imageProxyWidth; x++)
              rotated[(x * imageProxyHeight) + y] = lf.data[(y * imageProxyWidth) + imageProxyWidth - x - 1];

          lf = new LumaFrame(rotated, imageProxyHeight, imageProxyWidth);
        break;
    }

    LumaFrame data = lf;
    byte[] datum = data.data;
    int width = data.width;
    int height = data.height;

    sd.j_2 source = new sd.j_2(datum, width, height, width, height);
    ArrayList<PointF> points = null;

    try {
      m_2 result;
      try {
        h_2 currentReader = reader;
        o1_2 bitmap = new o1_2(new wd.g_2(source));
        // If no hints are set yet, c(null) sets up the reader before it decodes.
        if (currentReader.b == null) {
          currentReader.c(null);
        }
        result = currentReader.b(bitmap);
      } catch (i_2 notFound) {
        // retry with the other binarizer
        h_2 currentReader = reader;
        o1_2 bitmap = new o1_2(new wd.f_2(source));
        if (currentReader.b == null) {
          currentReader.c(null);
        }
        result = currentReader.b(bitmap);
      }

      String text = result.a;
      sd.o_2[] resultPoints = result.c;

      if (resultPoints != null) {
        int n = resultPoints.length;
        points = new ArrayList<>(n);
        for (sd.o_2 element : resultPoints) {
          float x = element.a;
          float y = element.b;
          points.add(new PointF(x, y));
        }
      }

      sd.a_2 barcodeFormat = result.d;
      CodeType type = BarcodeFormatMapper.toCodeType(barcodeFormat);
      // A result is passed on only when it has text, at least one point and a known type;
      // otherwise it is logged and ignored.
      if (text != null && points != null && !points.isEmpty() && type != null) {
        this.onBarcodeDetected.v(text, type, points,
            new SizeF(lf.width, lf.height));
      } else {
        String msg = "result: [" + text + ", " + result.c + ", " + result.d + "]";
        m8_2.k(this.tag, "analyze(): invalid data. Ignore. " + msg, 0, false, 12);
        if (onResult != null) {
          onResult.invoke("invalid data ignore");
        }
      }
    } catch (i_2 notFound) {
      m8_2.k(this.tag, "no result", 0, false, 12);
      if (onResult != null) {
        onResult.invoke("not found");
      }
    } catch (Exception e) {
      m8_2.k(this.tag, "unknown error.", 0, true, 4);
      if (onResult != null) {
        onResult.invoke("unknown error, " + e.getMessage());
      }
    } finally {
      // The reader is reset after every attempt, whether or not it succeeded.
      reader.reset();
    }

    // The frame is closed only after decoding. An exception thrown outside the try block would
    // leave it open and leave analyzing set to true.
    frame.close();
    if (onResult != null) {
      onResult.invoke("image closed");
    }
    if (onResult != null) {
      onResult.invoke("-----------------");
    }
    analyzing = false;
  }

  @Override public final void setEnabled(boolean enabled) {
    synchronized (this.lock) {
      this.enabled = enabled;
    }
  }

  @Override public final void close() {
  }
}
