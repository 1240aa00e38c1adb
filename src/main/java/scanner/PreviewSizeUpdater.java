package scanner;

import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;

import codetype.CodeType;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/**
 * A one-shot layout listener. It records the preview size and sizes the scan frame from the
 * smaller side of the laid-out view.
 */
public final class PreviewSizeUpdater implements View.OnLayoutChangeListener {
    public final CameraScannerView view;

    @Override
    public final void onLayoutChange(View p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) {
        View view = (View) p1;
        Intrinsics.checkNotNullParameter(view, "view");
        // Removed at once so the frame is sized only on the first layout.
        view.removeOnLayoutChangeListener(this);
        this.view.viewSize = new SizeF(this.view.previewView.getWidth(), this.view.previewView.getHeight());
        View scanFrame = this.view.scanFrame;
        ViewGroup.LayoutParams params = scanFrame.getLayoutParams();
        int min = Math.min(p1.getWidth(), p1.getHeight());
        if (this.view.scannableCodeTypes.contains(CodeType.QR_CODE)) {
            // A QR frame is square: min/2.5 for both sides, so a 1000 px side gives 400x400. Other
            // codes get a wider frame: 1000/1.6 = 625 wide and 400 high.
            double frameSize = (double) min / 2.5d;
            params.width = MathKt.roundToInt(frameSize);
        } else {
            double squareSize = (double) min / 1.6d;
            params.width = MathKt.roundToInt(squareSize);
        }
        double frameHeight = (double) min / 2.5;
        params.height = MathKt.roundToInt(frameHeight);
        scanFrame.setLayoutParams(params);
    }

    public PreviewSizeUpdater(CameraScannerView view) {
        this.view = view;
    }
}
