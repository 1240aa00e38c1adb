/*
 * Runs once, after the first layout change it sees, to record the preview view's size on the
 * scanner and size the scan frame from the shorter side of the laid-out view. QR scanning gets a
 * square frame; other code types get a wider one of the same height.
 */
package scanner;

import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;

import codetype.CodeType;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class PreviewSizeUpdater implements View.OnLayoutChangeListener {
    public final CameraScannerView scannerView;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Removing itself first makes every later layout leave the frame size alone.
        view.removeOnLayoutChangeListener(this);
        this.scannerView.viewSize = new SizeF(this.scannerView.previewView.getWidth(), this.scannerView.previewView.getHeight());
        View scanFrame = this.scannerView.scanFrame;
        ViewGroup.LayoutParams params = scanFrame.getLayoutParams();
        int min = Math.min(view.getWidth(), view.getHeight());
        if (this.scannerView.scannableCodeTypes.contains(CodeType.QR_CODE)) {
            // With a shorter side of 1000, QR gives 400 × 400 and other types give 625 × 400,
            // since only the width divisor changes.
            double squareSide = (double) min / 2.5d;
            params.width = MathKt.roundToInt(squareSide);
        } else {
            double wideWidth = (double) min / 1.6d;
            params.width = MathKt.roundToInt(wideWidth);
        }
        double frameHeight = (double) min / 2.5;
        params.height = MathKt.roundToInt(frameHeight);
        scanFrame.setLayoutParams(params);
    }

    public PreviewSizeUpdater(CameraScannerView scannerView) {
        this.scannerView = scannerView;
    }
}
