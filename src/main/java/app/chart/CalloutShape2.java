/*
 * Paints a callout as three stacked sheets: a front sheet with a curved lower edge and two back
 * sheets, each stepped one pad up and to the right. paintAll sizes the pads from the node's outer
 * rectangle. It outlines the sheets with a paint built from the child helper and fills them with a
 * brush built from the spacing helper, running each pass only when its helper is non-empty. Text
 * comes last through paintTextIn, which shrinks the box by the same pads, and the canvas state
 * saved first is restored at the end.
 */
package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.image.codec.Brush;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;

class CalloutShape2 extends ShapeRenderer {
    /**
     * Both pads are set by paintAll and stay 0 until it runs, so an earlier insetBounds call only
     * cuts the height to 90%.
     */
    private float horizontalPad = 0.0f;
    private float verticalPad = 0.0f;

    CalloutShape2(Canvas g, float x, float y, ShapeNode2 callout) {
        super(g, x, y, callout);
    }

    /**
     * Keeps the left edge and drops the top by two vertical pads. The width loses two horizontal
     * pads, and the height becomes 90% of the original less two vertical pads. For example, 100×50
     * with pads 7.4 and 4.6 gives 85.2×35.8.
     */
    private Rect insetBounds(Rect bounds) {
        float x = bounds.getLeft();
        float y = bounds.getTop() + (this.verticalPad * 2.0f);
        return new Rect(x, y, bounds.getWidth() - (this.horizontalPad * 2.0f), (bounds.getHeight() * 0.9f) - (this.verticalPad * 2.0f));
    }

    @Override // app.chart.BaseDrawable
    void paintAll() {
        // A 100×50 outer rectangle gives pads of 7.4 and 4.6.
        this.horizontalPad = element.getOuterRect().getWidth() * 0.074f;
        this.verticalPad = element.getOuterRect().getHeight() * 0.092f;
        GraphicsState st = canvas.save();
        canvas.setRenderHint(4, true);
        // The front sheet starts two vertical pads below startY and is two pads narrower and
        // shorter than the outer rectangle: 85.2×45.4 for 100×50.
        Rect bounds = new Rect(startX, startY + (this.verticalPad * 2.0f), element.getOuterRect().getWidth() - (this.horizontalPad * 2.0f), element.getOuterRect().getHeight() - (this.verticalPad * 2.0f));
        Brush fillBrush = ShapeFactory.buildStroke(element.getSpacingHelper());
        PathBuilder edgePath = new PathBuilder();
        edgePath.addRect(element.getOuterRect());
        ClipPainter edgeBrush = ShapeFactory.fillPaint(element.getChildHelper(), edgePath);
        if (!element.getChildHelper().isEmpty()) {
            PathBuilder callOutPath = new PathBuilder();
            // The right edge ends at 80% of the box height and the left edge at 93%. For height
            // 45.4 these are 36.32 and 42.22 below the top, so the lower edge slopes.
            Point[] points = {new Point(bounds.getLeft(), bounds.getTop()), new Point(bounds.getLeft() + bounds.getWidth(), bounds.getTop()), new Point(bounds.getLeft() + bounds.getWidth(), bounds.getTop() + (bounds.getHeight() * 0.8f)), new Point(bounds.getLeft(), bounds.getTop() + (bounds.getHeight() * 0.93f))};
            Point c3Cutout = new Point(bounds.getLeft() + (bounds.getWidth() / 2.0f), bounds.getTop() + (bounds.getHeight() * 1.13f));
            Point c2Cutout = new Point(bounds.getLeft() + (bounds.getWidth() / 2.0f), bounds.getTop() + (bounds.getHeight() * 0.8f));
            callOutPath.lineTo(points[0], points[1]);
            callOutPath.lineTo(points[1], points[2]);
            // Both control points sit at mid-width, at 80% and 113% of the height, which bends the
            // lower edge into a wave.
            callOutPath.curveTo(points[2], c2Cutout, c3Cutout, points[3]);
            callOutPath.lineTo(points[3], points[0]);
            callOutPath.close();
            canvas.drawPath(edgeBrush, callOutPath);
            PathBuilder p1Path = new PathBuilder();
            // The middle sheet is an open polyline, one pad up and to the right of the front
            // sheet. It drops 66% of the element height, turns back one pad, and ends two vertical
            // pads below startY.
            p1Path.polyline(new Point[]{new Point(startX + this.horizontalPad, startY + (this.verticalPad * 2.0f)), new Point(startX + this.horizontalPad, startY + this.verticalPad), new Point(startX + element.getWidth() + (-this.horizontalPad), startY + this.verticalPad), new Point(startX + element.getWidth() + (-this.horizontalPad), startY + this.verticalPad + (element.getHeight() * 0.66f)), new Point(startX + element.getWidth() + (-(this.horizontalPad * 2.0f)), startY + this.verticalPad + (element.getHeight() * 0.66f)), new Point(startX + element.getWidth() + (-(this.horizontalPad * 2.0f)), startY + (this.verticalPad * 2.0f))});
            canvas.drawPath(edgeBrush, p1Path);
            PathBuilder p2Path = new PathBuilder();
            // The back sheet repeats that outline one more pad up and to the right, reaching
            // startY and the full element width.
            p2Path.polyline(new Point[]{new Point(startX + (this.horizontalPad * 2.0f), startY + this.verticalPad), new Point(startX + (this.horizontalPad * 2.0f), startY), new Point(startX + element.getWidth(), startY), new Point(startX + element.getWidth(), startY + (element.getHeight() * 0.66f)), new Point(startX + element.getWidth() + (-this.horizontalPad), startY + (element.getHeight() * 0.66f)), new Point(startX + element.getWidth() + (-this.horizontalPad), startY + this.verticalPad)});
            canvas.drawPath(edgeBrush, p2Path);
        }
        // This pass uses the same geometry as the outline pass and runs after it, so its fills
        // land on top of those outlines.
        if (!element.getSpacingHelper().isEmpty()) {
            PathBuilder callOutPath2 = new PathBuilder();
            Point[] points2 = {new Point(bounds.getLeft(), bounds.getTop()), new Point(bounds.getLeft() + bounds.getWidth(), bounds.getTop()), new Point(bounds.getLeft() + bounds.getWidth(), bounds.getTop() + (bounds.getHeight() * 0.8f)), new Point(bounds.getLeft(), bounds.getTop() + (bounds.getHeight() * 0.93f))};
            Point c3Cutout2 = new Point(bounds.getLeft() + (bounds.getWidth() / 2.0f), bounds.getTop() + (bounds.getHeight() * 1.13f));
            Point c2Cutout2 = new Point(bounds.getLeft() + (bounds.getWidth() / 2.0f), bounds.getTop() + (bounds.getHeight() * 0.8f));
            callOutPath2.lineTo(points2[0], points2[1]);
            callOutPath2.lineTo(points2[1], points2[2]);
            callOutPath2.curveTo(points2[2], c2Cutout2, c3Cutout2, points2[3]);
            callOutPath2.lineTo(points2[3], points2[0]);
            callOutPath2.close();
            canvas.fillPath(fillBrush, callOutPath2);
            PathBuilder p1Path2 = new PathBuilder();
            p1Path2.polyline(new Point[]{new Point(startX + this.horizontalPad, startY + (this.verticalPad * 2.0f)), new Point(startX + this.horizontalPad, startY + this.verticalPad), new Point(startX + element.getWidth() + (-this.horizontalPad), startY + this.verticalPad), new Point(startX + element.getWidth() + (-this.horizontalPad), startY + this.verticalPad + (element.getHeight() * 0.66f)), new Point(startX + element.getWidth() + (-(this.horizontalPad * 2.0f)), startY + this.verticalPad + (element.getHeight() * 0.66f)), new Point(startX + element.getWidth() + (-(this.horizontalPad * 2.0f)), startY + (this.verticalPad * 2.0f))});
            canvas.fillPath(fillBrush, p1Path2);
            PathBuilder p2Path2 = new PathBuilder();
            p2Path2.polyline(new Point[]{new Point(startX + (this.horizontalPad * 2.0f), startY + this.verticalPad), new Point(startX + (this.horizontalPad * 2.0f), startY), new Point(startX + element.getWidth(), startY), new Point(startX + element.getWidth(), startY + (element.getHeight() * 0.66f)), new Point(startX + element.getWidth() + (-this.horizontalPad), startY + (element.getHeight() * 0.66f)), new Point(startX + element.getWidth() + (-this.horizontalPad), startY + this.verticalPad)});
            canvas.fillPath(fillBrush, p2Path2);
        }
        paintText();
        canvas.restore(st);
    }

    @Override // app.chart.BaseDrawable
    void paintTextIn(Rect bounds) {
        // Uses the pads from the latest paintAll.
        Rect insetBounds = insetBounds(bounds);
        super.paintTextIn(insetBounds);
    }
}
