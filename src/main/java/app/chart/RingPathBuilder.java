/*
 * Builds the outline of a cross of four arrows as 32 points scaled to the given bounds. Each
 * arrow's tip sits at the middle of one side of the bounds, and the four arms meet at a central
 * box. createPathBuilder first turns up to four adjustment entries from the element's pattern list
 * into eight measures. Each entry type drives one vertical and one horizontal measure, and any
 * slot that no entry supplies gets a fixed default. It then places the points in order around the
 * outline, mirroring the top-left quarter across both center lines, and hands the array to a new
 * PathBuilder.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Holds no fields of its own, so each createPathBuilder call recomputes every point from the
 * bounds passed in and the entries read at that moment.
 */
class RingPathBuilder extends ShapeRenderer {
    
    /**
     * Passes every argument straight to ShapeRenderer; the entries read later come from
     * this.element, which this class never assigns itself.
     */
    RingPathBuilder(Canvas canvas, float width, float height, ShapeNode2 shape) {
        super(canvas, width, height, shape);
    }
    
    // Entries of type 327..330 replace the matching pair of values (out of 21600); the others keep their defaults.
    @Override
    PathBuilder createPathBuilder(Rect bounds) {
        // A new builder is made on every call and returned to the caller.
        PathBuilder path = new PathBuilder();
        // Exactly 32 slots, one per outline vertex, eight for each quarter of the cross; every
        // slot is filled below before setPoints, so no null entry reaches the builder.
        Point[] points = new Point[32];
        // Each measure is an offset in bounds units from the left or top edge, or from the right
        // or bottom edge for mirrored points. The center pair is half the central box's height and
        // width. The head pairs place the barb corners of the arrowheads, and the arm pair places
        // the arm edges. Both members of a pair come from the same fraction of 21600, applied once
        // to height and once to width.
        float centerHalfHeight;
        float centerHalfWidth;
        float sideHeadY;
        float topHeadX;
        float topHeadY;
        float sideHeadX;
        float sideArmY;
        float topArmX;
        // The entry count picks how entries are read. Counts 1 to 3 also check the types, and only
        // types listed in ascending order match a branch.
        int size = this.element.pattern.items.size();
        switch (size) {
            // A single entry replaces only the pair chosen by its type. Any type other than 327,
            // 328 or 329, not just 330, reaches the final else and replaces the arm pair.
            case 1:
                if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327) {
                    // Type 327 sets the central box's half size. With 216 by 216 bounds and value
                    // 10800, this gives 216 * (10800 / 21600) = 108. The box then runs from (216 -
                    // 216) / 2 = 0 to 216 on both axes and fills the bounds.
                    centerHalfHeight = bounds.getHeight() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0F);
                    centerHalfWidth = bounds.getWidth() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0F);
                    // Default fractions: 8048, 2716 and 9468 parts of 21600 of the height or
                    // width, the same values the default case uses.
                    sideHeadY = bounds.getHeight() * 8048.0F / 21600.0F;
                    topHeadX = bounds.getWidth() * 8048.0F / 21600.0F;
                    topHeadY = bounds.getHeight() * 2716.0F / 21600.0F;
                    sideHeadX = bounds.getWidth() * 2716.0F / 21600.0F;
                    sideArmY = bounds.getHeight() * 9468.0F / 21600.0F;
                    topArmX = bounds.getWidth() * 9468.0F / 21600.0F;
                } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 328) {
                    // 0.24851851F equals 5368 / 21600 (about 0.2485), written as one factor for
                    // the height while the width line keeps the division.
                    centerHalfHeight = bounds.getHeight() * 0.24851851F;
                    centerHalfWidth = bounds.getWidth() * 5368.0F / 21600.0F;
                    // Type 328 sets how far the barbs sit across each arrow. sideHeadY is the left
                    // and right barbs' distance from the top edge, and topHeadX is the top and
                    // bottom barbs' distance from the left edge. On height 216 with value 5400:
                    // 216 * 5400 / 21600 = 54.
                    sideHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(0)).getValue())) / 21600.0F;
                    topHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(0)).getValue())) / 21600.0F;
                    topHeadY = bounds.getHeight() * 2716.0F / 21600.0F;
                    sideHeadX = bounds.getWidth() * 2716.0F / 21600.0F;
                    sideArmY = bounds.getHeight() * 9468.0F / 21600.0F;
                    topArmX = bounds.getWidth() * 9468.0F / 21600.0F;
                } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 329) {
                    centerHalfHeight = bounds.getHeight() * 0.24851851F;
                    centerHalfWidth = bounds.getWidth() * 5368.0F / 21600.0F;
                    sideHeadY = bounds.getHeight() * 8048.0F / 21600.0F;
                    topHeadX = bounds.getWidth() * 8048.0F / 21600.0F;
                    // Type 329 sets each arrowhead's depth from the edge its tip touches: topHeadY
                    // for the top and bottom arrows, sideHeadX for the left and right ones.
                    topHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(0)).getValue())) / 21600.0F;
                    sideHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(0)).getValue())) / 21600.0F;
                    sideArmY = bounds.getHeight() * 9468.0F / 21600.0F;
                    topArmX = bounds.getWidth() * 9468.0F / 21600.0F;
                } else {
                    centerHalfHeight = bounds.getHeight() * 0.24851851F;
                    centerHalfWidth = bounds.getWidth() * 5368.0F / 21600.0F;
                    sideHeadY = bounds.getHeight() * 8048.0F / 21600.0F;
                    topHeadX = bounds.getWidth() * 8048.0F / 21600.0F;
                    topHeadY = bounds.getHeight() * 2716.0F / 21600.0F;
                    sideHeadX = bounds.getWidth() * 2716.0F / 21600.0F;
                    // The arm pair: sideArmY is the y of the upper edge of the side arms, so their
                    // thickness is height - 2 * sideArmY. A value of 10800 makes that zero, and a
                    // larger value moves the upper edge below the lower one; nothing clamps it.
                    sideArmY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(0)).getValue())) / 21600.0F;
                    topArmX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(0)).getValue())) / 21600.0F;
                }
                break;
            case 2:
                // With two entries, both types must form one of six ascending pairs. The first
                // entry fills the lower-numbered slot and the second fills the higher one, while
                // the other two slots keep their defaults.
                if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327 && ((PathEntry) this.element.
                                pattern.items.get(1)).getType() == 328) {
                    // For 327 then 328, entry 0 drives the box and entry 1 drives the barb spread;
                    // the head depth and arms keep their defaults.
                    centerHalfHeight = bounds.getHeight() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0F);
                    centerHalfWidth = bounds.getWidth() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element
                                    .pattern.items.get(0)).getValue())) / 21600.0F);
                    sideHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(1)).getValue())) / 21600.0F;
                    topHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(1)).getValue())) / 21600.0F;
                    topHeadY = bounds.getHeight() * 2716.0F / 21600.0F;
                    sideHeadX = bounds.getWidth() * 2716.0F / 21600.0F;
                    sideArmY = bounds.getHeight() * 9468.0F / 21600.0F;
                    topArmX = bounds.getWidth() * 9468.0F / 21600.0F;
                } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327 && ((PathEntry) this.element.
                                pattern.items.get(1)).getType() == 329) {
                    // Entry 0 is the box again; here entry 1 is type 329 and sets the head depth
                    // below.
                    centerHalfHeight = bounds.getHeight() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(0)).getValue())) / 21600.0F);
                    centerHalfWidth = bounds.getWidth() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(0)).getValue())) / 21600.0F);
                    sideHeadY = bounds.getHeight() * 8048.0F / 21600.0F;
                    topHeadX = bounds.getWidth() * 8048.0F / 21600.0F;
                    topHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(1)).getValue())) / 21600.0F;
                    sideHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(1)).getValue())) / 21600.0F;
                    sideArmY = bounds.getHeight() * 9468.0F / 21600.0F;
                    topArmX = bounds.getWidth() * 9468.0F / 21600.0F;
                } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327 && ((PathEntry) this.element.
                                pattern.items.get(1)).getType() == 330) {
                    // For 327 then 330, the box and the arms change, while both head pairs keep
                    // 8048 and 2716.
                    centerHalfHeight = bounds.getHeight() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(0)).getValue())) / 21600.0F);
                    centerHalfWidth = bounds.getWidth() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(0)).getValue())) / 21600.0F);
                    sideHeadY = bounds.getHeight() * 8048.0F / 21600.0F;
                    topHeadX = bounds.getWidth() * 8048.0F / 21600.0F;
                    topHeadY = bounds.getHeight() * 2716.0F / 21600.0F;
                    sideHeadX = bounds.getWidth() * 2716.0F / 21600.0F;
                    sideArmY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(1)).getValue())) / 21600.0F;
                    topArmX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(1)).getValue())) / 21600.0F;
                } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 328 && ((PathEntry) this.element.
                                pattern.items.get(1)).getType() == 329) {
                    // With 328 first, the box falls back to the 5368 default and the entries shift
                    // to the barb and depth slots.
                    centerHalfHeight = bounds.getHeight() * 0.24851851F;
                    centerHalfWidth = bounds.getWidth() * 5368.0F / 21600.0F;
                    sideHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(0)).getValue())) / 21600.0F;
                    topHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(0)).getValue())) / 21600.0F;
                    topHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(1)).getValue())) / 21600.0F;
                    sideHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(1)).getValue())) / 21600.0F;
                    sideArmY = bounds.getHeight() * 9468.0F / 21600.0F;
                    topArmX = bounds.getWidth() * 9468.0F / 21600.0F;
                } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 328 && ((PathEntry) this.element.
                                pattern.items.get(1)).getType() == 330) {
                    // For 328 then 330, entry 1 drives the arms while the head depth keeps 2716.
                    centerHalfHeight = bounds.getHeight() * 0.24851851F;
                    centerHalfWidth = bounds.getWidth() * 5368.0F / 21600.0F;
                    sideHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(0)).getValue())) / 21600.0F;
                    topHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(0)).getValue())) / 21600.0F;
                    topHeadY = bounds.getHeight() * 2716.0F / 21600.0F;
                    sideHeadX = bounds.getWidth() * 2716.0F / 21600.0F;
                    sideArmY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(1)).getValue())) / 21600.0F;
                    topArmX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(1)).getValue())) / 21600.0F;
                } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 329 && ((PathEntry) this.element.
                                pattern.items.get(1)).getType() == 330) {
                    // For 329 then 330, only the head depth and the arms come from entries.
                    centerHalfHeight = bounds.getHeight() * 0.24851851F;
                    centerHalfWidth = bounds.getWidth() * 5368.0F / 21600.0F;
                    sideHeadY = bounds.getHeight() * 8048.0F / 21600.0F;
                    topHeadX = bounds.getWidth() * 8048.0F / 21600.0F;
                    topHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(0)).getValue())) / 21600.0F;
                    sideHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(0)).getValue())) / 21600.0F;
                    sideArmY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(1)).getValue())) / 21600.0F;
                    topArmX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                    .items.get(1)).getValue())) / 21600.0F;
                } else {
                    // Any other two-entry list, such as types in reverse order or a repeated type,
                    // sets all eight measures to zero rather than to the defaults. Every point
                    // then lands on a corner, an edge midpoint or the center of the bounds.
                    centerHalfHeight = 0.0F;
                    centerHalfWidth = 0.0F;
                    sideHeadY = 0.0F;
                    topHeadX = 0.0F;
                    topHeadY = 0.0F;
                    sideHeadX = 0.0F;
                    topArmX = 0.0F;
                    sideArmY = 0.0F;
                }
                break;
            case 3:
                // Three entries must form one of four ascending triples; the one type left out
                // keeps its default pair.
                if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327 && ((PathEntry) this.element.
                                pattern.items.get(1)).getType() == 328 && ((PathEntry) this.element.pattern
                                .items.get(2)).getType() == 329) {
                    // With 327, 328, 329, entries 0 to 2 drive the box, barb spread and head
                    // depth, and only the arms keep 9468.
                    centerHalfHeight = bounds.getHeight() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0F);
                    centerHalfWidth = bounds.getWidth() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element
                                    .pattern.items.get(0)).getValue())) / 21600.0F);
                    sideHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) / 21600.0F;
                    topHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(1)).getValue())) / 21600.0F;
                    topHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(2)).getValue())) / 21600.0F;
                    sideHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(2)).getValue())) / 21600.0F;
                    sideArmY = bounds.getHeight() * 9468.0F / 21600.0F;
                    topArmX = bounds.getWidth() * 9468.0F / 21600.0F;
                } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327 && ((PathEntry) this.element.
                                pattern.items.get(1)).getType() == 329 && ((PathEntry) this.element.pattern
                                .items.get(2)).getType() == 330) {
                    // With 327, 329, 330, only the barb spread keeps its 8048 default.
                    centerHalfHeight = bounds.getHeight() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0F);
                    centerHalfWidth = bounds.getWidth() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element
                                    .pattern.items.get(0)).getValue())) / 21600.0F);
                    sideHeadY = bounds.getHeight() * 8048.0F / 21600.0F;
                    topHeadX = bounds.getWidth() * 8048.0F / 21600.0F;
                    topHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) / 21600.0F;
                    sideHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(1)).getValue())) / 21600.0F;
                    sideArmY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(2)).getValue())) / 21600.0F;
                    topArmX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(2)).getValue())) / 21600.0F;
                } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 328 && ((PathEntry) this.element.
                                pattern.items.get(1)).getType() == 329 && ((PathEntry) this.element.pattern
                                .items.get(2)).getType() == 330) {
                    // With 328, 329, 330, the box keeps its default and the three entries fill the
                    // other slots in order.
                    centerHalfHeight = bounds.getHeight() * 0.24851851F;
                    centerHalfWidth = bounds.getWidth() * 5368.0F / 21600.0F;
                    sideHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0F;
                    topHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(0)).getValue())) / 21600.0F;
                    topHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) / 21600.0F;
                    sideHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(1)).getValue())) / 21600.0F;
                    sideArmY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(2)).getValue())) / 21600.0F;
                    topArmX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(2)).getValue())) / 21600.0F;
                } else if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327 && ((PathEntry) this.element.
                                pattern.items.get(1)).getType() == 328 && ((PathEntry) this.element.pattern
                                .items.get(2)).getType() == 330) {
                    // With 327, 328, 330, only the head depth keeps 2716.
                    centerHalfHeight = bounds.getHeight() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0F);
                    centerHalfWidth = bounds.getWidth() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element
                                    .pattern.items.get(0)).getValue())) / 21600.0F);
                    sideHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) / 21600.0F;
                    topHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(1)).getValue())) / 21600.0F;
                    topHeadY = bounds.getHeight() * 2716.0F / 21600.0F;
                    sideHeadX = bounds.getWidth() * 2716.0F / 21600.0F;
                    sideArmY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(2)).getValue())) / 21600.0F;
                    topArmX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                    .get(2)).getValue())) / 21600.0F;
                } else {
                    // Any unmatched triple likewise zeroes every measure instead of falling back
                    // to the defaults.
                    centerHalfHeight = 0.0F;
                    centerHalfWidth = 0.0F;
                    sideHeadY = 0.0F;
                    topHeadX = 0.0F;
                    topHeadY = 0.0F;
                    sideHeadX = 0.0F;
                    topArmX = 0.0F;
                    sideArmY = 0.0F;
                }
                break;
            case 4:
                // Four entries are read by position without checking types: index 0 drives the
                // box, 1 the barb spread, 2 the head depth and 3 the arms.
                centerHalfHeight = bounds.getHeight() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) / 21600.0F);
                centerHalfWidth = bounds.getWidth() * (NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                .get(0)).getValue())) / 21600.0F);
                sideHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) / 21600.0F;
                topHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) / 21600.0F;
                topHeadY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(2)).getValue())) / 21600.0F;
                sideHeadX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items
                                .get(2)).getValue())) / 21600.0F;
                sideArmY = bounds.getHeight() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern.items.get(3)).getValue())) / 21600.0F;
                topArmX = bounds.getWidth() * NumberParser.parse(Integer.valueOf(((PathEntry) this.element.pattern
                                .items.get(3)).getValue())) / 21600.0F;
                break;
            default:
                // An empty list and lists of five or more entries come here and ignore every
                // entry. For 216 by 216 bounds the defaults give a center half of 53.68, sideHeadY
                // and topHeadX of 80.48, topHeadY and sideHeadX of 27.16, and arm values of 94.68.
                centerHalfHeight = bounds.getHeight() * 0.24851851F;
                centerHalfWidth = bounds.getWidth() * 5368.0F / 21600.0F;
                sideHeadY = bounds.getHeight() * 8048.0F / 21600.0F;
                topHeadX = bounds.getWidth() * 8048.0F / 21600.0F;
                topHeadY = bounds.getHeight() * 2716.0F / 21600.0F;
                sideHeadX = bounds.getWidth() * 2716.0F / 21600.0F;
                sideArmY = bounds.getHeight() * 9468.0F / 21600.0F;
                topArmX = bounds.getWidth() * 9468.0F / 21600.0F;
                break;
        }
        // Left arrow tip at the middle of the left edge. Every point adds bounds.getX() and
        // bounds.getY(), so the measures above are offsets from the bounds' origin.
        points[0] = new Point(bounds.getX(), bounds.getY() + bounds.getHeight() / 2.0F);
        // Upper barb corner of the left arrowhead, sideHeadX in from the left and sideHeadY down
        // from the top; (27.16, 80.48) with the 216 defaults.
        points[1] = new Point(bounds.getX() + sideHeadX, bounds.getY() + sideHeadY);
        // Straight down from the barb to the left arm's upper edge, (27.16, 94.68) with the
        // defaults.
        points[2] = new Point(bounds.getX() + sideHeadX, bounds.getY() + sideArmY);
        // Inner end of the left arm's upper edge, at the box's left side (width - 2 *
        // centerHalfWidth) / 2. With the defaults that is (216 - 107.36) / 2 = 54.32, and a center
        // value above 10800 makes it negative, outside the bounds.
        points[3] = new Point(bounds.getX() + (bounds.getWidth() - 2.0F * centerHalfWidth) / 2.0F,
                        bounds.getY() + sideArmY);
        // Top-left corner of the central box, (54.32, 54.32) with the defaults.
        points[4] = new Point(bounds.getX() + (bounds.getWidth() - 2.0F * centerHalfWidth) / 2.0F,
                        bounds.getY() + (bounds.getHeight() - 2.0F * centerHalfHeight) / 2.0F);
        // Left edge of the top arm where it meets the box's top side, topArmX = 94.68 from the
        // left with the defaults.
        points[5] = new Point(bounds.getX() + topArmX,
                        bounds.getY() + (bounds.getHeight() - 2.0F * centerHalfHeight) / 2.0F);
        // Up the top arm's left edge to the base of its head at depth topHeadY.
        points[6] = new Point(bounds.getX() + topArmX, bounds.getY() + topHeadY);
        // Outward to the top arrowhead's left barb corner.
        points[7] = new Point(bounds.getX() + topHeadX, bounds.getY() + topHeadY);
        // Top tip. Points 9 to 16 mirror points 7 back to 0 across the vertical center line by
        // taking each x offset from the right edge instead of the left.
        points[8] = new Point(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY());
        // Mirror of the top arrow's left barb.
        points[9] = new Point(bounds.getX() + bounds.getWidth() - topHeadX,
                        bounds.getY() + topHeadY);
        points[10] = new Point(bounds.getX() + bounds.getWidth() - topArmX,
                        bounds.getY() + topHeadY);
        points[11] = new Point(bounds.getX() + bounds.getWidth() - topArmX,
                        bounds.getY() + (bounds.getHeight() - 2.0F * centerHalfHeight) / 2.0F);
        // Top-right box corner: the right edge minus the same inset, 216 - 54.32 = 161.68 with the
        // defaults.
        points[12] = new Point(
                        bounds.getX() + (bounds.getWidth() - (bounds
                                        .getWidth() - 2.0F * centerHalfWidth) / 2.0F),
                        bounds.getY() + (bounds.getHeight() - 2.0F * centerHalfHeight) / 2.0F);
        points[13] = new Point(bounds.getX() + (bounds.getWidth() - (bounds
                        .getWidth() - 2.0F * centerHalfWidth) / 2.0F),
                        bounds.getY() + sideArmY);
        // The right arm's upper edge meeting the base of its head, mirroring point 2.
        points[14] = new Point(bounds.getX() + bounds.getWidth() - sideHeadX,
                        bounds.getY() + sideArmY);
        points[15] = new Point(bounds.getX() + bounds.getWidth() - sideHeadX,
                        bounds.getY() + sideHeadY);
        // Right tip. Points 17 to 23 mirror points 15 back to 9 across the horizontal center line,
        // taking each y offset from the bottom edge.
        points[16] = new Point(bounds.getX() + bounds.getWidth(),
                        bounds.getY() + bounds.getHeight() / 2.0F);
        // Lower barb corner of the right arrowhead, (188.84, 135.52) with the 216 defaults.
        points[17] = new Point(bounds.getX() + bounds.getWidth() - sideHeadX,
                        bounds.getY() + bounds.getHeight() - sideHeadY);
        points[18] = new Point(bounds.getX() + bounds.getWidth() - sideHeadX,
                        bounds.getY() + bounds.getHeight() - sideArmY);
        // Inner end of the right arm's lower edge at the box's right side.
        points[19] = new Point(bounds.getX() + bounds.getWidth() - (bounds
                        .getWidth() - 2.0F * centerHalfWidth) / 2.0F,
                        bounds.getY() + bounds.getHeight() - sideArmY);
        // Bottom-right box corner, the reflection of point 4 through the center of the bounds.
        points[20] = new Point(bounds.getX() + (bounds.getWidth() - (bounds
                        .getWidth() - 2.0F * centerHalfWidth) / 2.0F),
                        bounds.getY() + bounds
                                        .getHeight() - (bounds.getHeight() - 2.0F * centerHalfHeight) / 2.0F);
        // Parenthesized as x + (width - topArmX), which gives the same x as the next point.
        points[21] = new Point(bounds.getX() + (bounds.getWidth() - topArmX),
                        bounds.getY() + bounds.getHeight() - (bounds.getHeight() - 2.0F * centerHalfHeight) / 2.0F);
        points[22] = new Point(bounds.getX() + bounds.getWidth() - topArmX,
                        bounds.getY() + bounds.getHeight() - topHeadY);
        points[23] = new Point(bounds.getX() + bounds.getWidth() - topHeadX,
                        bounds.getY() + bounds.getHeight() - topHeadY);
        // Bottom tip. Points 25 to 31 mirror points 7 back to 1 across the horizontal center line
        // and lead back toward the left tip.
        points[24] = new Point(bounds.getX() + bounds.getWidth() / 2.0F,
                        bounds.getY() + bounds.getHeight());
        // Bottom arrowhead's left barb corner, the mirror of point 7.
        points[25] = new Point(bounds.getX() + topHeadX, bounds.getY() + bounds.getHeight() - topHeadY);

        points[26] = new Point(bounds.getX() + topArmX, bounds.getY() + bounds.getHeight() - topHeadY);

        // The bottom arm's left edge meeting the box's bottom side.
        points[27] = new Point(bounds.getX() + topArmX, bounds.getY() + bounds.getHeight() -
                        (bounds.getHeight() - 2.0F * centerHalfHeight) / 2.0F);

        // Bottom-left box corner, (54.32, 161.68) with the defaults.
        points[28] = new Point(bounds.getX() + (bounds.getWidth() - 2.0F * centerHalfWidth) / 2.0F,
                        bounds.getY() + bounds.getHeight() - (bounds.getHeight() - 2.0F * centerHalfHeight) / 2.0F);

        points[29] = new Point(bounds.getX() + (bounds.getWidth() - 2.0F * centerHalfWidth) / 2.0F,
                        bounds.getY() + bounds.getHeight() - sideArmY);

        // Base of the left arrowhead on the left arm's lower edge, (27.16, 121.32) with the
        // defaults.
        points[30] = new Point(bounds.getX() + sideHeadX, bounds.getY() + bounds.getHeight() - sideArmY);

        // Lower barb corner of the left arrowhead and the last slot; point 0 is not repeated at
        // the end of the array.
        points[31] = new Point(bounds.getX() + sideHeadX, bounds.getY() + bounds.getHeight() - sideHeadY);

        // setPoints receives all 32 points in outline order.
        path.setPoints(points);
        return path;
    }
}
