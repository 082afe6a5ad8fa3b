/*
 * Builds an 11-point outline inside the element's outer size from up to four adjustment values of
 * kinds 327 to 330. createPathBuilder first turns the item list into four pixel lengths, matching
 * items by list size, position and kind order and falling back to fixed defaults. It then derives
 * the insets and y levels, and lays the points out pointing down for scaleFactor 1 or 4, or
 * mirrored top to bottom for 2 or 3. The filled point array is set on a new PathBuilder, which is
 * returned.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * 由调整值 327、328、329、330 生成的 11 点多边形路径。
 *
 */
class PolygonShapeFactory extends ShapeRenderer {

    PolygonShapeFactory(Canvas canvas, float x, float y, ShapeNode2 node) {
        super(canvas, x, y, node);
    }

    /*
     * (non-Javadoc)
     * @see app.chart.ShapeRenderer#createPathBuilder(app.chart.common.util.geom.Rect)
     */
    @Override
    PathBuilder createPathBuilder(Rect r) {
        /** 起点。 */
        float left0, top0;
        /** 由调整值得出的尺寸，未给出的取默认值。 */
        float left1, top1, middleY, right1;
        /** 宽、高。 */
        float width, height;
        /** 点数组。 */
        Point[] array;

        // The origin comes from startX and startY while width and height come from the outer rect;
        // every point below is offset by this origin.
        left0 = startX;
        top0 = startY;
        width = element.getOuterRect().getWidth();
        height = element.getOuterRect().getHeight();

        // Each value v becomes a pixel length as v * side / 21600, so 10800 on a 200-pixel side
        // gives 100. Branches require the kinds to appear in ascending order, one per kind; an
        // empty list or more than four items falls to the defaults.
        switch (element.pattern.items.size()) {
            case 1:
                // With one item, only the length for its kind comes from the item; the other three
                // keep their defaults.
                if (((PathEntry) element.pattern.items.get(0)).getKind() == 327) {
                    top1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue()))
                            / 21600f * height;
                    // Defaults are fixed fractions of 21600: with width and height 216 they give
                    // top1 142.94, left1 52.33, right1 181.06 and middleY 79.05.
                    left1 = 5233f * width / 21600f;
                    // In every branch right1 is scaled by height and middleY by width, so right1
                    // acts as a vertical length and middleY as a horizontal one.
                    right1 = 18106f * height / 21600f;
                    middleY = 7905f * width / 21600f;
                } else if (((PathEntry) element.pattern.items.get(0)).getKind() == 328) {
                    top1 = 14294f * height / 21600f;
                    left1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue())) * width / 21600;
                    right1 = 18106f * height / 21600f;
                    middleY = 7905f * width / 21600f;
                } else if (((PathEntry) element.pattern.items.get(0)).getKind() == 329) {
                    top1 = 14294f * height / 21600f;
                    left1 = 5233f * width / 21600f;
                    right1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue())) * height / 21600;
                    middleY = 7905f * width / 21600f;
                } else if (((PathEntry) element.pattern.items.get(0)).getKind() == 330) {
                    top1 = 14294f * height / 21600f;
                    left1 = 5233f * width / 21600f;
                    right1 = 18106f * height / 21600f;
                    middleY = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue())) * width / 21600;
                } else {
                    // A single item of any other kind zeroes all four lengths instead of using the
                    // defaults; for scaleFactor 1 the points then reduce to the triangle (0,0),
                    // (width/2, height), (width,0) relative to the origin.
                    top1 = 0f;
                    left1 = 0f;
                    right1 = 0f;
                    middleY = 0f;
                }
                break;
            case 2:
                // Two items must be in ascending kind order; the same pair reversed, such as 328
                // then 327, matches no branch.
                if (((PathEntry) element.pattern.items.get(0)).getKind() == 327
                        && ((PathEntry) element.pattern.items.get(1)).getKind() == 328) {
                    top1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue()))
                            / 21600f * height;
                    left1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(1)).getValue())) * width / 21600;
                    right1 = 18106f * height / 21600f;
                    middleY = 7905f * width / 21600f;
                } else if (((PathEntry) element.pattern.items.get(0)).getKind() == 327
                        && ((PathEntry) element.pattern.items.get(1)).getKind() == 329) {
                    top1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue()))
                            / 21600f * height;
                    left1 = 5233f * width / 21600f;
                    right1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(1)).getValue())) * height / 21600;
                    middleY = 7905f * width / 21600f;
                } else if (((PathEntry) element.pattern.items.get(0)).getKind() == 327
                        && ((PathEntry) element.pattern.items.get(1)).getKind() == 330) {
                    top1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue()))
                            / 21600f * height;
                    left1 = 5233f * width / 21600f;
                    right1 = 18106f * height / 21600f;
                    middleY = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(1)).getValue())) * width / 21600;
                } else if (((PathEntry) element.pattern.items.get(0)).getKind() == 328
                        && ((PathEntry) element.pattern.items.get(1)).getKind() == 329) {
                    top1 = 14294f * height / 21600f;
                    left1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue())) * width / 21600;
                    right1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(1)).getValue())) * height / 21600;
                    middleY = 7905f * width / 21600f;
                } else if (((PathEntry) element.pattern.items.get(0)).getKind() == 328
                        && ((PathEntry) element.pattern.items.get(1)).getKind() == 330) {
                    top1 = 14294f * height / 21600f;
                    left1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue())) * width / 21600;
                    right1 = 18106f * height / 21600f;
                    middleY = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(1)).getValue())) * width / 21600;
                } else if (((PathEntry) element.pattern.items.get(0)).getKind() == 329
                        && ((PathEntry) element.pattern.items.get(1)).getKind() == 330) {
                    top1 = 14294f * height / 21600f;
                    left1 = 5233f * width / 21600f;
                    right1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue())) * height / 21600;
                    middleY = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(1)).getValue())) * width / 21600;
                } else {
                    // Any other pair, including a repeated kind, lands here with all four lengths
                    // 0.
                    top1 = 0f;
                    left1 = 0f;
                    right1 = 0f;
                    middleY = 0f;
                }
                break;
            case 3:
                // Three items follow the same ascending rule; the one kind left out keeps its
                // default.
                if (((PathEntry) element.pattern.items.get(0)).getKind() == 327
                        && ((PathEntry) element.pattern.items.get(1)).getKind() == 328
                        && ((PathEntry) element.pattern.items.get(2)).getKind() == 329) {
                    top1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue()))
                            / 21600f * height;
                    left1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(1)).getValue())) * width / 21600;
                    right1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(2)).getValue())) * height / 21600;
                    middleY = 7905f * width / 21600f;
                } else if (((PathEntry) element.pattern.items.get(0)).getKind() == 327
                        && ((PathEntry) element.pattern.items.get(1)).getKind() == 328
                        && ((PathEntry) element.pattern.items.get(2)).getKind() == 330) {
                    top1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue()))
                            / 21600f * height;
                    left1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(1)).getValue())) * width / 21600;
                    right1 = 18106f * height / 21600f;
                    middleY = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(2)).getValue())) * width / 21600;
                } else if (((PathEntry) element.pattern.items.get(0)).getKind() == 327
                        && ((PathEntry) element.pattern.items.get(1)).getKind() == 329
                        && ((PathEntry) element.pattern.items.get(2)).getKind() == 330) {
                    top1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue()))
                            / 21600f * height;
                    left1 = 5233f * width / 21600f;
                    right1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(1)).getValue())) * height / 21600;
                    middleY = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(2)).getValue())) * width / 21600;
                } else if (((PathEntry) element.pattern.items.get(0)).getKind() == 328
                        && ((PathEntry) element.pattern.items.get(1)).getKind() == 329
                        && ((PathEntry) element.pattern.items.get(2)).getKind() == 330) {
                    top1 = 14294f * height / 21600f;
                    left1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(0)).getValue())) * width / 21600;
                    right1 = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(1)).getValue())) * height / 21600;
                    middleY = NumberParser.toFloat(Integer.valueOf(
                            ((PathEntry) element.pattern.items.get(2)).getValue())) * width / 21600;
                } else {
                    // Unmatched triples likewise give all zeros.
                    top1 = 0f;
                    left1 = 0f;
                    right1 = 0f;
                    middleY = 0f;
                }
                break;
            case 4:
                // With exactly four items the kinds are not checked: positions 0 to 3 feed top1,
                // left1, right1 and middleY in that order.
                top1 = NumberParser.toFloat(Integer.valueOf(
                        ((PathEntry) element.pattern.items.get(0)).getValue()))
                        / 21600f * height;
                left1 = NumberParser.toFloat(Integer.valueOf(
                        ((PathEntry) element.pattern.items.get(1)).getValue())) * width / 21600;
                right1 = NumberParser.toFloat(Integer.valueOf(
                        ((PathEntry) element.pattern.items.get(2)).getValue())) * height / 21600;
                middleY = NumberParser.toFloat(Integer.valueOf(
                        ((PathEntry) element.pattern.items.get(3)).getValue())) * width / 21600;
                break;
            default:
                // Reached for zero items or more than four, always with every default.
                top1 = 14294f * height / 21600f;
                left1 = 5233f * width / 21600f;
                right1 = 18106f * height / 21600f;
                middleY = 7905f * width / 21600f;
                break;
        }
        float halfWidth = width / 2;
        // lowerY is the distance from the top left after removing right1, and upperY works back to
        // right1 itself; with the 216 defaults lowerY is 34.94 and upperY 181.06.
        float lowerY = height - right1;
        float upperY = height - lowerY;
        // Both expressions simplify: inset equals left1 and stemInset equals middleY, so the
        // defaults put the head corners 52.33 and the stem 79.05 in from each side.
        float inset = halfWidth - (halfWidth - left1);
        float stemInset = halfWidth - (width - middleY * 2) / 2;

        // Eleven slots are always allocated; the switch fills them only for scaleFactor 1 to 4.
        array = new Point[11];
        PathBuilder pb = new PathBuilder();

        // scaleFactor picks the direction: 1 and 4 place the tip at the bottom, while 2 and 3 draw
        // the same outline mirrored, mapping each y to height - y.
        switch (element.scaleFactor) {
            case 1:
            case 4:
                // The outline runs down the left edge from the top-left corner: a full-width band
                // of height top1, a stem stemInset in from each side down to upperY, the head out
                // to inset, and back up the right side; the defaults give band bottom 142.94, stem
                // x 79.05 to 136.95, and head corners at y 181.06.
                array[0] = new Point(left0, top0);
                array[1] = new Point(left0, top1 + top0);
                array[2] = new Point(left0 + stemInset, top1 + top0);
                array[3] = new Point(left0 + stemInset, upperY + top0);
                array[4] = new Point(left0 + inset, upperY + top0);
                // The tip sits at the bottom centre, (108, 216) relative to the origin for a 216
                // by 216 shape.
                array[5] = new Point(halfWidth + left0, height + top0);
                array[6] = new Point(left0 + width - inset, upperY + top0);
                array[7] = new Point(left0 + width - stemInset, upperY + top0);
                array[8] = new Point(left0 + width - stemInset, top1 + top0);
                array[9] = new Point(left0 + width, top1 + top0);
                array[10] = new Point(left0 + width, top0);
                pb.setPoints(array);
                break;
            case 2:
            case 3:
                // Each point mirrors one in the other branch: the band edge moves to height -
                // top1, 73.06 with the 216 defaults, and upperY is replaced by lowerY, 34.94.
                array[0] = new Point(left0, height + top0 - top1);
                array[1] = new Point(left0 + stemInset, height + top0 - top1);
                array[2] = new Point(left0 + stemInset, lowerY + top0);
                array[3] = new Point(left0 + inset, lowerY + top0);
                // The tip now sits at the top centre, on the origin's y.
                array[4] = new Point(halfWidth + left0, top0);
                array[5] = new Point(width + left0 - inset, lowerY + top0);
                array[6] = new Point(width + left0 - stemInset, lowerY + top0);
                array[7] = new Point(width + left0 - stemInset, height + top0 - top1);
                array[8] = new Point(width + left0, height + top0 - top1);
                array[9] = new Point(width + left0, height + top0);
                // The list starts at the band's left edge and ends at the bottom-left corner, so
                // the band forms the bottom of the outline.
                array[10] = new Point(left0, height + top0);
                pb.setPoints(array);
                break;
            default:
                pb.setPoints(array);
                break;
        }

        return pb;
    }
}
