/*
 * Draws a rectangle with a diagonal pair of corners cut off, or all four corners when two adjust
 * values are given. createPaint traces the outline into a PathBuilder. updateBounds hands
 * drawLabel the content rect shrunk by half the larger cut. Both methods read up to two adjust
 * values from the element's style reference and scale them by the shorter side. With no style
 * reference, a default cut of 0.16 of the shorter side is used, and the element's columnSpan (1 to
 * 4) picks which corner pair each value applies to.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class CutCornerShape2 extends ElementRenderer {
    CutCornerShape2(Canvas canvas, float x, float y, PageLayoutOptions layoutOptions) {
        super(canvas, x, y, layoutOptions);
    }

    /**
     * Returns a rectangle inset on all four sides by half the larger of the two cut sizes, using
     * the same scaling of the style values as createPaint.
     */
    private Rect insetByBorder(Rect insetRect) {
        float widthValue;
        float heightValue;
        // Adjust values are given in 1/100000 of the shorter side.
        if (this.element.getStyleRef() != null) {
            // Once the list is non-empty, the first entry is read, and the second when present
            // (otherwise it counts as zero). Example:
            // 25000 on a 200x100 rect gives 25000 * 100 / 100000 = 25.
            if (this.element.getStyleRef().items.size() > 0) {
                widthValue = (NumberParser.parse(this.element.getStyleRef().items.get(0)) * Math.min(insetRect.getWidth(), insetRect.getHeight())) / 100000.0f;
                // The second value is read only when the list holds at least two entries, so a
                // single entry gives a first-value-only cut.
                heightValue = this.element.getStyleRef().items.size() > 1 ? (NumberParser.parse(this.element.getStyleRef().items.get(1)) * Math.min(insetRect.getWidth(), insetRect.getHeight())) / 100000.0f : 0.0f;
            } else {
                widthValue = 0.0f;
                heightValue = 0.0f;
            }
        } else {
            // Without a style reference, the default cut goes into the second value, to match the
            // default outline in createPaint. Example: 0.16 * 100 = 16 on a 200x100 rect.
            widthValue = 0.0f;
            heightValue = 0.16f * Math.min(insetRect.getWidth(), insetRect.getHeight());
        }
        // Zero or negative cuts return the very same input object, unchanged.
        if (widthValue <= 0.0f && heightValue <= 0.0f) {
            return insetRect;
        }
        // Works on a copy so that the caller's rect keeps its size and position.
        Rect rect = new Rect(insetRect.getLeft(), insetRect.getTop(), insetRect.getWidth(), insetRect.getHeight());
        // Half the larger cut, where the "* 1" leaves the value as it is. Example: cuts of 25 and
        // 10 give a thickness of 12.5.
        float thickness = (float) ((((double) (widthValue > heightValue ? widthValue : heightValue)) / 2.0d) * 1);
        rect.setLeft(rect.getLeft() + thickness);
        // Width and height are each reduced twice, once for each side, because left and top have
        // already moved by the same amount. Example: a 200x100 rect with thickness 8 becomes
        // 184x84 at left + 8, top + 8.
        rect.setWidth(rect.getWidth() - thickness);
        rect.setWidth(rect.getWidth() - thickness);
        rect.setTop(rect.getTop() + thickness);
        rect.setHeight(rect.getHeight() - thickness);
        rect.setHeight(rect.getHeight() - thickness);
        return rect;
    }

    @Override
    PathBuilder createPaint(Rect rect) {
        float sizeValue;
        float sizeValue2;
        PathBuilder pl = new PathBuilder();
        Point[] points = new Point[6];
        Point[] pointArr2 = new Point[8];
        if (this.element.getStyleRef() != null) {
            if (this.element.getStyleRef().items.size() > 0) {
                // Uses the same scaling as insetByBorder. Example: a value of 16000 on a 200x100
                // rect gives 16.
                sizeValue = (NumberParser.parse(this.element.getStyleRef().items.get(0)) * Math.min(rect.getWidth(), rect.getHeight())) / 100000.0f;
                sizeValue2 = this.element.getStyleRef().items.size() > 1 ? (NumberParser.parse(this.element.getStyleRef().items.get(1)) * Math.min(rect.getWidth(), rect.getHeight())) / 100000.0f : 0.0f;
            } else {
                sizeValue = 0.0f;
                sizeValue2 = 0.0f;
            }
            // Only the first value is set. Variants 1 and 3 cut top-left and bottom-right.
            // Variants 2 and 4 cut top-right and bottom-left.
            if (sizeValue != 0.0f && sizeValue2 == 0.0f) {
                // The variant (1-4) selects which corners are cut.
                switch (this.element.columnSpan) {
                    // Vertices run along the top edge, down the right side, back along the bottom
                    // and up the left side. A cut corner gives two points, one on each adjoining
                    // edge. For the top-left corner these are (left + size, top) and (left, top +
                    // size).
                    case 1:
                        points[0] = new Point(rect.getLeft() + sizeValue, rect.getTop());
                        points[1] = new Point(rect.getRight(), rect.getTop());
                        points[2] = new Point(rect.getRight(), rect.getBottom() - sizeValue);
                        points[3] = new Point(rect.getRight() - sizeValue, rect.getBottom());
                        points[4] = new Point(rect.getLeft(), rect.getBottom());
                        points[5] = new Point(rect.getLeft(), sizeValue + rect.getTop());
                        break;
                    case 2:
                        points[0] = new Point(rect.getLeft(), rect.getTop());
                        points[1] = new Point(rect.getRight() - sizeValue, rect.getTop());
                        points[2] = new Point(rect.getRight(), rect.getTop() + sizeValue);
                        points[3] = new Point(rect.getRight(), rect.getBottom());
                        points[4] = new Point(rect.getLeft() + sizeValue, rect.getBottom());
                        points[5] = new Point(rect.getLeft(), rect.getBottom() - sizeValue);
                        break;
                    case 3:
                        points[0] = new Point(rect.getLeft() + sizeValue, rect.getTop());
                        points[1] = new Point(rect.getRight(), rect.getTop());
                        points[2] = new Point(rect.getRight(), rect.getBottom() - sizeValue);
                        points[3] = new Point(rect.getRight() - sizeValue, rect.getBottom());
                        points[4] = new Point(rect.getLeft(), rect.getBottom());
                        points[5] = new Point(rect.getLeft(), sizeValue + rect.getTop());
                        break;
                    case 4:
                        points[0] = new Point(rect.getLeft(), rect.getTop());
                        points[1] = new Point(rect.getRight() - sizeValue, rect.getTop());
                        points[2] = new Point(rect.getRight(), rect.getTop() + sizeValue);
                        points[3] = new Point(rect.getRight(), rect.getBottom());
                        points[4] = new Point(rect.getLeft() + sizeValue, rect.getBottom());
                        points[5] = new Point(rect.getLeft(), rect.getBottom() - sizeValue);
                        break;
                }
                // Six lines close the hexagon, and the last one joins points[5] back to points[0].
                pl.addLine(points[0], points[1]);
                pl.addLine(points[1], points[2]);
                pl.addLine(points[2], points[3]);
                pl.addLine(points[3], points[4]);
                pl.addLine(points[4], points[5]);
                pl.addLine(points[5], points[0]);
            } else if (sizeValue == 0.0f && sizeValue2 != 0.0f) {
                switch (this.element.columnSpan) {
                    case 1:
                        points[0] = new Point(rect.getLeft(), rect.getTop());
                        points[1] = new Point(rect.getRight() - sizeValue2, rect.getTop());
                        points[2] = new Point(rect.getRight(), rect.getTop() + sizeValue2);
                        points[3] = new Point(rect.getRight(), rect.getBottom());
                        points[4] = new Point(rect.getLeft() + sizeValue2, rect.getBottom());
                        points[5] = new Point(rect.getLeft(), rect.getBottom() - sizeValue2);
                        break;
                    case 2:
                        points[0] = new Point(rect.getLeft() + sizeValue2, rect.getTop());
                        points[1] = new Point(rect.getRight(), rect.getTop());
                        points[2] = new Point(rect.getRight(), rect.getBottom() - sizeValue2);
                        points[3] = new Point(rect.getRight() - sizeValue2, rect.getBottom());
                        points[4] = new Point(rect.getLeft(), rect.getBottom());
                        points[5] = new Point(rect.getLeft(), sizeValue2 + rect.getTop());
                        break;
                    case 3:
                        points[0] = new Point(rect.getLeft(), rect.getTop());
                        points[1] = new Point(rect.getRight() - sizeValue2, rect.getTop());
                        points[2] = new Point(rect.getRight(), rect.getTop() + sizeValue2);
                        points[3] = new Point(rect.getRight(), rect.getBottom());
                        points[4] = new Point(rect.getLeft() + sizeValue2, rect.getBottom());
                        points[5] = new Point(rect.getLeft(), rect.getBottom() - sizeValue2);
                        break;
                    case 4:
                        points[0] = new Point(rect.getLeft() + sizeValue2, rect.getTop());
                        points[1] = new Point(rect.getRight(), rect.getTop());
                        points[2] = new Point(rect.getRight(), rect.getBottom() - sizeValue2);
                        points[3] = new Point(rect.getRight() - sizeValue2, rect.getBottom());
                        points[4] = new Point(rect.getLeft(), rect.getBottom());
                        points[5] = new Point(rect.getLeft(), sizeValue2 + rect.getTop());
                        break;
                }
                pl.addLine(points[0], points[1]);
                pl.addLine(points[1], points[2]);
                pl.addLine(points[2], points[3]);
                pl.addLine(points[3], points[4]);
                pl.addLine(points[4], points[5]);
                pl.addLine(points[5], points[0]);
            } else if (sizeValue == 0.0f || sizeValue2 == 0.0f) {
                if (sizeValue == 0.0f && sizeValue2 == 0.0f) {
                    pl.addRect(rect);
                }
            } else {
                // Both values set. Variants 1 and 3 cut top-left and bottom-right by the first value
                // and the other two corners by the second. Variants 2 and 4 swap the values.
                switch (this.element.columnSpan) {
                    // Eight vertices, two per corner. Example: variant 1 with cuts 20 and 10 on a
                    // 200x100 rect at 0,0 starts at (20,0), then runs to (190,0), (200,10),
                    // (200,80) and (180,100).
                    case 1:
                        pointArr2[0] = new Point(rect.getLeft() + sizeValue, rect.getTop());
                        pointArr2[1] = new Point(rect.getRight() - sizeValue2, rect.getTop());
                        pointArr2[2] = new Point(rect.getRight(), rect.getTop() + sizeValue2);
                        pointArr2[3] = new Point(rect.getRight(), rect.getBottom() - sizeValue);
                        pointArr2[4] = new Point(rect.getRight() - sizeValue, rect.getBottom());
                        pointArr2[5] = new Point(rect.getLeft() + sizeValue2, rect.getBottom());
                        pointArr2[6] = new Point(rect.getLeft(), rect.getBottom() - sizeValue2);
                        pointArr2[7] = new Point(rect.getLeft(), sizeValue + rect.getTop());
                        break;
                    case 2:
                        pointArr2[0] = new Point(rect.getLeft() + sizeValue2, rect.getTop());
                        pointArr2[1] = new Point(rect.getRight() - sizeValue, rect.getTop());
                        pointArr2[2] = new Point(rect.getRight(), rect.getTop() + sizeValue);
                        pointArr2[3] = new Point(rect.getRight(), rect.getBottom() - sizeValue2);
                        pointArr2[4] = new Point(rect.getRight() - sizeValue2, rect.getBottom());
                        pointArr2[5] = new Point(rect.getLeft() + sizeValue, rect.getBottom());
                        pointArr2[6] = new Point(rect.getLeft(), rect.getBottom() - sizeValue);
                        pointArr2[7] = new Point(rect.getLeft(), sizeValue2 + rect.getTop());
                        break;
                    case 3:
                        pointArr2[0] = new Point(rect.getLeft() + sizeValue, rect.getTop());
                        pointArr2[1] = new Point(rect.getRight() - sizeValue2, rect.getTop());
                        pointArr2[2] = new Point(rect.getRight(), rect.getTop() + sizeValue2);
                        pointArr2[3] = new Point(rect.getRight(), rect.getBottom() - sizeValue);
                        pointArr2[4] = new Point(rect.getRight() - sizeValue, rect.getBottom());
                        pointArr2[5] = new Point(rect.getLeft() + sizeValue2, rect.getBottom());
                        pointArr2[6] = new Point(rect.getLeft(), rect.getBottom() - sizeValue2);
                        pointArr2[7] = new Point(rect.getLeft(), sizeValue + rect.getTop());
                        break;
                    case 4:
                        pointArr2[0] = new Point(rect.getLeft() + sizeValue2, rect.getTop());
                        pointArr2[1] = new Point(rect.getRight() - sizeValue, rect.getTop());
                        pointArr2[2] = new Point(rect.getRight(), rect.getTop() + sizeValue);
                        pointArr2[3] = new Point(rect.getRight(), rect.getBottom() - sizeValue2);
                        pointArr2[4] = new Point(rect.getRight() - sizeValue2, rect.getBottom());
                        pointArr2[5] = new Point(rect.getLeft() + sizeValue, rect.getBottom());
                        pointArr2[6] = new Point(rect.getLeft(), rect.getBottom() - sizeValue);
                        pointArr2[7] = new Point(rect.getLeft(), sizeValue2 + rect.getTop());
                        break;
                }
                // Eight lines close the octagon, and the last one runs from pointArr2[7] back to
                // pointArr2[0].
                pl.addLine(pointArr2[0], pointArr2[1]);
                pl.addLine(pointArr2[1], pointArr2[2]);
                pl.addLine(pointArr2[2], pointArr2[3]);
                pl.addLine(pointArr2[3], pointArr2[4]);
                pl.addLine(pointArr2[4], pointArr2[5]);
                pl.addLine(pointArr2[5], pointArr2[6]);
                pl.addLine(pointArr2[6], pointArr2[7]);
                pl.addLine(pointArr2[7], pointArr2[0]);
            }
        } else {
            // With no style reference, the default cut is 0.16 of the shorter side, which gives 16
            // on a 200x100 rect. It lands on the same corners as the second-value-only case, which
            // matches insetByBorder putting its default into the second value.
            float sizeValue3 = Math.min(rect.getWidth(), rect.getHeight()) * 0.16f;
            switch (this.element.columnSpan) {
                case 1:
                    points[0] = new Point(rect.getLeft(), rect.getTop());
                    points[1] = new Point(rect.getRight() - sizeValue3, rect.getTop());
                    points[2] = new Point(rect.getRight(), rect.getTop() + sizeValue3);
                    points[3] = new Point(rect.getRight(), rect.getBottom());
                    points[4] = new Point(rect.getLeft() + sizeValue3, rect.getBottom());
                    points[5] = new Point(rect.getLeft(), rect.getBottom() - sizeValue3);
                    break;
                case 2:
                    points[0] = new Point(rect.getLeft() + sizeValue3, rect.getTop());
                    points[1] = new Point(rect.getRight(), rect.getTop());
                    points[2] = new Point(rect.getRight(), rect.getBottom() - sizeValue3);
                    points[3] = new Point(rect.getRight() - sizeValue3, rect.getBottom());
                    points[4] = new Point(rect.getLeft(), rect.getBottom());
                    points[5] = new Point(rect.getLeft(), sizeValue3 + rect.getTop());
                    break;
                case 3:
                    points[0] = new Point(rect.getLeft(), rect.getTop());
                    points[1] = new Point(rect.getRight() - sizeValue3, rect.getTop());
                    points[2] = new Point(rect.getRight(), rect.getTop() + sizeValue3);
                    points[3] = new Point(rect.getRight(), rect.getBottom());
                    points[4] = new Point(rect.getLeft() + sizeValue3, rect.getBottom());
                    points[5] = new Point(rect.getLeft(), rect.getBottom() - sizeValue3);
                    break;
                case 4:
                    points[0] = new Point(rect.getLeft() + sizeValue3, rect.getTop());
                    points[1] = new Point(rect.getRight(), rect.getTop());
                    points[2] = new Point(rect.getRight(), rect.getBottom() - sizeValue3);
                    points[3] = new Point(rect.getRight() - sizeValue3, rect.getBottom());
                    points[4] = new Point(rect.getLeft(), rect.getBottom());
                    points[5] = new Point(rect.getLeft(), sizeValue3 + rect.getTop());
                    break;
            }
            pl.addLine(points[0], points[1]);
            pl.addLine(points[1], points[2]);
            pl.addLine(points[2], points[3]);
            pl.addLine(points[3], points[4]);
            pl.addLine(points[4], points[5]);
            pl.addLine(points[5], points[0]);
        }
        // Every branch reaches this point, so close() also follows the plain addRect outline.
        pl.close();
        return pl;
    }

    @Override
    void updateBounds() {
        super.drawLabel(insetByBorder(this.element.getContentRect()));
    }
}
