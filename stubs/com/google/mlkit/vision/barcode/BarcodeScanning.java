// Stand-in for ML Kit's barcode scanner (com.google.mlkit:barcode-scanning, not on Maven Central). The scanner
// hands the frame's luminance plane to ZXing, and reports what ZXing reads as ML Kit would: corner points in the
// upright frame (turned by the frame's rotation) and the ML Kit format flag.
package com.google.mlkit.vision.barcode;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike ML Kit, which runs its own detection models off the calling thread, this scanner decodes
 * with ZXing and completes the task before process returns, with at most one barcode per frame.
 */
public final class BarcodeScanning {
    // ML Kit flag and ZXing format, pairwise.
    private static final int[] FLAGS = {Barcode.FORMAT_CODE_128, Barcode.FORMAT_CODE_39, Barcode.FORMAT_CODE_93,
            Barcode.FORMAT_CODABAR, Barcode.FORMAT_DATA_MATRIX, Barcode.FORMAT_EAN_13, Barcode.FORMAT_EAN_8,
            Barcode.FORMAT_ITF, Barcode.FORMAT_QR_CODE, Barcode.FORMAT_UPC_A, Barcode.FORMAT_UPC_E,
            Barcode.FORMAT_PDF417, Barcode.FORMAT_AZTEC};
    private static final BarcodeFormat[] ZXING = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        int mask = options.getBarcodeFormats();
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < FLAGS.length; i++) {
            if (mask == Barcode.FORMAT_ALL_FORMATS || (mask & FLAGS[i]) != 0) {
                formats.add(ZXING[i]);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return new BarcodeScanner() {
            private boolean closed;

            @Override
            public Task<List<Barcode>> process(InputImage image) {
                TaskCompletionSource<List<Barcode>> source = new TaskCompletionSource<>();
                if (closed) {
                    source.setException(new IllegalStateException("This detector is already closed!"));
                } else if (image.getMediaImage().getFormat() != ImageFormat.YUV_420_888) {
                    // Fails on JPEG media images, which InputImage accepts and ML Kit's scanner
                    // reads.
                    source.setException(new IllegalArgumentException("stand-in reads YUV_420_888 frames only"));
                } else {
                    source.setResult(read(image, hints));
                }
                return source.getTask();
            }

            @Override
            public void close() {
                closed = true;
            }
        };
    }

    private static List<Barcode> read(InputImage image, Map<DecodeHintType, Object> hints) {
        Image frame = image.getMediaImage();
        int w = frame.getWidth();
        int h = frame.getHeight();
        Image.Plane luma = frame.getPlanes()[0];
        ByteBuffer buffer = luma.getBuffer().duplicate();
        buffer.rewind();
        byte[] data = new byte[w * h];
        for (int row = 0; row < h; row++) {
            buffer.position(row * luma.getRowStride());
            buffer.get(data, row * w, w);
        }
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(
                    new HybridBinarizer(new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false))));
        } catch (NotFoundException e) {
            return Collections.emptyList();
        }
        // These are ZXing's result points, not the four corners ML Kit gives: a QR code yields
        // mainly its finder-pattern centres, and a linear code yields two points on its scan line.
        ResultPoint[] found = result.getResultPoints();
        Point[] corners = new Point[found == null ? 0 : found.length];
        for (int i = 0; i < corners.length; i++) {
            corners[i] = upright((int) found[i].getX(), (int) found[i].getY(), w, h, image.getRotationDegrees());
        }
        int flag = 0;
        for (int i = 0; i < ZXING.length; i++) {
            if (ZXING[i] == result.getBarcodeFormat()) {
                flag = FLAGS[i];
            }
        }
        return Collections.singletonList(new Barcode(result.getText(), corners, flag));
    }

    // A point of the w x h frame in the frame turned clockwise by rotation degrees.
    private static Point upright(int x, int y, int w, int h, int rotation) {
        switch (rotation) {
            case 90:
                return new Point(h - 1 - y, x);
            case 180:
                return new Point(w - 1 - x, h - 1 - y);
            case 270:
                return new Point(y, w - 1 - x);
            default:
                return new Point(x, y);
        }
    }
}
