/*
 * Builds an eleven-point outline: a rectangular box joined by a narrower shaft to a triangular
 * head whose tip sits midway down one side of the element's outer rectangle. createPathBuilder
 * reads the outer width and height and up to four pattern items. It turns the item values into box
 * width, head top, head base and shaft top, derives insets from them, and lays out the points from
 * startX and startY. element.scaleFactor picks whether the tip points left or right, and other
 * values give an empty builder.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class GaugeShapeBuilder extends ShapeRenderer {
    GaugeShapeBuilder(Canvas canvas, float x, float y, ShapeNode2 shapeNode) {
        super(canvas, x, y, shapeNode);
    }

    /**
     * Item values and defaults both scale by side length over 21600. When an item supplies box
     * width or head base, that value is measured back from the right edge. Example: width 216 with
     * a 327 value of 5400 gives a box width of 216 - 54 = 162.
     */
    @Override
    PathBuilder createPathBuilder(Rect rect) {
        float x = this.startX;
        float y = this.startY;
        float width = this.element.getOuterRect().getWidth();
        float height = this.element.getOuterRect().getHeight();
        // The number of pattern items picks which branch below reads which item. Zero items, or
        // more than four, use the default proportions.
        int size = this.element.pattern.items.size();
        float boxWidth;
        float headTop;
        float headBase;
        float shaftTop;
        // Adjust values live in a 21600-unit space; item types 327 to 330 pick the value each item overrides
        if (size == 1) {
            if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327) {
                boxWidth = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0f * width;
                headTop = (5233.0f * height) / 21600.0f;
                headBase = (18106.0f * width) / 21600.0f;
                shaftTop = (7905.0f * height) / 21600.0f;
            } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 328) {
                boxWidth = (14294.0f * width) / 21600.0f;
                headTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) * height / 21600.0f;
                headBase = (18106.0f * width) / 21600.0f;
                shaftTop = (7905.0f * height) / 21600.0f;
            } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 329) {
                boxWidth = (14294.0f * width) / 21600.0f;
                headTop = (5233.0f * height) / 21600.0f;
                headBase = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) * width / 21600.0f;
                shaftTop = (7905.0f * height) / 21600.0f;
            } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 330) {
                boxWidth = (14294.0f * width) / 21600.0f;
                headTop = (5233.0f * height) / 21600.0f;
                headBase = (18106.0f * width) / 21600.0f;
                shaftTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) * height / 21600.0f;
            } else {
                boxWidth = 0.0f;
                headTop = 0.0f;
                headBase = 0.0f;
                shaftTop = 0.0f;
            }
        } else if (size == 2) {
            if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 328) {
                boxWidth = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0f * width;
                headTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) * height / 21600.0f;
                headBase = (18106.0f * width) / 21600.0f;
                shaftTop = (7905.0f * height) / 21600.0f;
            } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 329) {
                boxWidth = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0f * width;
                headTop = (5233.0f * height) / 21600.0f;
                headBase = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) * width / 21600.0f;
                shaftTop = (7905.0f * height) / 21600.0f;
            } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 330) {
                boxWidth = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0f * width;
                headTop = (5233.0f * height) / 21600.0f;
                headBase = (18106.0f * width) / 21600.0f;
                shaftTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) * height / 21600.0f;
            } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 328 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 329) {
                boxWidth = (14294.0f * width) / 21600.0f;
                headTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) * height / 21600.0f;
                headBase = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) * width / 21600.0f;
                shaftTop = (7905.0f * height) / 21600.0f;
            } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 328 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 330) {
                boxWidth = (14294.0f * width) / 21600.0f;
                headTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) * height / 21600.0f;
                headBase = (18106.0f * width) / 21600.0f;
                shaftTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) * height / 21600.0f;
            } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 329 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 330) {
                boxWidth = (14294.0f * width) / 21600.0f;
                headTop = (5233.0f * height) / 21600.0f;
                headBase = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) * width / 21600.0f;
                shaftTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) * height / 21600.0f;
            } else {
                boxWidth = 0.0f;
                headTop = 0.0f;
                headBase = 0.0f;
                shaftTop = 0.0f;
            }
        } else if (size == 3) {
            if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 328 && ((PathEntry) this.element.pattern.items.get(2)).getType() == 329) {
                boxWidth = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0f * width;
                headTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) * height / 21600.0f;
                headBase = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(2)).getValue())) * width / 21600.0f;
                shaftTop = (7905.0f * height) / 21600.0f;
            } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 328 && ((PathEntry) this.element.pattern.items.get(2)).getType() == 330) {
                boxWidth = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0f * width;
                headTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) * height / 21600.0f;
                headBase = (18106.0f * width) / 21600.0f;
                shaftTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(2)).getValue())) * height / 21600.0f;
            } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 329 && ((PathEntry) this.element.pattern.items.get(2)).getType() == 330) {
                boxWidth = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0f * width;
                headTop = (5233.0f * height) / 21600.0f;
                headBase = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) * width / 21600.0f;
                shaftTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(2)).getValue())) * height / 21600.0f;
            } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 328 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 329 && ((PathEntry) this.element.pattern.items.get(2)).getType() == 330) {
                boxWidth = (14294.0f * width) / 21600.0f;
                headTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) * height / 21600.0f;
                headBase = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) * width / 21600.0f;
                shaftTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(2)).getValue())) * height / 21600.0f;
            } else {
                boxWidth = 0.0f;
                headTop = 0.0f;
                headBase = 0.0f;
                shaftTop = 0.0f;
            }
        } else if (size == 4) {
            boxWidth = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0f * width;
            headTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) * height / 21600.0f;
            headBase = width - NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(2)).getValue())) * width / 21600.0f;
            shaftTop = NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(3)).getValue())) * height / 21600.0f;
        } else {
            // Default proportions: for a 216 by 216 element these come to 142.94, 52.33, 181.06
            // and 79.05.
            boxWidth = (14294.0f * width) / 21600.0f;
            headTop = (5233.0f * height) / 21600.0f;
            headBase = (18106.0f * width) / 21600.0f;
            shaftTop = (7905.0f * height) / 21600.0f;
        }
        // These steps reduce to headLength = width - headBase, headBaseX = headBase, headInset =
        // headTop and shaftInset = shaftTop. With the 216 by 216 defaults the head is 34.94 long,
        // its wide end reaches 52.33 from top and bottom, and the shaft edges sit 79.05 in from
        // each, so the head is wider than the shaft.
        float halfHeight = height / 2.0f;
        float headLength = width - headBase;
        float headBaseX = width - headLength;
        float headInset = halfHeight - (halfHeight - headTop);
        float shaftInset = halfHeight - (height - (shaftTop * 2.0f)) / 2.0f;
        PathBuilder pathBuilder = new PathBuilder();
        // Both oriented branches fill all eleven slots before setPoints, and the slot order traces
        // the outline once around.
        Point[] pointArr = new Point[11];
        // Values 1 and 2 put the box at the right edge and the tip at the left edge, with the
        // head's base headLength in from the left.
        if (this.element.scaleFactor == 1 || this.element.scaleFactor == 2) {
            float right = width + x;
            float boxLeft = right - boxWidth;
            float bottom = height + y;
            float shaftBottomY = bottom - shaftInset;
            float headX = headLength + x;
            float shaftTopY = y + shaftInset;
            // Order: box top-left, top-right, bottom-right and bottom-left, then the shaft's lower
            // edge, the head's lower corner, the tip, the head's upper corner, and the shaft's
            // upper edge back at the box.
            pointArr[0] = new Point(boxLeft, y);
            pointArr[1] = new Point(right, y);
            pointArr[2] = new Point(right, bottom);
            pointArr[3] = new Point(boxLeft, bottom);
            pointArr[4] = new Point(boxLeft, shaftBottomY);
            pointArr[5] = new Point(headX, shaftBottomY);
            pointArr[6] = new Point(headX, bottom - headInset);
            pointArr[7] = new Point(x, halfHeight + y);
            pointArr[8] = new Point(headX, headInset + y);
            pointArr[9] = new Point(headX, shaftTopY);
            pointArr[10] = new Point(boxLeft, shaftTopY);
        } else if (this.element.scaleFactor == 3 || this.element.scaleFactor == 4) {
            float boxRight = boxWidth + x;
            float shaftTopY = y + shaftInset;
            float headX = headBaseX + x;
            float bottom = y + height;
            float shaftBottomY = bottom - shaftInset;
            pointArr[0] = new Point(x, y);
            pointArr[1] = new Point(boxRight, y);
            pointArr[2] = new Point(boxRight, shaftTopY);
            pointArr[3] = new Point(headX, shaftTopY);
            pointArr[4] = new Point(headX, y + headInset);
            pointArr[5] = new Point(width + x, halfHeight + y);
            pointArr[6] = new Point(headX, bottom - headInset);
            pointArr[7] = new Point(headX, shaftBottomY);
            pointArr[8] = new Point(boxRight, shaftBottomY);
            pointArr[9] = new Point(boxRight, bottom);
            pointArr[10] = new Point(x, bottom);
        } else {
            // Any other scaleFactor returns the builder with no points set.
            return pathBuilder;
        }
        pathBuilder.setPoints(pointArr);
        return pathBuilder;
    }
}
