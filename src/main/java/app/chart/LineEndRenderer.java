package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.core.system.drawing.shapes.LineCap;
import app.image.codec.Brush;

/**
 * Draws lines, curves and paths whose pen carries custom end caps.
 */
interface LineEndRenderer {

    void drawLine(Canvas g, Brush pen, LineCap startCap, LineCap endCap, float x1, float y1, float x2, float y2);

    void drawCurve(Canvas g, Brush pen, LineCap startCap, LineCap endCap, float x1, float y1, float x2, float y2,
            float x3, float y3);

    void drawPath(Canvas g, Brush pen, LineCap startCap, LineCap endCap, PathBuilder path);

    void drawPoints(Canvas g, Brush pen, LineCap startCap, LineCap endCap, Point[] points, int offset, int count,
            float tension);
}
