/*
 * Builds and paints an arrow-shaped outline inside an element's box, pointing left or right
 * according to the element's columnSpan. buildPath turns up to two style values into a shaft
 * thickness and a shaft length, then returns a closed seven-point polygon, a bare triangle, or
 * open lines when the values leave no area. drawElement calls buildPath once for the fill and once
 * for the stroke, between a canvas save and restore. clampToBox repeats the same size arithmetic
 * to narrow a rectangle to the shaft area. The fill step changes the element's gradient angle for
 * the duration of the fill and then sets it back.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

/**
 * Works from fields inherited from ElementRenderer: canvas, element, initialX and initialY for the
 * drawn box, originX and originY for the points in clampToBox, and transformed for the gradient
 * handling.
 */
class CalloutShape3 extends ElementRenderer {

    CalloutShape3(Canvas canvas, float initialX, float initialY, PageLayoutOptions element) {
        super(canvas, initialX, initialY, element);
    }

    /**
     * Returns null only when outline is true and the values are degenerate. drawElement passes
     * true for the fill and false for the stroke, so a degenerate shape gets no fill but still
     * gets lines. The style values are scaled so that 100000 stands for the full height in the
     * first value and, divided by the aspect ratio, the full width in the second.
     */
    static PathBuilder buildPath(PageLayoutOptions element, Rect box, boolean outline){
        Point[] p = new Point[7];
        PathBuilder path = new PathBuilder();
        float adj1, adj2;
        float arr;

        //Process the adjust values
        if(element.getStyleRef() != null){
            if(element.getStyleRef().items.size() > 0){
                // The first style value sets the shaft thickness in units of 100000 of the height;
                // for example 20000 on a box 100 high gives adj1 = 20.
                adj1 = box.getHeight() * NumberParser.parse(element.getStyleRef().items.get(0)) / 100000.0f;

                // arr is width over height when the box is wider than it is tall, and 1 otherwise,
                // so on wide boxes the second value is measured against the height.
                arr = (box.getWidth() > box.getHeight()) ? box.getWidth() / box.getHeight() : 1.0f;
                // adj2 is the shaft length from the shaft's edge of the box, and the rest of the
                // width is the head. A missing second value defaults to 50000. Example: a 200x100
                // box gives arr = 2 and adj2 = 200 * (1 - 50000/200000) = 150, which leaves a head
                // 50 wide.
                adj2 = box.getWidth() * (1.0f - (element.getStyleRef().items.size() > 1 ? NumberParser.parse(element.getStyleRef().items.get(1)) : 50000.0f) / (arr * 100000.0f));
            }
            else{
                // With no style values the results match the first branch's defaults: a shaft half
                // the box height and a second value of 50000.
                adj1 = box.getHeight() * 0.5f;
                // Both forms give arr = 1 when width equals height, so this comparison and the one
                // in the first branch agree.
                arr = (box.getWidth() < box.getHeight()) ? 1.0f : box.getWidth() / box.getHeight();
                adj2 = box.getWidth() * (1.0f - 50000.0f / (arr * 100000.0f));
            }
        }
        else{
            adj1 = box.getHeight() * 0.5f;
            arr = (box.getWidth() < box.getHeight()) ? 1.0f : box.getWidth() / box.getHeight();
            adj2 = box.getWidth() * (1.0f - 50000.0f / (arr * 100000.0f));
        }
        // A zero or negative thickness together with a second value of zero, which makes adj2 the
        // full width, leaves neither shaft nor head.
        if(adj1 <= 0 && adj2 == box.getWidth()){
            if(outline){
                return null;
            }
            // In that case the stroke draws a line across the middle and two half-height segments
            // on the right edge, as open lines with no close().
            p[0] = new Point(box.getX(), box.getY() + (box.getHeight()/2));
            p[1] = new Point(box.getX() + box.getWidth(), box.getY());
            p[2] = new Point(box.getX() + box.getWidth(), box.getY() + (box.getHeight()/2));
            p[3] = new Point(box.getX() + box.getWidth(), box.getY() + box.getHeight());
            path.addLine(p[0], p[2]);
            path.addLine(p[1], p[2]);
            path.addLine(p[2], p[3]);
            return path;
        }
        else if(adj2 <= 0){
            // A second value large enough to make adj2 zero or negative leaves no shaft, so the
            // head triangle fills the whole box. Its tip is on the right for directions 3 and 4
            // and on the left otherwise.
            boolean tipRight = element.columnSpan == 3 || element.columnSpan == 4;
            p[0] = new Point(tipRight ? box.getX() + box.getWidth() : box.getX(), box.getY() + (box.getHeight()/2));
            p[1] = new Point(tipRight ? box.getX() : box.getX() + box.getWidth(), box.getY());
            p[2] = new Point(tipRight ? box.getX() : box.getX() + box.getWidth(), box.getY() + box.getHeight());
            path.addLine(p[0], p[1]);
            path.addLine(p[1], p[2]);
            path.addLine(p[2], p[0]);
            return path;
        }
        // Directions 1 and 2 build the same left-pointing arrow, and 3 and 4 the same
        // right-pointing one. The points run around the outline in order, so the consecutive lines
        // and the closing line form one polygon.
        switch(element.columnSpan) {
            case 1:
                // Worked case, a 200x100 box at (x, y) with defaults adj1 = 50 and adj2 = 150: tip
                // (x, y+50), head top (x+50, y), shaft corners (x+50, y+25), (x+200, y+25),
                // (x+200, y+75) and (x+50, y+75), head bottom (x+50, y+100).
                p[0] = new Point(box.getX(), box.getY() + (box.getHeight()/2));
                p[1] = new Point(box.getX() + (box.getWidth() - adj2), box.getY());
                p[2] = new Point(box.getX() + (box.getWidth() - adj2), box.getY() + ((box.getHeight()-adj1)/2));
                p[3] = new Point(box.getX() + box.getWidth(), box.getY() + ((box.getHeight()-adj1)/2));
                p[4] = new Point(box.getX() + box.getWidth(), box.getY() + (((box.getHeight()-adj1)/2) + adj1));
                p[5] = new Point(box.getX() + (box.getWidth() - adj2), box.getY() + (box.getHeight() - ((box.getHeight()-adj1)/2)));
                p[6] = new Point(box.getX() + (box.getWidth() - adj2), box.getY() + box.getHeight());
                break;
            case 2:
                p[0] = new Point(box.getX(), box.getY() + (box.getHeight()/2));
                p[1] = new Point(box.getX() + (box.getWidth() - adj2), box.getY());
                p[2] = new Point(box.getX() + (box.getWidth() - adj2), box.getY() + ((box.getHeight()-adj1)/2));
                p[3] = new Point(box.getX() + box.getWidth(), box.getY() + ((box.getHeight()-adj1)/2));
                p[4] = new Point(box.getX() + box.getWidth(), box.getY() + (((box.getHeight()-adj1)/2) + adj1));
                p[5] = new Point(box.getX() + (box.getWidth() - adj2), box.getY() + (box.getHeight() - ((box.getHeight()-adj1)/2)));
                p[6] = new Point(box.getX() + (box.getWidth() - adj2), box.getY() + box.getHeight());
                break;
            case 3:
                // This mirrors the left-pointing layout: the shaft runs from the left edge to
                // x+adj2, and the head runs from there to its tip at mid-height on the right edge.
                p[0] = new Point(box.getX(), box.getY() + ((box.getHeight()-adj1)/2));
                p[1] = new Point(box.getX() + adj2, box.getY() + ((box.getHeight()-adj1)/2));
                p[2] = new Point(box.getX() + adj2, box.getY());
                p[3] = new Point(box.getX() + box.getWidth(), box.getY() + (box.getHeight()/2));
                p[4] = new Point(box.getX() + adj2, box.getY() + box.getHeight());
                p[5] = new Point(box.getX() + adj2, box.getY() + (box.getHeight() - ((box.getHeight()-adj1)/2)));
                p[6] = new Point(box.getX(), box.getY() + (box.getHeight() - ((box.getHeight()-adj1)/2)));
                break;
            case 4:
                p[0] = new Point(box.getX(), box.getY() + ((box.getHeight()-adj1)/2));
                p[1] = new Point(box.getX() + adj2, box.getY() + ((box.getHeight()-adj1)/2));
                p[2] = new Point(box.getX() + adj2, box.getY());
                p[3] = new Point(box.getX() + box.getWidth(), box.getY() + (box.getHeight()/2));
                p[4] = new Point(box.getX() + adj2, box.getY() + box.getHeight());
                p[5] = new Point(box.getX() + adj2, box.getY() + (box.getHeight() - ((box.getHeight()-adj1)/2)));
                p[6] = new Point(box.getX(), box.getY() + (box.getHeight() - ((box.getHeight()-adj1)/2)));
                break;
            default:
                break;
        }
        path.addLine(p[0], p[1]);
        path.addLine(p[1], p[2]);
        path.addLine(p[2], p[3]);
        path.addLine(p[3], p[4]);
        path.addLine(p[4], p[5]);
        path.addLine(p[5], p[6]);
        path.addLine(p[6], p[0]);
        path.close();
        return path;
    }

    /**
     * Uses the same adjust-value arithmetic as buildPath, with the size taken from the element
     * bounds, but places the points at originX and originY instead of initialX and initialY.
     * Returns an empty rectangle for degenerate values, and otherwise returns res itself, edited
     * in place.
     */
    @Override
    Rect clampToBox(Rect res) {
        // Only direction 1 narrows res to the arrow's shaft; the other directions return it unchanged.
        float ax, ay, bx, by;
        float adj1, adj2;
        float arr, dx;
        Rect box = new Rect(initialX, initialY, element.getBounds().getWidth(), element.getBounds().getHeight());
        Point[] p = new Point[7];

        //Process the adjust values
        if(element.getStyleRef() != null){
            if(element.getStyleRef().items.size() > 0){
                adj1 = box.getHeight() * NumberParser.parse(element.getStyleRef().items.get(0)) / 100000.0f;

                arr = (box.getWidth() > box.getHeight()) ? box.getWidth() / box.getHeight() : 1.0f;
                adj2 = box.getWidth() * (1.0f - (element.getStyleRef().items.size() > 1 ? NumberParser.parse(element.getStyleRef().items.get(1)) : 50000.0f) / (arr * 100000.0f));
            }
            else{
                adj1 = box.getHeight() * 0.5f;
                arr = (box.getWidth() < box.getHeight()) ? 1.0f : box.getWidth() / box.getHeight();
                adj2 = box.getWidth() * (1.0f - 50000.0f / (arr * 100000.0f));
            }
        }
        else{
            adj1 = box.getHeight() * 0.5f;
            arr = (box.getWidth() < box.getHeight()) ? 1.0f : box.getWidth() / box.getHeight();
            adj2 = box.getWidth() * (1.0f - 50000.0f / (arr * 100000.0f));
        }

        //degenerate adjust values leave no area
        if(adj1 <= 0 && adj2 == box.getWidth()){
            return Rect.empty();
        }
        else if(adj1 <= 0 && adj2 <= 0){
            // buildPath still draws a triangle when adj2 <= 0, but this method returns empty only
            // if the thickness is also zero or negative; with a positive thickness the switch
            // below runs.
            return Rect.empty();
        }

        switch(element.columnSpan){
            case 1:
                p[0] = new Point(originX, originY + (box.getHeight()/2));
                p[1] = new Point(originX + (box.getWidth() - adj2), originY);
                p[2] = new Point(originX + (box.getWidth() - adj2), originY + ((box.getHeight()-adj1)/2));
                p[3] = new Point(originX + box.getWidth(), originY + ((box.getHeight()-adj1)/2));
                p[4] = new Point(originX + box.getWidth(), originY + (((box.getHeight()-adj1)/2) + adj1));
                p[5] = new Point(originX + (box.getWidth() - adj2), originY + (box.getHeight() - ((box.getHeight()-adj1)/2)));
                p[6] = new Point(originX + (box.getWidth() - adj2), originY + box.getHeight());

                //setup output points
                dx = (p[2].getY() - p[1].getY()) * (p[1].getX() - p[0].getX()) / (p[0].getY() - p[1].getY());
                // dx is how far left of the head's base the head's upper edge (from tip p0 to p1)
                // crosses the shaft's top line: the head width scaled by the gap above the shaft
                // over half the height. In the 200x100 default case dx = 25 * 50 / 50 = 25, so ax
                // = originX + 25.
                ax = p[2].getX() - dx;
                ay = p[2].getY();
                // The width runs from that crossing point to the right edge, 150 + 25 = 175 in the
                // example, and the height equals the shaft thickness adj1, which is 50.
                bx = p[3].getX() - p[2].getX() + dx;
                by = p[4].getY() - p[3].getY();

                //setup bounds
                res.setX(ax);
                // res is the caller's rectangle; it is changed in place and then returned below.
                res.setY(ay);
                res.setWidth(bx);
                res.setHeight(by);
                break;
            case 2:
                p[0] = new Point(originX, originY + (box.getHeight()/2));
                p[1] = new Point(originX + (box.getWidth() - adj2), originY);
                p[2] = new Point(originX + (box.getWidth() - adj2), originY + ((box.getHeight()-adj1)/2));
                p[3] = new Point(originX + box.getWidth(), originY + ((box.getHeight()-adj1)/2));
                p[4] = new Point(originX + box.getWidth(), originY + (((box.getHeight()-adj1)/2) + adj1));
                p[5] = new Point(originX + (box.getWidth() - adj2), originY + (box.getHeight() - ((box.getHeight()-adj1)/2)));
                p[6] = new Point(originX + (box.getWidth() - adj2), originY + box.getHeight());
                break;
            case 3:
                p[0] = new Point(originX, originY + ((box.getHeight()-adj1)/2));
                p[1] = new Point(originX + adj2, originY + ((box.getHeight()-adj1)/2));
                p[2] = new Point(originX + adj2, originY);
                p[3] = new Point(originX + box.getWidth(), originY + (box.getHeight()/2));
                p[4] = new Point(originX + adj2, originY + box.getHeight());
                p[5] = new Point(originX + adj2, originY + (box.getHeight() - ((box.getHeight()-adj1)/2)));
                p[6] = new Point(originX, originY + (box.getHeight() - ((box.getHeight()-adj1)/2)));
                break;
            case 4:
                p[0] = new Point(originX, originY + ((box.getHeight()-adj1)/2));
                p[1] = new Point(originX + adj2, originY + ((box.getHeight()-adj1)/2));
                p[2] = new Point(originX + adj2, originY);
                p[3] = new Point(originX + box.getWidth(), originY + (box.getHeight()/2));
                p[4] = new Point(originX + adj2, originY + box.getHeight());
                p[5] = new Point(originX + adj2, originY + (box.getHeight() - ((box.getHeight()-adj1)/2)));
                p[6] = new Point(originX, originY + (box.getHeight() - ((box.getHeight()-adj1)/2)));
                break;
        }
        return res;
    }

    @Override
    void drawElement() {
        PathBuilder path;
        Brush pen;
        Rect area = new Rect(initialX, initialY, element.getBounds().getWidth(), element.getBounds().getHeight());
        // The state saved here is restored at the end, so the flag set below does not reach later
        // drawing.
        GraphicsState cur = canvas.save();

        canvas.setFlag(4, true);

        //draw the fill, if applicable
        if(!element.getEventHandler().isEmpty()){
            // Passing true means a degenerate shape returns null and gets no fill; the stroke
            // below passes false and gets the open lines instead.
            path = buildPath(element, area, true);
            if(path != null){
                // The gradient turns only for a format of type 0 whose gradient isn't fixed.
                boolean shiftAnchor = !(element.getEventHandler().isEmpty() || element.getEventHandler().getFormat().getType() != 0 || element.getEventHandler().getFormat().getGradient().isFixed());

                //while transformed, the gradient angle is reduced by the element's rotation
                double startY = element.getEventHandler().getFormat().getGradient().getAngle();
                // This changes the gradient on the element itself, so it has to be set back right
                // after the fill.
                if(transformed && shiftAnchor){
                    // Example: a gradient at an angle of 90 on an element rotated by 30 is filled
                    // at 60 and then set back to 90.
                    element.getEventHandler().getFormat().getGradient().setAngle(startY - element.getRotation());
                }

                // The fill paint is built from the path and the current gradient, so it has to be
                // created after the angle change and before the angle is put back.
                ClipPainter fillPaint = TextLayoutUtil.createFillPaint(element.getEventHandler(), path);
                canvas.fillPath(fillPaint, path);
                //restore the angle
                if(transformed && shiftAnchor)
                    element.getEventHandler().getFormat().getGradient().setAngle(startY);
            }
        }

        //draw outline, if applicable
        if(!element.getSizer().isEmpty()) {
            // With false, buildPath never returns null, so the stroke gets a path in every branch.
            path = buildPath(element, area, false);
            pen = TextLayoutUtil.createBrush(element.getSizer());
            canvas.strokePath(pen, path);
        }

        updateBounds();
        // Matches the save at the start; drawElement has no early return between the two.
        canvas.restore(cur);

    }
}
