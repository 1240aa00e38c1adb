/*
 * Turns ML Kit's barcode list for one frame into at most one detection. It takes the first barcode
 * whose raw text, corner points and format are all usable, converts its corners to float points,
 * and passes them with the text, code type and frame size to the analyzer's onBarcodeDetected
 * callback. If no barcode qualifies, it only logs.
 */
package app.scan2;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.SizeF;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.List;

import codetype.CodeType;
import logging.Logger;

/** Hands the first barcode with text, corner points and a known format to the analyzer's callback. */
public final class SuccessListener implements OnSuccessListener<List<Barcode>> {
    public final BarcodeImageAnalyzer analyzer;
    /**
     * The frame size, passed unchanged to the callback with each detection.
     */
    public final SizeF size;

    public SuccessListener(BarcodeImageAnalyzer analyzer, SizeF size) {
        this.analyzer = analyzer;
        this.size = size;
    }

    @Override
    public void onSuccess(List<Barcode> barcodes) {
        for (Barcode barcode : barcodes) {
            String text = barcode.getRawValue();
            Point[] corners = barcode.getCornerPoints();
            CodeType type = toCodeType(barcode.getFormat());
            // A barcode missing any of the three is skipped and the loop moves to the next one.
            if (text != null && corners != null && corners.length > 0 && type != null) {
                List<PointF> points = new ArrayList<>(corners.length);
                for (Point corner : corners) {
                    points.add(new PointF(corner.x, corner.y));
                }
                analyzer.onBarcodeDetected.invoke(text, type, points, size);
                // Returning here reports only the first usable barcode; any later ones in the same
                // frame are ignored.
                return;
            }
        }
        // Also reached for an empty list, which logs a count of 0.
        Logger.log("BarcodeImageAnalyzer", "analyze(): no usable barcode in " + barcodes.size(), 0, false, 12);
    }

    /** The ML Kit format flags of the analyzer's constructor, back to the code type. */
    static CodeType toCodeType(int format) {
        switch (format) {
            case Barcode.FORMAT_QR_CODE: return CodeType.QR_CODE;
            case Barcode.FORMAT_CODABAR: return CodeType.CODABAR;
            case Barcode.FORMAT_CODE_128: return CodeType.CODE_128;
            case Barcode.FORMAT_CODE_39: return CodeType.CODE_39;
            case Barcode.FORMAT_DATA_MATRIX: return CodeType.DATA_MATRIX;
            case Barcode.FORMAT_EAN_13: return CodeType.EAN_13;
            case Barcode.FORMAT_EAN_8: return CodeType.EAN_8;
            case Barcode.FORMAT_ITF: return CodeType.ITF;
            case Barcode.FORMAT_PDF417: return CodeType.PDF_417;
            case Barcode.FORMAT_UPC_A: return CodeType.UPC_A;
            case Barcode.FORMAT_UPC_E: return CodeType.UPC_E;
            // Formats not listed, such as Aztec, give null, so their barcodes are never reported.
            default: return null;
        }
    }
}
