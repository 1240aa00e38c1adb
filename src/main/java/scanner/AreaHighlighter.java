/*
 * Runs once a code has been found: it stops the idle scan loop, animates the scan frame onto the
 * code's bounds, and processes the content when that animation ends. Meanwhile it rebuilds the
 * highlight view's path from the area vertexes, optionally scales it about its own center, and
 * asks for a redraw. The frame animation and the path drawing run independently, so the outline
 * can show before processing starts.
 */
package scanner;

import android.animation.AnimatorSet;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

import app.view.HighlightView;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AreaHighlighter implements Runnable {
    public final String content;
    public final CameraScannerView view;

    public final VisualizationInfo visualizationInfo;

    /**
     * When true, the outline is scaled by visualizationInfo.scale; when false it is drawn at the
     * vertexes as given.
     */
    public final boolean scaled;

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(view, "this$0");
        Intrinsics.checkNotNullParameter(visualizationInfo, "$visualizationInfo");
        Intrinsics.checkNotNullParameter(content, "$content");
        // isIdle is cleared before the cancel, so AnimatorEndListener, which restarts on end only
        // while isIdle is set, does not restart an animation this cancel ends.
        view.isIdle = false;
        RectF contentCoordinates = visualizationInfo.bounds;
        ProcessContentAction processContentAction = new ProcessContentAction(view, content);
        AnimatorSet animatorSet = view.scanAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // Moves the frame's center onto the code's center and scales it to the code's size. With
        // left 100 and right 300 the center is 200, so a code centered at 500 gives translationX
        // 300; a code 100 wide over a 200 wide frame gives scaleX 0.5.
        view.scanFrame.animate().translationX(
                        contentCoordinates.centerX() - ((float) (view.scanFrame.getLeft() + view.scanFrame.getRight()) * 0.5f))
                .translationY(
                        contentCoordinates.centerY() - ((float) (view.scanFrame.getTop() + view.scanFrame.getBottom()) * 0.5f))
                .scaleX(contentCoordinates.width() / (float) view.scanFrame.getWidth())
                .scaleY(contentCoordinates.height() / (float) view.scanFrame.getHeight())
                .setDuration(200L).withEndAction(processContentAction::invoke).start();

        HighlightView overlayView = view.highlightView;
        List<PointF> areaVertexes = visualizationInfo.areaVertexes;

        float scale = 1.0f;
        if (scaled) {
            scale = visualizationInfo.scale;
        }

        Objects.requireNonNull(overlayView);
        Intrinsics.checkNotNullParameter(areaVertexes, "areaVertexes");
        // With fewer than two vertexes the path is left untouched and no redraw is requested.
        if (areaVertexes.size() >= 2) {
            overlayView.path.rewind();
            PointF firstVertex = CollectionsKt.first(areaVertexes);
            overlayView.path.moveTo(firstVertex.x, firstVertex.y);
            int restSize = areaVertexes.size() - 1;
            List<PointF> drawVertexes;
            if (restSize <= 0) {
                drawVertexes = CollectionsKt.emptyList();
            } else if (restSize == 1) {
                drawVertexes = CollectionsKt.listOf(CollectionsKt.last(areaVertexes));
            } else {
                ArrayList<PointF> result = new ArrayList(restSize);
                if (areaVertexes instanceof RandomAccess) {
                    int i = 1;
                    int l = areaVertexes.size();
                    while (i < l){
                        result.add(areaVertexes.get(i));
                        i++;
                    }
                } else {
                    ListIterator<PointF> iterator = areaVertexes.listIterator(1);
                    while (iterator.hasNext()) {
                        result.add(iterator.next());
                    }
                }
                drawVertexes = result;
            }
            if (drawVertexes.size() == 1) {
                // Two vertexes only give a line, so two points 16 units below the second vertex
                // are added. From v0 and v1 the path runs v0, v1, (v1.x, v1.y + 16), (v0.x, v1.y +
                // 16), then closes back to v0.
                drawVertexes = CollectionsKt.plus(drawVertexes,
                            CollectionsKt.listOf(new PointF(drawVertexes.get(0).x, drawVertexes.get(0).y + 16), new PointF(areaVertexes.get(0).x, drawVertexes.get(0).y + 16)));
            }
            for (PointF vertex : drawVertexes) {
                overlayView.path.lineTo(vertex.x, vertex.y);
            }
            overlayView.path.close();

            Matrix matrix = new Matrix();
            RectF bounds = new RectF();
            overlayView.path.computeBounds(bounds, true);
            // Scaling about the path's own bounds center keeps the outline centered on the code
            // while it grows or shrinks.
            matrix.setScale(scale, scale, bounds.centerX(), bounds.centerY());
            overlayView.path.transform(matrix);

            overlayView.postInvalidate();
        }
    }

    public AreaHighlighter(CameraScannerView view, VisualizationInfo visualizationInfo, boolean scaled, String content) {
        super();
        this.view = view;
        this.visualizationInfo = visualizationInfo;
        this.scaled = scaled;
        this.content = content;
    }
}
