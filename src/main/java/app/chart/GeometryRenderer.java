/*
 * A ShapeRenderer whose outline path is just the bounds rectangle, and whose text area is the
 * bounds passed through RectConverter.convert before the base class paints the text.
 */
package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class GeometryRenderer extends ShapeRenderer {
    GeometryRenderer(Canvas canvas, float width, float height, ShapeNode2 node) {
        super(canvas, width, height, node);
    }

    @Override
    PathBuilder createPathBuilder(Rect bounds) {
        PathBuilder graphicsPath = new PathBuilder();
        graphicsPath.addRect(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
        return graphicsPath;
    }

    @Override
    void paintTextIn(Rect bounds) {
        super.paintTextIn(RectConverter.convert(bounds));
    }
}
