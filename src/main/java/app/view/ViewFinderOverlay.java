/*
 * Draws four rounded corner brackets that frame a camera scan area, using a 4dp round-capped
 * stroke and 24dp corner curves. onLayout rebuilds the shared outlinePath when the bounds change
 * or the path is still empty, and onDraw strokes it. Below API 30, onLayout also builds a copy
 * moved 2dp down with a paint in the scanner's transparent color resource, and onDraw paints it
 * first under the main stroke. From API 30, the path becomes the view's outline instead, and the
 * shifted copy and its paint stay null.
 */
package app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.content.ContextCompat;

import io.oneqr.android.app.smartcooler.R;

import logging.Logger;

/**
 * 뷰파인더 오버레이를 정의합니다.
 */
public final class ViewFinderOverlay extends View {

    /**
     * attrs is passed as null, so no XML attributes are read.
     */
    public ViewFinderOverlay(Context context, int defStyleAttr, int defStyleRes) {
        super(context, null, defStyleAttr, defStyleRes);
    }

    public final float strokeWidth;
    public final float cornerLength;
    public final Paint strokePaint;

    public final Path outlinePath = new Path();

    /**
     * Stays null from API 30 on; onDraw uses the null to skip the shifted copy.
     */
    public Path transformedPath = null;

    public Paint transparentPaint = null;

    {
        // Instance initializers run after the super constructor, so getContext already returns the
        // context here.
        final Context context = getContext();
        final Resources resources = context.getResources();

        // Converts dp to pixels; at density 2, 4dp becomes 8px.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.getDisplayMetrics());
        cornerLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.getDisplayMetrics());

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.espCodeScannerMainBackground));
    }

    @Override
    public final void onLayout(boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // A re-layout with unchanged bounds reuses the built path; the isEmpty check covers the
        // first layout.
        if (outlinePath.isEmpty() || changed) {
            Logger.log(
                "CameraViewFinder",
                "onLayout: l=" + l + ", t=" + t + ", r=" + r + ", b=" + b,
                0,
                false,
                12
            );

            // l, t, r and b are relative to the parent, so only the sizes matter; the path uses
            // local coordinates starting at 0.
            final int width = r - l;
            final int height = b - t;

            // Clears the old segments so corners from earlier layouts do not pile up.
            outlinePath.rewind();

            final int minimumLength = 180;
            // 1000x800 gives 800/5 = 160px; a 100x100 view is raised to 180, giving 36px.
            final float innerLength = Math.max(Math.min(width, height), minimumLength) / 5.0f;

            final float wm = strokeWidth;
            // The inset of a full stroke width keeps the centered stroke inside the view's bounds.
            final RectF outlineRect = new RectF(wm, wm, width - wm, height - wm);

            // 좌상단
            final Path topLeftPath = new Path();

            // Each corner runs from innerLength along one edge to cornerLength, curves through the
            // exact corner point, then runs out to innerLength along the other edge.
            topLeftPath.moveTo(outlineRect.left, outlineRect.top + innerLength);
            topLeftPath.lineTo(outlineRect.left, outlineRect.top + cornerLength);
            topLeftPath.quadTo(
                outlineRect.left,
                outlineRect.top,
                outlineRect.left + cornerLength,
                outlineRect.top
            );

            topLeftPath.lineTo(outlineRect.left + innerLength, outlineRect.top);

            // Each corner stays its own contour, so no lines join the four brackets.
            outlinePath.addPath(topLeftPath);

            // 우상단
            final Path topRightPath = new Path();

            // The corners are traced clockwise: top-right, then bottom-right, then bottom-left.
            topRightPath.moveTo(outlineRect.right - innerLength, outlineRect.top);
            topRightPath.lineTo(outlineRect.right - cornerLength, outlineRect.top);
            topRightPath.quadTo(
                outlineRect.right,
                outlineRect.top,
                outlineRect.right,
                outlineRect.top + cornerLength
            );

            topRightPath.lineTo(outlineRect.right, outlineRect.top + innerLength);

            outlinePath.addPath(topRightPath);

            // 우하단
            final Path bottomRightPath = new Path();

            bottomRightPath.moveTo(outlineRect.right, outlineRect.bottom - innerLength);
            bottomRightPath.lineTo(outlineRect.right, outlineRect.bottom - cornerLength);
            bottomRightPath.quadTo(
                outlineRect.right,
                outlineRect.bottom,
                outlineRect.right - cornerLength,
                outlineRect.bottom
            );

            bottomRightPath.lineTo(outlineRect.right - innerLength, outlineRect.bottom);

            outlinePath.addPath(bottomRightPath);

            // 좌하단
            final Path bottomLeftPath = new Path();

            bottomLeftPath.moveTo(outlineRect.left + innerLength, outlineRect.bottom);
            bottomLeftPath.lineTo(outlineRect.left + cornerLength, outlineRect.bottom);
            bottomLeftPath.quadTo(
                outlineRect.left,
                outlineRect.bottom,
                outlineRect.left,
                outlineRect.bottom - cornerLength
            );

            bottomLeftPath.lineTo(outlineRect.left, outlineRect.bottom - innerLength);

            outlinePath.addPath(bottomLeftPath);

            if (Build.VERSION.SDK_INT < 30) {
                // 안드로이드 11 미만에서는 2dp 아래로 옮긴 경로를 투명 색으로 함께 그립니다.

                final Path path = new Path(outlinePath);

                final Matrix matrix = new Matrix();
                // The shift is converted from 2dp to pixels like the stroke width.
                matrix.setTranslate(0, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2.0f,
                    getContext().getResources().getDisplayMetrics()
                ));

                // Only the copy is moved; outlinePath keeps its place.
                path.transform(matrix);
                transformedPath = path;

                // Copying strokePaint keeps the width, the round cap and anti-aliasing; only the
                // color changes.
                final Paint paint = new Paint(strokePaint);
                final Context context = getContext();
                paint.setColor(ContextCompat.getColor(context, R.color.espCodeScannerTransparent));

                transparentPaint = paint;
            }

            // Outline.setPath is available from API 30; a new provider reading outlinePath is set
            // on each rebuild.
            if (Build.VERSION.SDK_INT >= 30) {
                // 안드로이드 11 이상 버전에서는 윤곽선을 경로로 지정합니다.
                setOutlineProvider(
                    new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setPath(outlinePath);
                        }
                    }
                );
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The shifted copy is drawn first so the main stroke paints over it.
        if (transformedPath != null && transparentPaint != null) {
            canvas.drawPath(transformedPath, transparentPaint);
        }

        // Runs on every API level.
        canvas.drawPath(outlinePath, strokePaint);
    }
}
