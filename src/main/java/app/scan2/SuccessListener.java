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
            if (text != null && corners != null && corners.length > 0 && type != null) {
                List<PointF> points = new ArrayList<>(corners.length);
                for (Point corner : corners) {
                    points.add(new PointF(corner.x, corner.y));
                }
                analyzer.onBarcodeDetected.invoke(text, type, points, size);
                return;
            }
        }
        Logger.log("BarcodeImageAnalyzer", "analyze(): no usable barcode in " + barcodes.size(), 0, false, 12);
    }

    /** The ML Kit format flags of the analyzer's constructor, back to the code type. */
    static CodeType toCodeType(int format) {
        switch (format) {
            case 256: return CodeType.QR_CODE;
            case 8: return CodeType.CODABAR;
            case 1: return CodeType.CODE_128;
            case 2: return CodeType.CODE_39;
            case 16: return CodeType.DATA_MATRIX;
            case 32: return CodeType.EAN_13;
            case 64: return CodeType.EAN_8;
            case 128: return CodeType.ITF;
            case 2048: return CodeType.PDF_417;
            case 512: return CodeType.UPC_A;
            case 1024: return CodeType.UPC_E;
            default: return null;
        }
    }
}
