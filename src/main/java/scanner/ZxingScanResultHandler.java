package scanner;

import android.graphics.PointF;
import android.util.SizeF;

import codetype.CodeType;

import java.util.List;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Scan callback used with the zxing analyzer. It forwards the result with scaled set to true: ZXing's points lie
 * inside the code, so the outline through them is scaled up.
 */
public final class ZxingScanResultHandler extends Lambda implements Function4 {
    public final CameraScannerView view;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        String content = (String) p1;
        CodeType codeType = (CodeType) p2;
        List<PointF> coordinates = (List<PointF>) p3;
        SizeF imageSize = (SizeF) p4;
        // A null argument throws here, before the view is called.
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(codeType, "codeType");
        Intrinsics.checkNotNullParameter(coordinates, "points");
        Intrinsics.checkNotNullParameter(imageSize, "imageSize");
        CameraScannerView.onCodeScanned(this.view, content, codeType, coordinates, imageSize, true);
        return Unit.INSTANCE;
    }

    public ZxingScanResultHandler(CameraScannerView view) {
        // Arity 4 matches the four arguments of invoke.
        super(4);
        this.view = view;
    }
}
