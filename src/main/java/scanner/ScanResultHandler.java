package scanner;

import android.graphics.PointF;
import android.util.SizeF;

import code.CodeType;

import java.util.List;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import p6.b_2;

import qi.r_2;

/**
 * Scan callback used with the ML Kit analyzer. It forwards the result with continuous set to
 * false.
 */
public final class ScanResultHandler extends ri.j_2 implements r_2 {
    public final CameraScannerView view;

    @Override
    public final Object v(Object p1, Object p2, Object p3, Object p4) {
        String content = (String) p1;
        CodeType codeType = (CodeType) p2;
        List<PointF> coordinates = (List<PointF>) p3;
        SizeF imageSize = (SizeF) p4;
        b_2.p(content, "content");
        b_2.p(codeType, "codeType");
        b_2.p(coordinates, "points");
        b_2.p(imageSize, "imageSize");
        CameraScannerView.onCodeScanned(this.view, content, codeType, coordinates,imageSize, false);
        // Returns the unit value because the result is not used.
        return gi.r_2.a;
    }

    public ScanResultHandler(CameraScannerView view) {
        super(4);
        this.view = view;
    }
}
