/*
 * Draws a speech-bubble callout: a rounded rectangle with a triangular spike whose tip is placed
 * by the values of entries of type 327 and 328 in the element's pattern items. createPathBuilder
 * turns those values into distances dX and dY, derives a direction angle, and uses the angle range
 * to decide which edge the spike leaves from and whether the body must be shifted so the tip stays
 * inside the given rectangle. paintText repeats the same reading and angle logic on the element's
 * own size to shift the text area by the same offsets, so the two methods' branch rules must be
 * changed together. Both read only the inherited element and canvas and keep no state of their own
 * between calls.
 */
package app.chart;

import java.util.ArrayList;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Rounded rectangle callout with a spike whose tip is set by the adjustments 327 and 328.
 */
class BubbleRenderer extends ShapeRenderer {

    /**
     * Passes the canvas, offsets and shape straight to the base renderer; everything this class
     * draws is read later through the inherited element.
     */
    BubbleRenderer(Canvas canvas, float ox, float oy, ShapeNode2 shape) {
        super(canvas, ox, oy, shape);
    }

    /**
     * Builds the outline as four corner arcs joined by the path's own segments, with two spike
     * lines inserted between the arcs of the chosen edge, then closes it; when the tip lies inside
     * the rectangle it returns a plain rounded rectangle instead.
     */
    @Override
    PathBuilder createPathBuilder(Rect rect) {

        PathBuilder path = new PathBuilder();
        Point[] points = new Point[7];
        // size of the rounded corners
        float rotundaHeight = Math.min(rect.getWidth(), rect.getHeight()) * 2 * 0.15f;

        //hole iterieren und filter auf type=327/328
        float xAdj = 1111; // default value
        // These defaults stand when no entry of type 327 or 328 is present; 1111 / 21600 ≈ 0.0514
        // and 26041 / 21600 ≈ 1.2056, the same factors the empty-list branch below uses, so a list
        // without those entries gives the same dX and dY as an empty list.
        float yAdj = 26041; //  default value

        // dX and dY are always non-negative distances from the rectangle's top-left corner; the
        // side the tip lies on is kept only in the signs of xAdj and yAdj.
        float dX;
        float dY;
        if (element.pattern.items.size() > 0) {
            // The list is cast unchecked to PathEntry; if several entries share a type, the last
            // one read wins.
            for (PathEntry entry : (ArrayList<PathEntry>) element.pattern.items) {
                if (entry.getType() == 327) {
                    xAdj = NumberParser.parse(entry.getValue());
                }
                if (entry.getType() == 328) {
                    yAdj = NumberParser.parse(entry.getValue());
                }
            }
            // Adjustments are scaled against 21600, so for a 200-wide rectangle an xAdj of 10800
            // gives dX = 100 and an xAdj of -10800 gives the same dX, with the sign left in xAdj.
            dX = Math.abs(rect.getWidth() * (xAdj / 21600));
            dY = Math.abs(rect.getHeight() * (yAdj / 21600));
            // The plain shape is chosen only when both adjustments are positive and the tip falls
            // within the rectangle, e.g. xAdj = 5000 and yAdj = 5000 on any rectangle; a zero or
            // negative adjustment always goes on to the spike code.
            boolean normway = xAdj > 0 && yAdj > 0 && dX <= rect.getWidth() && dY <= rect.getHeight();
            if (normway) {
                // spike tip inside the rectangle: plain rounded rectangle
                Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
                Rect rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);
                // The arcs are added at the top-left, top-right, bottom-right and bottom-left
                // corners in that order, each in a box of rotundaHeight on a side, by moving one
                // shared rectangle; the spike branches below keep this order and insert their
                // lines between two of these arcs.
                path.addArc(rotundaRectPosition, 180, 90);
                rotundaRectPosition.setX(rect.getRight() - rotundaHeight);
                path.addArc(rotundaRectPosition, 270, 90);
                rotundaRectPosition.setY(rect.getBottom() - rotundaHeight);
                path.addArc(rotundaRectPosition, 0, 90);
                rotundaRectPosition.setX(rect.getLeft());
                path.addArc(rotundaRectPosition, 90, 90);
                // Closing the path joins the last arc back to the first, and the early return
                // skips all angle handling.
                path.close();
                return path;
            }
        } else {
            //default values
            dX = rect.getWidth() * Math.abs(0.051435184f);
            // The empty-list branch takes no adjustment entries, so xAdj and yAdj keep their
            // positive defaults and the first angle case below is taken; because dY is about 1.2
            // times the height the plain rectangle is never chosen here.
            dY = rect.getHeight() * Math.abs(1.2056018f);
        }
        // angle of the diagonal against the vertical edge, in degree
        float rotundaDistance = (float) (Math.atan(rect.getWidth() / rect.getHeight()) * 180.0 / Math.PI);
        // direction of the spike tip in degree, by the signs and sizes of the adjustments
        float angle;

        // Angles are built per quadrant of the tip so that they run from 0 to 360 around the body;
        // e.g. the defaults on a 100 by 100 rectangle give dX ≈ 5.14 and dY ≈ 120.56, which takes
        // the first inner case.
        if (xAdj > 0 && yAdj > 0) {
            if (dX < rect.getWidth() / 2 && dY > rect.getHeight()) {
                // With those numbers the angle is atan(44.86 / 70.56) ≈ 32.4, plus 90 gives about
                // 122.4, which lands in the 90 to 135 bottom-edge range with xAdj positive.
                angle = (float) (Math.atan((rect.getWidth() / 2 - dX) / (dY - rect.getHeight() / 2)) * 180.0 / Math.PI);
                angle += 90;

            } else if (dX > rect.getWidth() && dY < rect.getHeight() / 2) {
                //360 - angle
                angle = 360 - (float) (Math.atan((rect.getHeight() / 2 + dY) / (dX - rect.getWidth() / 2)) * 180.0 / Math.PI);
            } else {
                //planare formel
                angle = (float) (Math.atan(dY / dX) * 180.0 / Math.PI); //in degree

            }
        } else if (xAdj < 0 && yAdj > 0) {
            if (dY > rect.getHeight() / 2) {
                // Tip left of the body and below its middle: the angle is measured from the body's
                // centre and lands between 90 and 180.
                angle = (float) (Math.atan((rect.getWidth() / 2 + dX) / (dY - rect.getHeight() / 2)) * 180.0 / Math.PI);
                angle += 90;
            } else {
                // Tip left of the body and above its middle: the angle is measured from the body's
                // centre and lands between 180 and 270.
                angle = (float) (Math.atan((rect.getHeight() / 2 - dY) / (rect.getWidth() / 2 + dX)) * 180.0 / Math.PI);
                angle += 180;
            }

        } else if (xAdj < 0 && yAdj < 0) {
            // Tip above and left: the ratio is always positive, so the angle lies between 180 and
            // 270.
            angle = (float) (Math.atan((rect.getHeight() / 2 + dY) / (rect.getWidth() / 2 + dX)) * 180.0 / Math.PI);
            angle += 180;
        } else {
            if (dX > rect.getWidth() / 2) {
                // This last case also takes any zero adjustment, since the earlier tests need
                // strict signs; a tip to the right of the centre gives an angle between 270 and
                // 360.
                angle = 360 - (float) (Math.atan((rect.getHeight() / 2 + dY) / (dX - rect.getWidth() / 2)) * 180.0 / Math.PI);
            } else {

                // When dX equals half the width the division gives infinity and atan returns 90,
                // so the angle becomes 270.
                angle = (float) (Math.atan((rect.getHeight() / 2 + dY) / (rect.getWidth() / 2 - dX)) * 180.0 / Math.PI);
                angle += 180;
            }
        }

        // build the outline; the angle range decides where the spike is attached
        if (angle >= 0 && angle <= 90 - rotundaDistance) { // spike on the right edge
            // Right-edge spike: the body fills the rectangle unshifted and the tip is placed at
            // the full dX and dY from the top-left corner.
            Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
            Rect rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);
            // The spike base runs from 58% to 83% of the height on the right edge; the tip sits
            // between the two base points.
            points[0] = new Point(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() * (float) 0.58);
            points[1] = new Point(rect.getX() + dX, rect.getY() + dY);
            points[2] = new Point(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() * (float) 0.83);
            path.addArc(rotundaRectPosition, 180, 90);
            rotundaRectPosition.setX(rect.getRight() - rotundaHeight);
            path.addArc(rotundaRectPosition, 270, 90);
            // The spike lines are inserted between the top-right and bottom-right arcs so the
            // outline walks down the right edge through the tip.
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            rotundaRectPosition.setY(rect.getBottom() - rotundaHeight);
            path.addArc(rotundaRectPosition, 0, 90);
            rotundaRectPosition.setX(rect.getLeft());
            path.addArc(rotundaRectPosition, 90, 90);
        } else if (angle > (90 - rotundaDistance) && angle < 90) { // spike on the bottom edge
            Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
            Rect rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);
            // Bottom-edge spike with the base from 83% to 58% of the width, listed right to left
            // to match the outline's direction along the bottom.
            points[0] = new Point(rect.getX() + rect.getWidth() * (float) 0.83, rect.getY() + rect.getHeight());
            points[1] = new Point(rect.getX() + dX, rect.getY() + dY);
            points[2] = new Point(rect.getX() + rect.getWidth() * (float) 0.58, rect.getY() + rect.getHeight());
            path.addArc(rotundaRectPosition, 180, 90);
            rotundaRectPosition.setX(rect.getRight() - rotundaHeight);
            path.addArc(rotundaRectPosition, 270, 90);
            rotundaRectPosition.setY(rect.getBottom() - rotundaHeight);
            path.addArc(rotundaRectPosition, 0, 90);
            // Inserted between the bottom-right and bottom-left arcs, the lines follow the bottom
            // edge from right to left.
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            rotundaRectPosition.setX(rect.getLeft());
            path.addArc(rotundaRectPosition, 90, 90);
        } else if (angle >= 90 && angle <= rotundaDistance + 90) { // spike on the bottom edge
            // A negative xAdj means the tip lies left of the body, so the rectangle's left edge is
            // the tip's x and the whole body, arcs and base points, is shifted right by dX.
            if (xAdj < 0) {
                Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
                Rect rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);
                // The base points sit at 42% and 17% of the width plus the dX shift, on the bottom
                // edge.
                points[0] = new Point(rect.getWidth() * (float) 0.42 + dX + rect.getX(), rect.getHeight() + rect.getY());
                points[1] = new Point(rect.getX(), dY + rect.getY());
                points[2] = new Point(rect.getWidth() * (float) 0.17 + dX + rect.getX(), rect.getHeight() + rect.getY());
                // Each arc position adds dX so the body stays to the right of the tip.
                rotundaRectPosition.setX(rotundaRectPosition.getX() + dX);
                path.addArc(rotundaRectPosition, 180, 90);
                rotundaRectPosition.setX(rect.getRight() - rotundaHeight + dX);
                path.addArc(rotundaRectPosition, 270, 90);
                rotundaRectPosition.setY(rect.getBottom() - rotundaHeight);
                path.addArc(rotundaRectPosition, 0, 90);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                rotundaRectPosition.setX(rect.getLeft() + dX);
                path.addArc(rotundaRectPosition, 90, 90);
            } else {
                Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
                Rect rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);
                points[0] = new Point(rect.getWidth() * (float) 0.42 + rect.getX(), rect.getHeight() + rect.getY());
                points[1] = new Point(rect.getX() + dX, dY + rect.getY());
                points[2] = new Point(rect.getWidth() * (float) 0.17 + rect.getX(), rect.getHeight() + rect.getY());
                path.addArc(rotundaRectPosition, 180, 90);
                rotundaRectPosition.setX(rect.getRight() - rotundaHeight);
                path.addArc(rotundaRectPosition, 270, 90);
                rotundaRectPosition.setY(rect.getBottom() - rotundaHeight);
                path.addArc(rotundaRectPosition, 0, 90);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                rotundaRectPosition.setX(rect.getLeft());
                path.addArc(rotundaRectPosition, 90, 90);
            }
        } else if (angle > rotundaDistance + 90 && angle < 180) { // spike on the left edge
            // Left-edge spike: the tip is at the rectangle's left edge, so the body is drawn
            // shifted right by dX and the spike base lies on the shifted left edge.
            Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
            Rect rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);

            // The base runs from 83% up to 58% of the height, bottom to top, matching the
            // outline's direction up the left side.
            points[0] = new Point(rect.getX() + dX, rect.getHeight() * (float) 0.83 + rect.getY());
            points[1] = new Point(rect.getX(), dY + rect.getY());
            points[2] = new Point(rect.getX() + dX, rect.getHeight() * (float) 0.58 + rect.getY());
            rotundaRectPosition.setX(rotundaRectPosition.getX() + dX);
            path.addArc(rotundaRectPosition, 180, 90);
            rotundaRectPosition.setX(rect.getRight() - rotundaHeight + dX);
            path.addArc(rotundaRectPosition, 270, 90);
            rotundaRectPosition.setY(rect.getBottom() - rotundaHeight);
            path.addArc(rotundaRectPosition, 0, 90);
            rotundaRectPosition.setX(rect.getLeft() + dX);
            path.addArc(rotundaRectPosition, 90, 90);
            // These lines are added after the last arc, so the closing segment of the path runs
            // from the spike back to the first arc.
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
        } else if (angle >= 180 && angle <= (90 - rotundaDistance) + 180) { // spike on the left edge
            // A negative yAdj also puts the tip above the body, so the body is shifted down by dY
            // as well as right by dX and the tip is the rectangle's top-left corner.
            if (yAdj < 0) {
                Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
                Rect rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);
                points[0] = new Point(rect.getX() + dX, rect.getHeight() * (float) 0.42 + dY + rect.getY());
                // With both shifts applied the tip is exactly the rectangle's own origin.
                points[1] = new Point(rect.getX(), rect.getY());
                points[2] = new Point(rect.getX() + dX, rect.getHeight() * (float) 0.17 + dY + rect.getY());

                // Shifting both coordinates moves the body so it lies below and to the right of
                // the tip.
                rotundaRectPosition.setX(rotundaRectPosition.getX() + dX);
                rotundaRectPosition.setY(rotundaRectPosition.getY() + dY);
                path.addArc(rotundaRectPosition, 180, 90);
                rotundaRectPosition.setX(rect.getRight() - rotundaHeight + dX);
                path.addArc(rotundaRectPosition, 270, 90);
                rotundaRectPosition.setY(rect.getBottom() - rotundaHeight + dY);
                path.addArc(rotundaRectPosition, 0, 90);
                rotundaRectPosition.setX(rect.getLeft() + dX);
                path.addArc(rotundaRectPosition, 90, 90);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
            } else {
                Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
                Rect rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);

                // With yAdj positive only the horizontal shift applies and the tip stays at height
                // dY.
                points[0] = new Point(rect.getX() + dX, rect.getHeight() * (float) 0.42 + rect.getY());
                points[1] = new Point(rect.getX(), dY + rect.getY());
                points[2] = new Point(rect.getX() + dX, rect.getHeight() * (float) 0.17 + rect.getY());

                rotundaRectPosition.setX(rotundaRectPosition.getX() + dX);
                path.addArc(rotundaRectPosition, 180, 90);
                rotundaRectPosition.setX(rect.getRight() - rotundaHeight + dX);
                path.addArc(rotundaRectPosition, 270, 90);
                rotundaRectPosition.setY(rect.getBottom() - rotundaHeight);
                path.addArc(rotundaRectPosition, 0, 90);
                rotundaRectPosition.setX(rect.getLeft() + dX);
                path.addArc(rotundaRectPosition, 90, 90);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
            }
        } else if (angle >= (90 - rotundaDistance) + 180 && angle < 270) { // spike on the top edge
            // Top-edge spike with the tip to the left: the body is shifted right by dX and down by
            // dY and the tip is the rectangle's origin.
            if (xAdj < 0) {
                Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
                Rect rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);

                points[0] = new Point(rect.getWidth() * (float) 0.17 + dX + rect.getX(), rect.getY() + dY);
                points[1] = new Point(rect.getX(), rect.getY());
                points[2] = new Point(rect.getWidth() * (float) 0.42 + dX + rect.getX(), rect.getY() + dY);

                rotundaRectPosition.setX(rotundaRectPosition.getX() + dX);
                rotundaRectPosition.setY(rotundaRectPosition.getY() + dY);
                path.addArc(rotundaRectPosition, 180, 90);
                // Inserted right after the top-left arc, the lines run along the top edge from 17%
                // to 42% of the width.
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                rotundaRectPosition.setX(rect.getRight() - rotundaHeight + dX);
                path.addArc(rotundaRectPosition, 270, 90);
                rotundaRectPosition.setY(rect.getBottom() - rotundaHeight + dY);
                path.addArc(rotundaRectPosition, 0, 90);
                rotundaRectPosition.setX(rect.getLeft() + dX);
                path.addArc(rotundaRectPosition, 90, 90);
            } else {
                Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
                Rect rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);

                // Without a horizontal shift only the vertical one applies; the base sits on the
                // shifted top edge at y + dY.
                points[0] = new Point(rect.getWidth() * (float) 0.17 + rect.getX(), rect.getY() + dY);
                // The tip is at the rectangle's top edge and at dX from its left.
                points[1] = new Point(rect.getX() + dX, rect.getY());
                points[2] = new Point(rect.getWidth() * (float) 0.42 + rect.getX(), rect.getY() + dY);

                rotundaRectPosition.setY(rotundaRectPosition.getY() + dY);
                path.addArc(rotundaRectPosition, 180, 90);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                rotundaRectPosition.setX(rect.getRight() - rotundaHeight);
                path.addArc(rotundaRectPosition, 270, 90);
                rotundaRectPosition.setY(rect.getBottom() - rotundaHeight + dY);
                path.addArc(rotundaRectPosition, 0, 90);
                rotundaRectPosition.setX(rect.getLeft());
                path.addArc(rotundaRectPosition, 90, 90);
            }
        } else if (angle >= 270 && angle <= rotundaDistance + 270) { // spike on the top edge
            // Declared outside the branches so the shared corner code after them can keep moving
            // the same box.
            Rect rotundaRectPosition;
            if (dX > rect.getWidth()) {
                Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
                rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);

                // Base from 58% to 83% of the width on the top edge shifted down by dY, the tip on
                // the unshifted top.
                points[0] = new Point(rect.getWidth() * (float) 0.58 + rect.getX(), rect.getY() + dY);
                points[1] = new Point(rect.getX() + dX, rect.getY());
                points[2] = new Point(rect.getWidth() * (float) 0.83 + rect.getX(), rect.getY() + dY);

                rotundaRectPosition.setY(rotundaRectPosition.getY() + dY);
                path.addArc(rotundaRectPosition, 180, 90);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
            } else {
                Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
                rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);

                points[0] = new Point(rect.getWidth() * (float) 0.58 + rect.getX(), rect.getY() + dY);
                points[1] = new Point(rect.getX() + dX, rect.getY());
                points[2] = new Point(rect.getWidth() * (float) 0.83 + rect.getX(), rect.getY() + dY);

                rotundaRectPosition.setY(rotundaRectPosition.getY() + dY);
                path.addArc(rotundaRectPosition, 180, 90);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
            }
            // Shared tail: the remaining three corners, with the bottom ones moved down by dY to
            // match the shifted body.
            rotundaRectPosition.setX(rect.getRight() - rotundaHeight);
            path.addArc(rotundaRectPosition, 270, 90);
            rotundaRectPosition.setY(rect.getBottom() - rotundaHeight + dY);
            path.addArc(rotundaRectPosition, 0, 90);
            rotundaRectPosition.setX(rect.getLeft());
            path.addArc(rotundaRectPosition, 90, 90);
        } else if (angle >= rotundaDistance + 270 && angle <= 360) { // spike on the right edge
            // Right-edge spike with the tip above: the body is shifted down by dY while the tip
            // stays on the rectangle's top edge.
            if (yAdj < 0) {
                Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
                Rect rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);
                rect.getWidth();
                // The base lies on the right edge between 17% and 42% of the height, plus the dY
                // shift.
                points[0] = new Point(rect.getWidth() + rect.getX(), rect.getHeight() * (float) 0.17 + dY + rect.getY());
                points[1] = new Point(rect.getX() + dX, rect.getY());
                points[2] = new Point(rect.getWidth() + rect.getX(), rect.getHeight() * (float) 0.42 + dY + rect.getY());

                rotundaRectPosition.setY(rotundaRectPosition.getY() + dY);
                path.addArc(rotundaRectPosition, 180, 90);
                rotundaRectPosition.setX(rect.getRight() - rotundaHeight);
                path.addArc(rotundaRectPosition, 270, 90);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                rotundaRectPosition.setY(rect.getBottom() - rotundaHeight + dY);
                path.addArc(rotundaRectPosition, 0, 90);
                rotundaRectPosition.setX(rect.getLeft());
                path.addArc(rotundaRectPosition, 90, 90);
            } else {
                Size2 cornerSize = new Size2(rotundaHeight, rotundaHeight);
                Rect rotundaRectPosition = new Rect(rect.getPosition(), cornerSize);
                rect.getWidth();
                // With yAdj positive the body is unshifted and the tip keeps its full dX and dY
                // offsets.
                points[0] = new Point(rect.getWidth() + rect.getX(), rect.getHeight() * (float) 0.17 + rect.getY());
                points[1] = new Point(rect.getX() + dX, rect.getY() + dY);
                points[2] = new Point(rect.getWidth() + rect.getX(), rect.getHeight() * (float) 0.42 + rect.getY());

                path.addArc(rotundaRectPosition, 180, 90);
                rotundaRectPosition.setX(rect.getRight() - rotundaHeight);
                path.addArc(rotundaRectPosition, 270, 90);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                rotundaRectPosition.setY(rect.getBottom() - rotundaHeight);
                path.addArc(rotundaRectPosition, 0, 90);
                rotundaRectPosition.setX(rect.getLeft());
                path.addArc(rotundaRectPosition, 90, 90);

            }
        }
        // Every spike branch ends here; the close joins the last added segment back to the start
        // of the first arc.
        path.close();
        return path;
    }

    /**
     * Resets the canvas, then works out the same angle and edge range as the outline and places
     * the text in the body's rectangle, shifted by dX or dY where the outline shifts the body.
     */
    @Override
    void paintText() {

        // The clip is reset first, also when the text turns out empty below.
        canvas.reset();

        // Same defaults and scaling as in the outline, so the text follows the same tip.
        float xAdj = 1111; // default value
        float yAdj = 26041; //  default value

        float dX;
        float dY;
        if (element.pattern.items.size() > 0) {
            for (PathEntry entry : (ArrayList<PathEntry>) element.pattern.items) {
                if (entry.getType() == 327) {
                    xAdj = NumberParser.parse(entry.getValue());
                }
                if (entry.getType() == 328) {
                    yAdj = NumberParser.parse(entry.getValue());
                }
            }
            // Distances here come from the element's size rather than a passed rectangle; the
            // branch ranges only stay in step with the outline while those sizes match.
            dX = Math.abs(element.getWidth() * (xAdj / 21600));
            dY = Math.abs(element.getHeight() * (yAdj / 21600));

        } else {
            //default values
            dX = element.getWidth() * Math.abs(0.051435184f);
            dY = element.getHeight() * Math.abs(1.2056018f);
        }

        // angle of the diagonal against the vertical edge, in degree
        float rotundaDistance = (float) (Math.atan(element.getWidth() / element.getHeight()) * 180.0 / Math.PI);
        float angle;

        // This angle code repeats the outline's cases exactly, so a change to one needs the same
        // change in the other.
        if (xAdj > 0 && yAdj > 0) {
            if (dX < element.getWidth() / 2 && dY > element.getHeight()) {
                angle = (float) (Math.atan((element.getWidth() / 2 - dX) / (dY - element.getHeight() / 2)) * 180.0 / Math.PI);
                angle += 90;

            } else if (dX > element.getWidth() && dY < element.getHeight() / 2) {
                //360 - angle
                angle = 360 - (float) (Math.atan((element.getHeight() / 2 + dY) / (dX - element.getWidth() / 2)) * 180.0 / Math.PI);
            } else {
                angle = (float) (Math.atan(dY / dX) * 180.0 / Math.PI); //in degree

            }
        } else if (xAdj < 0 && yAdj > 0) {
            if (dY > element.getHeight() / 2) {
                angle = (float) (Math.atan((element.getWidth() / 2 + dX) / (dY - element.getHeight() / 2)) * 180.0 / Math.PI);
                angle += 90;
            } else {
                angle = (float) (Math.atan((element.getHeight() / 2 - dY) / (element.getWidth() / 2 + dX)) * 180.0 / Math.PI);
                angle += 180;
            }

        } else if (xAdj < 0 && yAdj < 0) {
            angle = (float) (Math.atan((element.getHeight() / 2 + dY) / (element.getWidth() / 2 + dX)) * 180.0 / Math.PI);
            angle += 180;
        } else {
            if (dX > element.getWidth() / 2) {
                angle = 360 - (float) (Math.atan((element.getHeight() / 2 + dY) / (dX - element.getWidth() / 2)) * 180.0 / Math.PI);
            } else {

                angle = (float) (Math.atan((element.getHeight() / 2 + dY) / (element.getWidth() / 2 - dX)) * 180.0 / Math.PI);
                angle += 180;
            }
        }

        // text area: the outer rectangle, moved by the spike offset where the spike shifts the body
        Rect newRect = new Rect();
        // No tip-inside test runs here: a tip inside the body gives an angle from atan(dY / dX)
        // between 0 and 90, which selects the unshifted outer rectangle below, matching the plain
        // shape.
        if (angle >= 0 && angle <= 90 - rotundaDistance) {
            newRect = element.getOuterRect();
        } else if (angle >= (90 - rotundaDistance) && angle < 90) {
            newRect = element.getOuterRect();
        } else if (angle >= 90 && angle <= rotundaDistance + 90) {
            if (xAdj < 0) {
                // Shifted right by dX as in the outline's bottom-edge case with xAdj negative;
                // width and height are those of the outer rectangle.
                newRect = new Rect(element.getPosX() + dX, element.getPosY(), element.getOuterRect().getWidth(), element.getOuterRect().getHeight());
            } else {
                newRect = element.getOuterRect();
            }
        } else if (angle >= (90 + rotundaDistance) && angle < 180) {
            // Left-edge spike: text is shifted right by dX, matching the body's shift.
            newRect = new Rect(element.getPosX() + dX, element.getPosY(), element.getOuterRect().getWidth(), element.getOuterRect().getHeight());
        } else if (angle >= 180 && angle <= (90 - rotundaDistance) + 180) {
            if (yAdj < 0) {
                // Tip above and left: text is shifted both right and down, like the body.
                newRect = new Rect(element.getPosX() + dX, element.getPosY() + dY, element.getOuterRect().getWidth(), element.getOuterRect().getHeight());
            } else {
                newRect = new Rect(element.getPosX() + dX, element.getPosY(), element.getOuterRect().getWidth(), element.getOuterRect().getHeight());
            }
        } else if (angle >= (90 - rotundaDistance) + 180 && angle < 270) {
            if (xAdj < 0) {
                newRect = new Rect(element.getPosX() + dX, element.getPosY() + dY, element.getOuterRect().getWidth(), element.getOuterRect().getHeight());
            } else {
                // Top-edge spike with no horizontal shift: only the dY shift applies.
                newRect = new Rect(element.getPosX(), element.getPosY() + dY, element.getOuterRect().getWidth(), element.getOuterRect().getHeight());
            }
        } else if (angle >= 270 && angle <= rotundaDistance + 270) {
            // Text is shifted down by dY, like the body in the outline's top-edge range.
            newRect = new Rect(element.getPosX(), element.getPosY() + dY, element.getOuterRect().getWidth(), element.getOuterRect().getHeight());
        } else if (angle >= rotundaDistance + 270 && angle <= 360) {
            if (yAdj < 0) {
                // Right-edge spike with the tip above: only the downward dY shift applies.
                newRect = new Rect(element.getPosX(), element.getPosY() + dY, element.getOuterRect().getWidth(), element.getOuterRect().getHeight());
            } else {
                newRect = element.getOuterRect();
            }
        }
        // oldRect is the same object as newRect, so the translate and setters below change it in
        // place rather than a copy.
        Rect oldRect = newRect;
        if (!element.getSpacingHelper().isEmpty()) {
            // Moves the area up and left by half the spacing width on both axes; a spacing width
            // of 4 shifts it by -2 and -2.
            oldRect.translate(-(element.getSpacingHelper().getWidth() / 2), -(element.getSpacingHelper().getWidth() / 2));
        }
        // The text font's em size is rounded up before it is used as an inset.
        float lineWidth = ShapeFactory.ceilToInt(element.getStrokeStyle().getInset());
        // Only styles 7, 9, 0 and 8 adjust the area; any other style leaves it as computed.
        if (element.getLineJoinStyle() == 7 || element.getLineJoinStyle() == 9) {
            if ((int) element.getPathHelper().getLeft() == 0) {
                // For join style 7 or 9 with no left padding, the text area's left edge moves right
                // by the rounded em size.
                oldRect.setX(oldRect.getX() + lineWidth);
            }
        } else if (element.getLineJoinStyle() == 0 || element.getLineJoinStyle() == 8) {
            // Here the width shrinks by lineWidth instead of the x moving, so the left edge stays
            // put.
            if ((int) element.getPathHelper().getRight() == 0) {
                // For join style 0 or 8 with no right padding, the text area loses the rounded em
                // size from its right side.
                oldRect.setWidth(oldRect.getWidth() - lineWidth);
            }
        }
        String text = element.getText();

        // A text that is a single newline counts as empty and nothing is drawn, but the reset at
        // the top has already run.
        if (text.equals("" + (char) 10)) { // no text ?
            return;
        }

        text = element.getText();
        // The adjusted area and the element's opacity, stroke, fill, join and cap styles go to the
        // shared label drawing.
        ShapeFactory.drawLabel(canvas, element, oldRect, text, element.getOpacityLevel(), element.getStrokeStyle(), element.getFillStyle(), element.getLineJoinStyle(), element.getLineCapStyle());
    }
}
