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
 * Scan callback used with the ML Kit analyzer. It forwards the result with scaled set to false:
 * ML Kit's points are the code's corners.
 */
public final class ScanResultHandler extends Lambda implements Function4 {
    public final CameraScannerView view;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        // Function4 passes its arguments untyped, so each cast fails at once if the analyzer
        // passes a different type.
        String content = (String) p1;
        CodeType codeType = (CodeType) p2;
        List<PointF> coordinates = (List<PointF>) p3;
        SizeF imageSize = (SizeF) p4;
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(codeType, "codeType");
        Intrinsics.checkNotNullParameter(coordinates, "points");
        Intrinsics.checkNotNullParameter(imageSize, "imageSize");
        CameraScannerView.onCodeScanned(this.view, content, codeType, coordinates,imageSize, false);
        return Unit.INSTANCE;
    }

    public ScanResultHandler(CameraScannerView view) {
        // The arity passed to Lambda is 4, matching the four arguments invoke takes.
        super(4);
        this.view = view;
    }
}
