/*
 * Sizes and positions a chart's plotting box by writing width, height, depth, left and bottom onto
 * the chart's drag handler, then paints the box's walls, grid lines and border from eight corner
 * points. drawBox reads the drag handler's height and width, in measureShift and for the cross
 * line, so it relies on layoutBar having set them first. The stacked flag decides whether depth
 * runs with the box width or its height, and it also chooses which faces are filled. drawGridLines
 * turns each axis range into evenly spaced polylines across the faces. When an axis sits at
 * position 0 in group 2, it counts in time units through AxisRenderer instead. Chart type codes
 * are sorted into families by the small predicates at the end.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.path.PathBuilder;

final class ChartLayout {

    /**
     * Converts where the axis start value sits inside its span into pixels along the box. slack is
     * the start value's distance from one end: from rangeMin when reversed, from spacing
     * otherwise. It is divided by the span, rangeMin minus spacing, and scaled by the box height,
     * or by the width when stacked. For example, spacing 0, rangeMin 100, start 25, not reversed
     * and height 200 give 25 / 100 * 200 = 50. A zero span makes the quotient infinite or NaN,
     * which the int cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
     */
    private static int measureShift(ChartAxis primaryAxis, boolean stacked) {
        ChartModel chart = primaryAxis.getChart();

        // Each of the three values goes through the axis scale when the axis is scaled, so the
        // ratio below is taken in scaled units.
        double leaderY = primaryAxis.isScaled()
                ? primaryAxis.scale(primaryAxis.getStartValue())
                : primaryAxis.getStartValue();
        double originalAnchor = primaryAxis.isScaled()
                ? primaryAxis.scale(primaryAxis.getRangeMin())
                : primaryAxis.getRangeMin();
        double budget = primaryAxis.isScaled()
                ? primaryAxis.scale(primaryAxis.getSpacing())
                : primaryAxis.getSpacing();

        double slack = primaryAxis.isReversed()
                ? originalAnchor - leaderY
                : leaderY - budget;

        float available = chart.getDragHandler().getHeight();
        float major = stacked ? chart.getDragHandler().getWidth() : available;
        return (int) (slack / (originalAnchor - budget) * major);
    }

    /**
     * Fills in the drag handler's width, height, depth, left and bottom so the box fits inside
     * frame and is centred in it. The slot count perSlot ties the box's depth to its front size.
     */
    static void layoutBar(ChartModel chart, Bounds frame,
                                  boolean stacked) {
        // Kinds 45 and 48 get no layout, so the drag handler keeps whatever it held.
        if (isHiddenKind(chart))
            return;

        // These chart settings are percentages, turned into fractions here.
        double clearance = chart.getMaxWidth() / 100.0;
        double padding = chart.getMinWidth() / 100.0;
        double depthRatio = chart.getMaxHeightValue() / 100.0;
        int loopCount = chart.getBorderBar().getLabelCount();
        int batchSize = chart.getBorderBar().getCount();

        // Stacked kinds put all series in one slot, so only one batch counts toward the depth.
        if (isStackedKind(chart.getChartType()))
            batchSize = 1;

        // With group index 2 the footer axis counts in time units, so the slot count comes from
        // the units between its two ends instead of the label count. Label kinds with the footer
        // axis disabled and no clip flag use the bare count; every other kind adds one.
        if (chart.getFooterHeader().getGroupIndex() == 2) {
            if (isLabelKind(chart.getChartType())
                    && !chart.getFooterHeader().isEnabled()
                    && !chart.isClipFlag()) {
                loopCount = AxisRenderer.diffUnits(
                        chart.getFooterHeader().getBaseTimeUnit(),
                        (int) chart.getFooterHeader().getRangeMin(),
                        (int) chart.getFooterHeader().getSpacing(),
                        chart.isEnabled());
                // Only an exact zero is lifted to one, so at least one slot is left for the
                // divisions that follow.
                if (loopCount == 0)
                    loopCount = 1;
            } else {
                loopCount = AxisRenderer.diffUnits(
                        chart.getFooterHeader().getBaseTimeUnit(),
                        (int) chart.getFooterHeader().getRangeMin(),
                        (int) chart.getFooterHeader().getSpacing(),
                        chart.isEnabled()) + 1;
            }
        } else if (isLabelKind(chart.getChartType())
                && !chart.getFooterHeader().isEnabled()
                && !chart.isClipFlag()) {
            // Outside time mode, the same label kinds drop one slot from the label count, again
            // lifting zero back to one.
            loopCount -= 1;
            if (loopCount == 0)
                loopCount = 1;
        }

        // perSlot is how many depth units the box holds per unit of front size, since depth is
        // later front size divided by it. For kinds outside isPieKind, 4 labels, 2 batches,
        // depthRatio 0.5, clearance 0.8 and padding 0.25 give 4 * 2.5 / (0.8 + 0.2) = 10.
        double perSlot;
        if (isPieKind(chart)) {
            perSlot = loopCount / (batchSize * clearance);
        } else {
            perSlot = loopCount * (batchSize + depthRatio)
                    / (clearance + padding * clearance);
        }

        // The sines of borderWidth and paddingY, in degrees, act as projection factors. In the
        // fits below, depth adds leader * depth to the box's width and topFace * depth to its
        // height, and both sums must stay inside the frame.
        double topFace = Math.abs(
                Math.sin(Math.PI * chart.getBorderWidth() / 180.0));
        int edgeAngle = chart.getPaddingY() % 90;
        // Taking the remainder by 180 keeps the sine non-negative whenever paddingY is
        // non-negative.
        int fullAngle = chart.getPaddingY() % 180;
        double leader = Math.sin(Math.PI * fullAngle / 180.0);

        int bottom;

        // Repaint mode keeps the frame's aspect ratio for the front face and shrinks only the
        // height afterwards, by zoom. The other branch folds its ratio in before choosing.
        if (chart.isRepaint()) {
            float zoom = 1.0f;
            int batchTotal = chart.getBorderBar().getCount();
            // Single-batch charts of types 17, 27, 34 and 56 keep 0.67 of the height, and types 3,
            // 4 and 5 keep 0.65; all other types keep full height.
            if (batchTotal == 1
                    && (chart.getChartType() == 17
                    || chart.getChartType() == 27
                    || chart.getChartType() == 34
                    || chart.getChartType() == 56)) {
                zoom = 0.67f;
            } else if (chart.getChartType() == 3
                    || chart.getChartType() == 5
                    || chart.getChartType() == 4) {
                zoom = 0.65f;
            }
            int safeWidth = frame.getWidth();
            double frontWidth;
            double topWidth;
            if (!stacked) {
                // frontWidth is solved so that frontWidth + leader * depth equals the frame width,
                // with depth = frontWidth / perSlot. Frame width 300, leader 0.5 and perSlot 10
                // give 300 / 1.05 ≈ 285.7. topWidth is solved so that its height plus topFace *
                // depth fills the frame height.
                frontWidth = safeWidth / (leader / perSlot + 1.0);
                topWidth = frame.getHeight() * frame.getWidth()
                        / (frame.getWidth() * topFace / perSlot + frame.getHeight());
            } else {
                // In stacked mode depth is the height divided by perSlot, so the same two fits are
                // solved with that depth.
                frontWidth = safeWidth * frame.getWidth()
                        / (frame.getHeight() * leader / perSlot + frame.getWidth());
                topWidth = frame.getWidth() / (topFace / perSlot + 1.0);
            }
            // Both candidate heights keep the frame's aspect ratio. The candidate with the smaller
            // height is therefore the one that meets both the width limit and the height limit.
            double frontHeight = frame.getHeight() * frontWidth / frame.getWidth();
            double topHeight = frame.getHeight() * topWidth / frame.getWidth();
            if (frontHeight < topHeight) {
                chart.getDragHandler().setWidth((float) frontWidth);
                chart.getDragHandler().setHeight((float) frontHeight);
            } else {
                chart.getDragHandler().setWidth((float) topWidth);
                chart.getDragHandler().setHeight((float) topHeight);
            }
            // zoom is applied after the choice, so it shrinks only the height and, in stacked
            // mode, the depth computed next from that height.
            chart.getDragHandler().setHeight(chart.getDragHandler().getHeight() * zoom);
            chart.getDragHandler().setDepth((float)
                    ((!stacked
                            ? chart.getDragHandler().getWidth()
                            : chart.getDragHandler().getHeight())
                            / perSlot));
            // Centres the box horizontally: frame left 10, width 300 and box width 280 give left
            // 20.
            chart.getDragHandler().setLeft(frame.getLeft()
                    + (frame.getWidth() - chart.getDragHandler().getWidth()) / 2.0F);
            bottom = frame.getTop() + frame.getHeight();
        } else {
            // Here styleCode is a percentage linking box height to width, shrunk by the same type
            // factors as zoom. Unstacked boxes take height = width * ratio, stacked ones height =
            // width / ratio.
            double ratio = chart.getStyleCode() / 100.0;
            int batchTotal = chart.getBorderBar().getCount();
            if (batchTotal == 1
                    && (chart.getChartType() == 17
                    || chart.getChartType() == 27
                    || chart.getChartType() == 34
                    || chart.getChartType() == 56)) {
                ratio *= 0.67F;
            } else if (chart.getChartType() == 3
                    || chart.getChartType() == 5
                    || chart.getChartType() == 4) {
                ratio *= 0.65F;
            }
            double safeWidth = frame.getWidth();
            double leaderShare = leader / perSlot;
            double slabWidth;
            double heightBase;
            double divisor;
            // slabWidth fits width plus leader * depth into the frame width, as in repaint mode.
            // topWidth solves topWidth * (topFace / perSlot + ratio) = frame height, so its height
            // plus topFace * depth fills the frame.
            if (!stacked) {
                slabWidth = safeWidth / (leaderShare + 1.0);
                heightBase = frame.getHeight();
                divisor = topFace / perSlot + ratio;
            } else {
                // Stacked depth is height / perSlot, which is width / (ratio * perSlot); that is
                // why leaderShare is divided by ratio and the height budget is scaled by it.
                slabWidth = safeWidth / (leaderShare / ratio + 1.0);
                heightBase = frame.getHeight() * ratio;
                divisor = topFace / perSlot + 1.0;
            }
            double topWidth = heightBase / divisor;
            double slabHeight;
            double topHeight;
            if (!stacked) {
                slabHeight = slabWidth * ratio;
                topHeight = ratio * topWidth;
            } else {
                slabHeight = slabWidth / ratio;
                topHeight = topWidth / ratio;
            }
            // As in repaint mode, the pair with the smaller height satisfies both fits.
            if (slabHeight < topHeight) {
                chart.getDragHandler().setWidth((float) slabWidth);
                chart.getDragHandler().setHeight((float) slabHeight);
            } else {
                chart.getDragHandler().setWidth((float) topWidth);
                chart.getDragHandler().setHeight((float) topHeight);
            }
            chart.getDragHandler().setDepth((float)
                    ((!stacked
                            ? chart.getDragHandler().getWidth()
                            : chart.getDragHandler().getHeight())
                            / perSlot));
            chart.getDragHandler().setLeft(frame.getLeft()
                    + (frame.getWidth() - chart.getDragHandler().getWidth()) / 2.0F);
            bottom = frame.getBottom();
        }
        // Centres the box vertically by raising the bottom by half of the unused frame height. For
        // example, frame height 200 and box height 150 lift it by 25.
        chart.getDragHandler().setBottom(bottom
                - (frame.getHeight() - chart.getDragHandler().getHeight()) / 2.0F);
    }

    /**
     * Paints the box from the eight corners returned by ChartLayout2.computeShapeRects, appends
     * copies of them to the drag handler's point list, then sets the footer axis cross line. The
     * side wall path is recycled right after its fill. Floor and back wall keep their paths until
     * their edges are painted after the branches.
     */
    static void drawBox(Canvas canvas, ChartModel chart, boolean stacked) {
        if (isHiddenKind(chart))
            return;
        // Hidden secondary content skips all drawing, including the cross line.
        if (chart.getSecondaryContent().isHidden())
            return;

        Point[] vertices = ChartLayout2.computeShapeRects(chart);
        // New Point copies are appended, so later edits to the list do not move the corners used
        // below.
        ListUtil.add(chart.getDragHandler().points,
                new Point(vertices[0].getX(), vertices[0].getY()));
        ListUtil.add(chart.getDragHandler().points,
                new Point(vertices[1].getX(), vertices[1].getY()));
        ListUtil.add(chart.getDragHandler().points,
                new Point(vertices[2].getX(), vertices[2].getY()));
        ListUtil.add(chart.getDragHandler().points,
                new Point(vertices[3].getX(), vertices[3].getY()));
        ListUtil.add(chart.getDragHandler().points,
                new Point(vertices[4].getX(), vertices[4].getY()));
        ListUtil.add(chart.getDragHandler().points,
                new Point(vertices[5].getX(), vertices[5].getY()));
        ListUtil.add(chart.getDragHandler().points,
                new Point(vertices[6].getX(), vertices[6].getY()));
        ListUtil.add(chart.getDragHandler().points,
                new Point(vertices[7].getX(), vertices[7].getY()));

        PathBuilder groupedPath;
        PathBuilder plainPath;
        PathBuilder capPath;
        Point[] linePoints = new Point[6];
        MathUtil3.fill(linePoints);

        // In stacked mode the side wall is face 0-3-7-4, the floor 0-1-2-3 and the back wall
        // 2-3-7-6. The side wall is painted only when borderWidth is positive.
        if (stacked) {
            int borderWidth = chart.getBorderWidth();
            if (borderWidth > 0) {
                groupedPath = new PathBuilder();
                groupedPath.setPolygon(new Point[]{
                        vertices[0], vertices[3], vertices[7], vertices[4]});
                chart.sideWall().getFillPaint().paint(groupedPath, 0.7f);
                groupedPath.recycle();
            }
            plainPath = new PathBuilder();
            plainPath.setPolygon(new Point[]{
                    vertices[0], vertices[1], vertices[2], vertices[3]});
            chart.floor().getFillPaint().paint(plainPath, 0.7f);

            capPath = new PathBuilder();
            capPath.setPolygon(new Point[]{
                    vertices[2], vertices[3], vertices[7], vertices[6]});
            chart.backWall().getFillPaint().paint(capPath);

            // Each six-point set gives drawGridLines the axis direction in its first pair (start,
            // end) and the polyline corners at indices 0, 2 and 4. A reversed axis swaps each
            // pair, so the ticks are laid out from the other end.
            if (!chart.getSideBar().isReversed()) {
                linePoints[0] = vertices[0];
                linePoints[1] = vertices[1];
                linePoints[2] = vertices[3];
                linePoints[3] = vertices[2];
                linePoints[4] = vertices[7];
                linePoints[5] = vertices[6];
            } else {
                linePoints[0] = vertices[1];
                linePoints[1] = vertices[0];
                linePoints[2] = vertices[2];
                linePoints[3] = vertices[3];
                linePoints[4] = vertices[6];
                linePoints[5] = vertices[7];
            }

            drawGridLines(canvas, chart.getSideBar(), linePoints);
            if (!chart.getFooterHeader().isReversed()) {
                linePoints[0] = vertices[0];
                linePoints[1] = vertices[4];
                linePoints[2] = vertices[3];
                linePoints[3] = vertices[7];
                linePoints[4] = vertices[2];
                linePoints[5] = vertices[6];
            } else {
                linePoints[0] = vertices[4];
                linePoints[1] = vertices[0];
                linePoints[2] = vertices[7];
                linePoints[3] = vertices[3];
                linePoints[4] = vertices[6];
                linePoints[5] = vertices[2];
            }

            drawGridLines(canvas, chart.getFooterHeader(), linePoints);
            drawEdge(canvas, chart, vertices, stacked);
        } else {
            // When not stacked, the side wall is face 0-1-2-3 and the floor face depends on
            // paddingY.
            if (chart.getBorderWidth() > 0) {
                groupedPath = new PathBuilder();
                groupedPath.setPolygon(new Point[]{
                        vertices[0], vertices[1], vertices[2], vertices[3]});
                chart.sideWall().getFillPaint().paint(groupedPath, 0.7f);
                groupedPath.recycle();
            }
            // Below 180 the floor is face 0-3-7-4. From 180 on it is face 1-2-6-5, and the side
            // axis grid moves onto that face.
            if (chart.getPaddingY() < 180) {
                plainPath = new PathBuilder();
                plainPath.setPolygon(new Point[]{
                        vertices[0], vertices[3], vertices[7], vertices[4]});
                chart.floor().getFillPaint().paint(plainPath, 0.7f);

                capPath = new PathBuilder();
                capPath.setPolygon(new Point[]{
                        vertices[2], vertices[3], vertices[7], vertices[6]});
                chart.backWall().getFillPaint().paint(capPath);

                if (!chart.getSideBar().isReversed()) {
                    linePoints[0] = vertices[0];
                    linePoints[1] = vertices[4];
                    linePoints[2] = vertices[3];
                    linePoints[3] = vertices[7];
                    linePoints[4] = vertices[2];
                    linePoints[5] = vertices[6];
                } else {
                    linePoints[0] = vertices[4];
                    linePoints[1] = vertices[0];
                    linePoints[2] = vertices[7];
                    linePoints[3] = vertices[3];
                    linePoints[4] = vertices[6];
                    linePoints[5] = vertices[2];
                }

                drawGridLines(canvas, chart.getSideBar(), linePoints);
                if (!chart.getFooterHeader().isReversed()) {
                    linePoints[0] = vertices[0];
                    linePoints[1] = vertices[1];
                    linePoints[2] = vertices[3];
                    linePoints[3] = vertices[2];
                    linePoints[4] = vertices[7];
                    linePoints[5] = vertices[6];
                } else {
                    linePoints[0] = vertices[1];
                    linePoints[1] = vertices[0];
                    linePoints[2] = vertices[2];
                    linePoints[3] = vertices[3];
                    linePoints[4] = vertices[6];
                    linePoints[5] = vertices[7];
                }

                drawGridLines(canvas, chart.getFooterHeader(), linePoints);
                // The overlay axis points are prepared in both paddingY branches and drawn once
                // after them.
                if (!chart.getOverlayBarAlt().isReversed()) {
                    linePoints[0] = vertices[1];
                    linePoints[1] = vertices[2];
                    linePoints[2] = vertices[0];
                    linePoints[3] = vertices[3];
                    linePoints[4] = vertices[4];
                    linePoints[5] = vertices[7];
                } else {
                    linePoints[0] = vertices[2];
                    linePoints[1] = vertices[1];
                    linePoints[2] = vertices[3];
                    linePoints[3] = vertices[0];
                    linePoints[4] = vertices[7];
                    linePoints[5] = vertices[4];
                }
            } else {
                plainPath = new PathBuilder();
                plainPath.setPolygon(new Point[]{
                        vertices[1], vertices[2], vertices[6], vertices[5]});
                chart.floor().getFillPaint().paint(plainPath, 0.7f);

                capPath = new PathBuilder();
                capPath.setPolygon(new Point[]{
                        vertices[2], vertices[3], vertices[7], vertices[6]});
                chart.backWall().getFillPaint().paint(capPath);

                if (!chart.getSideBar().isReversed()) {
                    linePoints[0] = vertices[1];
                    linePoints[1] = vertices[5];
                    linePoints[2] = vertices[2];
                    linePoints[3] = vertices[6];
                    linePoints[4] = vertices[3];
                    linePoints[5] = vertices[7];
                } else {
                    linePoints[0] = vertices[5];
                    linePoints[1] = vertices[1];
                    linePoints[2] = vertices[6];
                    linePoints[3] = vertices[2];
                    linePoints[4] = vertices[7];
                    linePoints[5] = vertices[3];
                }

                drawGridLines(canvas, chart.getSideBar(), linePoints);
                if (!chart.getFooterHeader().isReversed()) {
                    linePoints[0] = vertices[0];
                    linePoints[1] = vertices[1];
                    linePoints[2] = vertices[3];
                    linePoints[3] = vertices[2];
                    linePoints[4] = vertices[7];
                    linePoints[5] = vertices[6];
                } else {
                    linePoints[0] = vertices[1];
                    linePoints[1] = vertices[0];
                    linePoints[2] = vertices[2];
                    linePoints[3] = vertices[3];
                    linePoints[4] = vertices[6];
                    linePoints[5] = vertices[7];
                }

                drawGridLines(canvas, chart.getFooterHeader(), linePoints);
                if (!chart.getOverlayBarAlt().isReversed()) {
                    linePoints[0] = vertices[1];
                    linePoints[1] = vertices[2];
                    linePoints[2] = vertices[0];
                    linePoints[3] = vertices[3];
                    linePoints[4] = vertices[4];
                    linePoints[5] = vertices[7];
                } else {
                    linePoints[0] = vertices[2];
                    linePoints[1] = vertices[1];
                    linePoints[2] = vertices[3];
                    linePoints[3] = vertices[0];
                    linePoints[4] = vertices[7];
                    linePoints[5] = vertices[4];
                }
            }

            drawGridLines(canvas, chart.getOverlayBarAlt(), linePoints);
            drawEdge(canvas, chart, vertices, stacked);
        }

        // capPath and plainPath are assigned on every path through the branches above. Their edges
        // are painted here, after all grid lines and the side border.
        chart.backWall().getEdgePaint().paint(capPath);
        chart.floor().getEdgePaint().paint(plainPath);
        capPath.recycle();
        plainPath.recycle();

        // A non-zero shift moves the footer axis cross line to where the side axis start value
        // falls; a zero shift leaves the cross line unchanged.
        int slack = measureShift(chart.getSideBar(), stacked);
        if (slack != 0) {
            Point[] ordered = ChartGeometry.sortedSlots(chart);
            // Stacked boxes get a vertical line at ordered[2] shifted right by slack, running up
            // by the box height. Other boxes get a horizontal line from ordered[2] to ordered[3],
            // raised by slack.
            if (stacked) {
                chart.getFooterHeader().getCrossLine().set(
                        ordered[2].getX() + slack,
                        ordered[2].getY(),
                        ordered[2].getX() + slack,
                        ordered[2].getY() - chart.getDragHandler().getHeight());
            } else {
                chart.getFooterHeader().getCrossLine().set(
                        ordered[2].getX(),
                        ordered[2].getY() - slack,
                        ordered[3].getX(),
                        ordered[3].getY() - slack);
            }
        }
    }

    /**
     * Outlines the same face that the side wall fill uses in each mode, and only when borderWidth
     * is positive. The four segments close the loop.
     */
    private static void drawEdge(Canvas canvas, ChartModel chart,
                                 Point[] vertices, boolean stacked) {
        if (chart.getBorderWidth() > 0) {
            PathBuilder border = new PathBuilder();
            if (stacked) {
                border.addSegment(vertices[0], vertices[3]);
                border.addSegment(vertices[3], vertices[7]);
                border.addSegment(vertices[7], vertices[4]);
                border.addSegment(vertices[4], vertices[0]);
            } else {
                border.addSegment(vertices[0], vertices[1]);
                border.addSegment(vertices[1], vertices[2]);
                border.addSegment(vertices[2], vertices[3]);
                border.addSegment(vertices[3], vertices[0]);
            }
            chart.sideWall().getOutlinePaint().paint(border);
            border.recycle();
        }
    }

    /**
     * Lays major grid lines and minor ticks across the faces given by vertices. The step per axis
     * unit is the vector from vertices[0] to vertices[1] divided by total. Each tick draws two
     * segments, vertices[0] to vertices[2] and vertices[2] to vertices[4], both shifted by that
     * step times the tick's offset.
     */
    private static void drawGridLines(Canvas canvas, ChartAxis axis,
                                      Point[] vertices) {
        ChartModel model = axis.getChart();
        int baseline = axis.getBaseTimeUnit();

        double rangeMin = axis.isScaled()
                ? axis.scale(axis.getRangeMin())
                : axis.getRangeMin();
        double spacing = axis.isScaled()
                ? axis.scale(axis.getSpacing())
                : axis.getSpacing();
        double rangeMax = axis.isScaled()
                ? axis.scale(axis.getRangeMax())
                : axis.getRangeMax();
        double minValue = axis.isScaled()
                ? axis.scale(axis.getMinValue())
                : axis.getMinValue();

        // In time mode (position 0, group 2) the unit count is the number of base time units
        // between the ends plus one. Otherwise it is rangeMin - spacing, with spacing as the axis
        // start and rangeMin as its end.
        double total = (axis.getPosition() == 0
                && axis.getGroupIndex() == 2)
                ? AxisRenderer.diffUnits(
                baseline, (int) rangeMin, (int) spacing,
                model.isEnabled()) + 1
                : rangeMin - spacing;

        double xoff = (vertices[1].getX() - vertices[0].getX()) / total;
        double yoff = (vertices[1].getY() - vertices[0].getY()) / total;

        // Numeric example: spacing 0, rangeMin 100 and rangeMax 25 give total 100 and cursors 0,
        // 25, 50, 75 and 100, which makes five lines from the start to the end of the span. The
        // rangeMax > 0 guard makes the numeric cursor move forward.
        if (axis.getMajorGrid().isVisible() && rangeMax > 0.0) {
            double cursor = (axis.getPosition() == 0
                    && axis.getGroupIndex() == 2)
                    ? AxisRenderer.resolveUnit(
                    axis.getBaseTimeUnit(), axis.getMajorTimeUnit(),
                    (int) rangeMax, (int) spacing,
                    model.isEnabled())
                    : spacing;
            // The three points are copied once and moved on each pass instead of being allocated
            // per line.
            Point spine0a = MathUtil3.copy(vertices[0]);
            Point spine1a = MathUtil3.copy(vertices[2]);
            Point spine2a = MathUtil3.copy(vertices[4]);

            while (cursor <= rangeMin
                    || (axis.getPosition() == 0
                    && axis.getGroupIndex() == 2
                    && cursor <= rangeMin)) {
                double accum = (axis.getPosition() == 0
                        && axis.getGroupIndex() == 2)
                        ? AxisRenderer.diffUnits(
                        baseline, (int) cursor, (int) spacing,
                        model.isEnabled())
                        : cursor - spacing;
                float dx = (float) (xoff * accum);
                float dy = (float) (accum * yoff);
                spine0a.setX(vertices[0].getX() + dx);
                spine0a.setY(vertices[0].getY() + dy);
                spine1a.setX(vertices[2].getX() + dx);
                spine1a.setY(vertices[2].getY() + dy);
                spine2a.setX(vertices[4].getX() + dx);
                spine2a.setY(vertices[4].getY() + dy);
                axis.getMajorGrid().addLine(spine0a, spine1a);
                axis.getMajorGrid().addLine(spine1a, spine2a);
                // Numeric mode advances by rangeMax; time mode asks resolveUnit for the next major
                // unit after cursor.
                cursor = (axis.getPosition() == 0
                        && axis.getGroupIndex() == 2)
                        ? AxisRenderer.resolveUnit(
                        axis.getBaseTimeUnit(), axis.getMajorTimeUnit(),
                        (int) rangeMax, (int) cursor,
                        model.isEnabled())
                        : cursor + rangeMax;
            }
        }

        // Minor ticks start one minValue past the start, so no tick falls at offset 0, and they
        // advance by minValue. With minValue 5 on the axis above, that gives 20 ticks at 5 through
        // 100.
        if (axis.getMinorTicks().isVisible() && minValue > 0.0) {
            double cursor = (axis.getPosition() == 0
                    && axis.getGroupIndex() == 2)
                    ? AxisRenderer.resolveUnit(
                    axis.getBaseTimeUnit(), axis.getMinorTimeUnit(),
                    (int) minValue, (int) spacing,
                    model.isEnabled())
                    : spacing + minValue;
            Point spine0b = MathUtil3.copy(vertices[0]);
            Point spine1b = MathUtil3.copy(vertices[2]);
            Point spine2b = MathUtil3.copy(vertices[4]);

            while (cursor <= rangeMin
                    || (axis.getPosition() == 0
                    && axis.getGroupIndex() == 2
                    && cursor <= rangeMin)) {
                double accum = (axis.getPosition() == 0
                        && axis.getGroupIndex() == 2)
                        ? AxisRenderer.diffUnits(
                        baseline, (int) cursor, (int) spacing,
                        model.isEnabled())
                        : cursor - spacing;
                float dx = (float) (xoff * accum);
                float dy = (float) (accum * yoff);
                spine0b.setX(vertices[0].getX() + dx);
                spine0b.setY(vertices[0].getY() + dy);
                spine1b.setX(vertices[2].getX() + dx);
                spine1b.setY(vertices[2].getY() + dy);
                spine2b.setX(vertices[4].getX() + dx);
                spine2b.setY(vertices[4].getY() + dy);
                axis.getMinorTicks().addLine(spine0b, spine1b);
                axis.getMinorTicks().addLine(spine1b, spine2b);
                cursor = (axis.getPosition() == 0
                        && axis.getGroupIndex() == 2)
                        ? AxisRenderer.resolveUnit(
                        axis.getBaseTimeUnit(), axis.getMinorTimeUnit(),
                        (int) minValue, (int) cursor,
                        axis.getChart().isEnabled())
                        : cursor + minValue;
            }
        }
    }

    /**
     * Kinds whose series share one slot in layoutBar's depth count.
     */
    private static boolean isStackedKind(int kind) {
        return kind == 10 || kind == 11 || kind == 19 || kind == 20
                || kind == 22 || kind == 23 || kind == 25 || kind == 26
                || kind == 29 || kind == 30 || kind == 32 || kind == 33
                || kind == 51 || kind == 52 || kind == 54 || kind == 55;
    }

    /**
     * Kinds for which layoutBar divides the slot count by batches times clearance instead of using
     * the padded depth formula.
     */
    static boolean isPieKind(ChartModel chart) {
        int kind = chart.getChartType();
        return kind == 3 || kind == 17 || kind == 27 || kind == 34
                || kind == 43 || kind == 56;
    }

    /**
     * Kinds whose slot count in layoutBar drops by one, or uses the bare time-unit count, when the
     * footer axis is disabled and the clip flag is off.
     */
    private static boolean isLabelKind(int kind) {
        return kind == 3 || kind == 4 || kind == 5 || kind == 43;
    }

    /**
     * Kinds for which both layoutBar and drawBox return at once.
     */
    private static boolean isHiddenKind(ChartModel chart) {
        int kind = chart.getChartType();
        return kind == 45 || kind == 48;
    }
}
