/*
 * Draws an element's pattern items as vector paths inside the element's outer rectangle.
 * renderPages saves the canvas state and builds one brush from the spacing helper. It then asks
 * collectTiles for one ShapeState per pattern item, each holding a PathBuilder path scaled into
 * that rectangle. Each path is then clipped through a child-helper fill paint, filled with the
 * brush, or both, depending on its two flags and on whether each helper is empty. The parent class
 * paints text last, and the saved state is restored on both the no-pattern exit and the normal
 * exit.
 */
package app.chart;

import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class PageRenderer extends ShapeRenderer {
    PageRenderer(Canvas canvas, float x, float y, ShapeNode2 aTPageNode) {
        super(canvas, x, y, aTPageNode);
    }

    /**
     * Returns null when the element has no pattern, which renderPages treats as text only;
     * otherwise the array holds exactly one entry per pattern item, in item order.
     */
    private ShapeState[] collectTiles(Rect rect) {
        if (element.getPattern() == null) {
            return null;
        }
        ItemHolder e = element.getPattern();
        int size = e.getItems().size();
        ShapeState[] aTPagePathArr = new ShapeState[size];
        for (int i = 0; i < aTPagePathArr.length; i++) {
            aTPagePathArr[i] = new ShapeState();
        }
        // The rectangle is truncated to whole units here, so a rectangle starting at x 10.7 maps
        // points from x 10.
        int x = (int) rect.getX();
        int y = (int) rect.getY();
        int width = (int) rect.getWidth();
        int height = (int) rect.getHeight();
        // penX and penY hold the current pen position. They are declared outside the item loop, so a
        // line or curve in one item starts where the previous item ended unless a code 2 entry
        // resets them.
        float penX = 0.0f;
        float penY = 0.0f;
        int i = 0;
        while (i < size) {
            ChartSettings aTPageGeometry = (ChartSettings) e.getItems().get(i);
            int timeEnd = (int) aTPageGeometry.getTimeEnd();
            int timeStart = (int) aTPageGeometry.getTimeStart();
            // A zero extent becomes 1 so the divisions below never divide by zero; with timeEnd 0,
            // a point x of 0.5 lands at half the width past the rectangle's left edge.
            timeEnd = timeEnd == 0 ? 1 : timeEnd;
            timeStart = timeStart == 0 ? 1 : timeStart;
            // Each item gets its own builder, so figures never span items even though the pen
            // position does.
            PathBuilder bezierPathBuilder = new PathBuilder();
            for (PathOp aTPageGeometryControlPoint : aTPageGeometry.getEntries()) {
                // Entries with 1, 2 or 4 points fill that many leading slots; a line reads its end
                // point from slot 1, a bezier reads slots 1 to 3, and a start figure reads slot 0.
                ArcPoint[] aTPageControlPointArr = new ArcPoint[4];
                aTPageGeometryControlPoint.getPoints().size();
                if (aTPageGeometryControlPoint.getPoints().size() == 1) {
                    aTPageControlPointArr[0] = aTPageGeometryControlPoint.getPoints().get(0);
                } else if (aTPageGeometryControlPoint.getPoints().size() == 2) {
                    aTPageControlPointArr[0] = aTPageGeometryControlPoint.getPoints().get(0);
                    aTPageControlPointArr[1] = aTPageGeometryControlPoint.getPoints().get(1);
                } else if (aTPageGeometryControlPoint.getPoints().size() == 4) {
                    aTPageControlPointArr[0] = aTPageGeometryControlPoint.getPoints().get(0);
                    aTPageControlPointArr[1] = aTPageGeometryControlPoint.getPoints().get(1);
                    aTPageControlPointArr[2] = aTPageGeometryControlPoint.getPoints().get(2);
                    aTPageControlPointArr[3] = aTPageGeometryControlPoint.getPoints().get(3);
                }
                // Control points are scaled from the geometry's own extent into the target rectangle.
                // Codes: 0 = line, 1 = cubic bezier, 2 = start figure, 3 = close figure.
                switch (aTPageGeometryControlPoint.getCode()) {
                    case 0:
                        // For example, with timeEnd 100, width 200 and rectangle x 10, a point x
                        // of 50 lands at 50 / 100 * 200 + 10 = 110.
                        float x2 = ((((float) aTPageControlPointArr[1].getX()) / ((float) timeEnd)) * ((float) width)) + ((float) x);
                        float y2 = ((((float) aTPageControlPointArr[1].getY()) / ((float) timeStart)) * ((float) height)) + ((float) y);
                        // The segment starts at the pen, so a line drawn before any code 2 entry
                        // in the pattern starts at canvas point (0, 0) rather than inside the
                        // rectangle.
                        bezierPathBuilder.addLine(penX, penY, x2, y2);
                        penX = x2;
                        penY = y2;
                        break;
                    case 1:
                        float control1X = ((((float) aTPageControlPointArr[1].getX()) / ((float) timeEnd)) * ((float) width)) + ((float) x);
                        float control1Y = ((((float) aTPageControlPointArr[1].getY()) / ((float) timeStart)) * ((float) height)) + ((float) y);
                        float control2X = ((((float) aTPageControlPointArr[2].getX()) / ((float) timeEnd)) * ((float) width)) + ((float) x);
                        float control2Y = ((((float) aTPageControlPointArr[2].getY()) / ((float) timeStart)) * ((float) height)) + ((float) y);
                        float x3 = ((((float) aTPageControlPointArr[3].getX()) / ((float) timeEnd)) * ((float) width)) + ((float) x);
                        float y3 = ((((float) aTPageControlPointArr[3].getY()) / ((float) timeStart)) * ((float) height)) + ((float) y);
                        // Slot 0 is not read here; the curve starts at the current pen and its end
                        // becomes the new pen.
                        bezierPathBuilder.addBezier(penX, penY, control1X, control1Y, control2X, control2Y, x3, y3);
                        penX = x3;
                        penY = y3;
                        break;
                    case 2:
                        bezierPathBuilder.startFigure();
                        penX = ((((float) aTPageControlPointArr[0].getX()) / ((float) timeEnd)) * ((float) width)) + ((float) x);
                        penY = ((((float) aTPageControlPointArr[0].getY()) / ((float) timeStart)) * ((float) height)) + ((float) y);
                        break;
                    case 3:
                        // Closing leaves penX and penY unchanged, so a following line starts from
                        // the last drawn end point, not from the figure's start.
                        bezierPathBuilder.closeFigure();
                        break;
                }
            }
            aTPagePathArr[i].shape = bezierPathBuilder;
            // renderPages reads these flags: filled gates the clip through the child helper's fill
            // paint, and closed gates filling with the spacing helper's brush.
            aTPagePathArr[i].filled = aTPageGeometry.isHidden();
            aTPagePathArr[i].closed = aTPageGeometry.isEnabled();
            i++;
        }
        return aTPagePathArr;
    }

    @Override
    void paintAll() {
        renderPages();
    }

    void renderPages() {
        float x = element.getOuterRect().getX();
        float y = element.getOuterRect().getY();
        float width = element.getOuterRect().getWidth();
        float height = element.getOuterRect().getHeight();
        Rect aTRectangleF = new Rect(x, y, width, height);
        // The state is saved before the flag or any clip changes; both exits below pair it with
        // restoreState.
        GraphicsState aTPageGraphicsState = canvas.saveState();
        canvas.setFlag(4, true);
        // This single brush is shared by every path filled in the loop below.
        Brush aTPageColors = ShapeFactory.buildStroke(element.getSpacingHelper());
        ShapeState[] aTPagePathArr = collectTiles(aTRectangleF);
        if (aTPagePathArr == null) {
            super.paintText();
            canvas.restoreState(aTPageGraphicsState);
            return;
        }
        int length = aTPagePathArr.length;
        if (length != 0) {
            for (int i = 0; i < length; i++) {
                // Clipping uses a fill paint built from the child helper and this path's own
                // shape, and applies only to paths whose filled flag is set.
                if (!element.getChildHelper().isEmpty() && aTPagePathArr[i].filled) {
                    ClipPainter aTClippingPath = ShapeFactory.fillPaint(element.getChildHelper(), aTPagePathArr[i].shape);
                    canvas.clipPath(aTClippingPath, aTPagePathArr[i].shape);
                }
                if (!element.getSpacingHelper().isEmpty() && aTPagePathArr[i].closed) {
                    canvas.fillPath(aTPageColors, aTPagePathArr[i].shape);
                }
            }
        }
        // Text is painted after all paths so it is drawn over them, matching the order used in the
        // no-pattern branch.
        super.paintText();
        canvas.restoreState(aTPageGraphicsState);
    }
}
