package scanner;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/** Where a scanned code lies in the view: the frame's target bounds, the code's outline and the outline's scale. */
public final class VisualizationInfo {
    public final RectF bounds;
    public final List<PointF> areaVertexes;
    public final float scale;

    public VisualizationInfo(RectF bounds, List<PointF> areaVertexes, float scale) {
        this.bounds = bounds;
        this.areaVertexes = areaVertexes;
        this.scale = scale;
    }
}
