/*
 * Draws bar-chart graphics onto a Canvas: single rectangular blocks with fill, border and shadow;
 * the shaded side faces and rims of a radial series built from two maps of points keyed by whole
 * degree; marker shapes; connector lines between plotted points; and join lines between blocks.
 * drawConnectors is the main path for lines. It records each point's position on its DataPoint,
 * nulls points outside the view, then splits the rest into runs drawn by plotSeriesSegments for
 * segmented models or drawPathSegments otherwise. Several helpers change their inputs: drawBlock
 * edits the Rect it gets, drawConnectors rewrites the points list, and drawJoinLine replaces
 * buf[0] so successive calls chain blocks pairwise. Every brush and clip painter created here is
 * disposed in a finally block.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.collections.ListUtil;
import app.image.codec.Brush;
import c.b.a.ac.util.PathUtil;

/**
 * Holds only static helpers and keeps no state of its own; each method works solely on the canvas
 * and the objects passed in.
 */
final class BarLayout {

    /**
     * Fills, borders and optionally shadows one block. The DataPoint gets a copy of the bounds
     * taken before any adjustment, and only when it has a fill or a visible line. The bounds Rect
     * itself is changed in place (x truncated, y shifted, height possibly reduced), so a caller
     * reusing it afterwards sees the adjusted values.
     */
    private static void drawBlock(Canvas canvas, DataPoint style, Rect bounds, Color color, float axis, ChartSettings2 settings) {
        if (style.getChartStyle().getFillType() != 0 || style.getLineStyle().isVisible()) {
            style.setBounds(new Rect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));
        }
        // This truncates rather than rounds: x 12.7 becomes 12.0 and x -3.6 becomes -3.0.
        if (bounds.getWidth() < 10.0f) {
            bounds.setX((int) bounds.getX());
        }
        // Shading comes from the chart-wide option unless the block's style does not inherit
        // shading, in which case the style's own flag decides.
        boolean hasFill2D = style.getSeries().getChart().getOptions().isShaded();
        if (!style.getChartStyle().inheritShading) {
            hasFill2D = style.getChartStyle().isShaded();
        }
        // the fill direction depends on which side of the axis the block lies
        boolean skipFill = (bounds.getMaxY() - 2.0f > axis && hasFill2D && !settings.isSelected())
                || (bounds.getY() + 2.0f < axis && hasFill2D && settings.isSelected());
        // skipFill is true when shading is on and either the bottom reaches more than 2 below the
        // axis while not selected, or the top is more than 2 above it while selected; e.g. with
        // axis 100 and a block spanning y 50..110, maxY - 2 = 108 > 100, so an unselected shaded
        // block sets skipFill.
        if (style.getChartStyle().getFillType() != 0) {
            // rect1 is the same object as bounds, so the half-unit shift below also moves the
            // rectangle used for the border and the shadow.
            Rect rect1 = bounds;
            ClipPainter clip = GeometryFactory.createFill(style.getChartStyle(), rect1, skipFill);
            try {
                // shift the top edge up by half a pixel
                rect1.setY(rect1.getY() - 0.5f);
                canvas.fillRect(clip, bounds);
            } finally {
                if (clip != null) clip.dispose();
            }
        }
        // a block crossing the axis loses half of the line width
        if (bounds.getY() + bounds.getHeight() / 2.0f < axis && bounds.getMaxY() > axis
                && bounds.getHeight() > style.getLineStyle().getStroke().getWidth() / 2.0) {
            // Example: stroke width 4, block y 70 with height 40 and axis 100; the centre 90 lies
            // above the axis, maxY 110 lies below it, and 40 > 2, so the height becomes 38.
            bounds.setHeight(bounds.getHeight() - (float) style.getLineStyle().getStroke().getWidth() / 2.0f);
        }
        LineDrawer.drawBorder(canvas, bounds, style.getLineStyle());
        // isZero is true when the bottom edge is less than 2 units below the axis or lies above
        // it; the shadow then leaves out its bottom stroke.
        boolean isZero = bounds.getMaxY() - 2.0f < axis;
        // shadow line along the right edge and, unless at the axis, the bottom edge
        if (style.hasShadow() && (style.getChartStyle().getFillType() != 0 || style.getLineStyle().getType() != 0)) {
            Brush accentBrush = new Brush(Color.black(), 2.0f);
            try {
                PathBuilder accentPath = new PathBuilder();
                // Both shadow strokes sit 1 unit right of or below the block and start 2 units in
                // from the top or left, drawn with a 2-wide black brush.
                float rx = bounds.getMaxX() + 1;
                float yTop = bounds.getY() + 2;
                float rx2 = bounds.getMaxX() + 1;
                float yBot = bounds.getMaxY() + 1;
                accentPath.addLine(rx, yTop, rx2, yBot);
                if (!isZero) {
                    float xLeft = bounds.getX() + 2;
                    float yBot2 = bounds.getMaxY() + 1;
                    float rx3 = bounds.getMaxX() + 1;
                    float yBot3 = bounds.getMaxY() + 1;
                    accentPath.addLine(xLeft, yBot2, rx3, yBot3);
                }
                canvas.drawPath(accentBrush, accentPath);
            } finally {
                accentBrush.dispose();
            }
        }
    }

    /**
     * Draws one radial series from inner and outer point maps keyed by degree. It returns at once
     * while the title is redrawing. When axis is non-zero, the side faces between baseAngle and
     * sweepEnd, both shifted by the title rotation, are filled as four-sided quads. Then one ring
     * is filled and stroked according to the signs of the handle size and the axis, and finally
     * the ring ends are joined.
     */
    private static void drawRadialSeries(Canvas canvas, DataPoint style, HashMap innerPoints, HashMap outerPoints, float axis, int baseAngle, int sweepEnd) {
        AutoFitTextItem title = style.getTitle();
        if (title.isRedrawing()) {
            return;
        }
        style.getSeries().getChart();
        ChartStyle chartStyle = style.getChartStyle();
        int rotation = title.getRotationDegrees();

        // end and start points of the inner and outer rings
        Point[] tempPts = {null};
        Point[] tempPts2 = {null};
        int[] tempIdx1 = {0};
        int[] tempIdx2 = {0};
        // findExtremePoints returns its results through one-element arrays: end point, start point
        // and two indices. The inner indices idxA and idxB are the ones handed to drawRadialPath,
        // for the outer ring as well.
        findExtremePoints(innerPoints, tempPts, tempPts2, tempIdx1, tempIdx2);
        Point innerEnd = tempPts[0];
        Point innerStart = tempPts2[0];
        int idxA = tempIdx1[0];
        int idxB = tempIdx2[0];

        Point[] tempPts3 = {null};
        Point[] tempPts4 = {null};
        int[] tempIdx3 = {0};
        int[] tempIdx4 = {0};
        findExtremePoints(outerPoints, tempPts3, tempPts4, tempIdx3, tempIdx4);
        Point outerEnd = tempPts3[0];
        Point outerStart = tempPts4[0];
        int outerIdxA = tempIdx3[0];
        int outerIdxB = tempIdx4[0];

        // side faces, shaded by the angle of each slice
        if (axis != 0.0f) {
            // The angular step is 360 divided by the inner ring's horizontal span, clamped to
            // 1..10; e.g. span 120 gives 3, span 20 gives 18 which clamps to 10, and span 500
            // gives 0.72 which clamps to 1.
            float step = 360.0f / (innerEnd.getX() - innerStart.getX());
            if (step > 10.0f) {
                step = 10.0f;
            } else if (step < 1.0f) {
                step = 1.0f;
            }

            float angle2 = baseAngle + rotation;
            float ai = angle2;
            float gradVal = 0.5f;
            int endAngle = sweepEnd + rotation;
            float end = endAngle;

            // Walks from the rotated start to the rotated end angle. Map keys are taken modulo
            // 360, so a sweep past 360 reuses the low keys.
            while (ai <= end) {
                int key = (int) (ai % 360.0f);
                Point pi = (Point) innerPoints.get(key);
                Point po = (Point) outerPoints.get(key);
                // The first quad starts from the exact start points rather than the map entries
                // for the truncated angle.
                if (ai == angle2) {
                    pi = innerStart;
                    po = outerStart;
                }

                float offset = ai - baseAngle;
                float step2;
                // At certain offsets from baseAngle, chosen by rotation band, the step is doubled
                // so that one quad spans two steps.
                if (offset == 45.0f && rotation <= 30 || offset == 135.0f && rotation > 30 || offset == 90.0f || offset == 180.0f
                        || offset == 225.0f && rotation > 120 || offset == 270.0f || offset == 315.0f && rotation > 210 || offset == 360.0f
                        || offset == 405.0f && rotation > 300 || offset == 450.0f) {
                    step2 = 2.0f * step;
                } else {
                    step2 = step;
                }
                if (ai == angle2) {
                    // The first quad is shortened; e.g. step 3 and rotation 10 give 3 - 10 % 3 = 2
                    // degrees.
                    step2 = step - rotation % step;
                }

                float next = ai + step2;
                int nextKey;
                // A step overshooting the end is clamped to the end key, and from the end angle on
                // the exact end points replace the map entries.
                if (next > end) {
                    nextKey = endAngle % 360;
                } else {
                    nextKey = (int) (next % 360.0f);
                }
                Point pj = (Point) innerPoints.get(nextKey);
                Point pjo = (Point) outerPoints.get(nextKey);
                if (next >= end) {
                    pjo = outerEnd;
                    pj = innerEnd;
                }

                PathBuilder gp = new PathBuilder();
                gp.addSegment(pi, pj);
                gp.addSegment(pj, pjo);
                gp.addSegment(pjo, po);
                gp.addSegment(po, pi);

                float base;
                float delta;
                // Each quad's shade rises from base to a peak of 1.0 and then falls as 1.375 -
                // delta, with the peak moving 90 degrees per rotation band. For rotation 60:
                // offset 90 gives delta 0.25 and 0.875, offset 135 gives 1.0, and offset 180 gives
                // 1.375 - 0.5 = 0.875. A negative rotation or one above 360 matches no band, so
                // gradVal keeps its previous value, starting at 0.5.
                if (rotation < 0 || rotation > 30) {
                    base = 0.625f;
                    if (rotation > 30 && rotation <= 120) {
                        delta = offset / 180.0f * 0.5f;
                        if (offset < 135.0f) {
                            gradVal = delta + base;
                        } else {
                            gradVal = 1.375f - delta;
                        }
                    } else if (rotation > 120 && rotation <= 210) {
                        delta = (offset - 90.0f) / 180.0f * 0.5f;
                        if (offset < 225.0f) {
                            gradVal = delta + base;
                        } else {
                            gradVal = 1.375f - delta;
                        }
                    } else if (rotation > 210 && rotation <= 300) {
                        delta = (offset - 180.0f) / 180.0f * 0.5f;
                        if (offset < 315.0f) {
                            gradVal = delta + base;
                        } else {
                            gradVal = 1.375f - delta;
                        }
                    } else if (rotation > 300 && rotation <= 360) {
                        delta = (offset - 270.0f) / 180.0f * 0.5f;
                        if (offset < 405.0f) {
                            gradVal = delta + base;
                        } else {
                            gradVal = 1.375f - delta;
                        }
                    }
                } else if (!(offset < 45.0f)) {
                    gradVal = 1.125f - offset / 180.0f * 0.5f;
                } else {
                    base = 0.75f;
                    delta = offset / 90.0f * 0.5f;
                    gradVal = delta + base;
                }
                // A shade of exactly 1.0 is nudged just below 1 before the fill is built.
                if (gradVal == 1.0f) {
                    gradVal -= 0.011111111f;
                }

                // Each quad is both stroked and filled with the same shaded painter, and that
                // painter is disposed after every quad.
                ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(gp), gradVal);
                try {
                    canvas.drawPath(new Brush(clip), gp);
                    canvas.fillPath(clip, gp);
                } finally {
                    if (clip != null) clip.dispose();
                }
                gp.reset();
                // Equals ai + step2, so a doubled quad also consumes the following step.
                ai = ai + (step2 - step) + step;
            }
        }

        Brush lineBrush = LineDrawer.createBrush(style.getLineStyle());
        try {
            PathBuilder innerPath = new PathBuilder();
            PathBuilder outerPath = new PathBuilder();
            // The loop reads keys 0 through 360 into arrays sized from innerPoints, so both maps
            // must hold those 361 keys and innerPoints must have at least 361 entries, or the
            // array index overflows.
            Point[] innerArr = new Point[innerPoints.size()];
            Point[] outerArr = new Point[innerPoints.size()];

            MathUtil3.init(innerArr);
            MathUtil3.init(outerArr);

            for (int i = 0; i <= 360; i++) {
                innerArr[i] = (Point) innerPoints.get(i);
                outerArr[i] = (Point) outerPoints.get(i);
            }
            innerPath.addPolyline(innerArr);
            outerPath.addPolyline(outerArr);

            // With a positive handle size, a negative axis fills the outer ring at shade 0.7 and
            // draws the inner arc via drawRadialPath; a zero axis fills the inner ring at 0.7; a
            // positive axis fills the inner ring at 0.0 and draws the outer arc. A zero handle
            // size only draws the start-to-end chords of both rings, and a negative handle size
            // swaps the negative and positive axis cases. The shading bounds always come from the
            // outer ring.
            if (title.getHandleSize() > 0) {
                if (axis < 0.0f) {
                    ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(outerPath), 0.7f);
                    try {
                        canvas.fillPath(clip, outerPath);
                    } finally {
                        if (clip != null) clip.dispose();
                    }
                    canvas.drawPath(lineBrush, outerPath);
                    drawRadialPath(canvas, idxA, idxB, innerPoints, lineBrush);
                } else if (!(axis > 0.0f)) {
                    ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(outerPath), 0.7f);
                    try {
                        canvas.fillPath(clip, innerPath);
                    } finally {
                        if (clip != null) clip.dispose();
                    }
                    canvas.drawPath(lineBrush, innerPath);
                } else {
                    ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(outerPath), 0.0f);
                    try {
                        canvas.fillPath(clip, innerPath);
                    } finally {
                        if (clip != null) clip.dispose();
                    }
                    canvas.drawPath(lineBrush, innerPath);
                    drawRadialPath(canvas, idxA, idxB, outerPoints, lineBrush);
                }
            } else if (title.getHandleSize() >= 0) {
                canvas.drawLine(lineBrush, innerStart.getX(), innerStart.getY(), innerEnd.getX(), innerEnd.getY());
                canvas.drawLine(lineBrush, outerStart.getX(), outerStart.getY(), outerEnd.getX(), outerEnd.getY());
            } else if (!(axis < 0.0f)) {
                if (axis > 0.0f) {
                    ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(outerPath), 0.7f);
                    try {
                        canvas.fillPath(clip, outerPath);
                    } finally {
                        if (clip != null) clip.dispose();
                    }
                    canvas.drawPath(lineBrush, outerPath);
                    drawRadialPath(canvas, idxA, idxB, innerPoints, lineBrush);
                } else {
                    ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(outerPath), 0.0f);
                    try {
                        canvas.fillPath(clip, innerPath);
                    } finally {
                        if (clip != null) clip.dispose();
                    }
                    canvas.drawPath(lineBrush, innerPath);
                }
            } else {
                ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(outerPath), 0.0f);
                try {
                    canvas.fillPath(clip, innerPath);
                } finally {
                    if (clip != null) clip.dispose();
                }
                canvas.drawPath(lineBrush, innerPath);
                drawRadialPath(canvas, idxA, idxB, outerPoints, lineBrush);
            }

            if (axis != 0.0f) {
                // edges joining the inner and outer rings at both ends
                canvas.drawLine(lineBrush, innerStart.getX(), innerStart.getY(), outerStart.getX(), outerStart.getY());
                canvas.drawLine(lineBrush, innerEnd.getX(), innerEnd.getY(), outerEnd.getX(), outerEnd.getY());
            }
        } finally {
            if (lineBrush != null) lineBrush.dispose();
        }
    }

    /**
     * Strokes one segment for each data point index from limit1+1 to limit2, each in that point's
     * own line style. Indices listed in skipped, at or beyond the cell count, or without a
     * DataPoint are passed over without advancing segIdx, so the next drawn point uses the same
     * segment of pts. With two points or fewer the whole polyline is drawn instead, and nothing is
     * drawn once segIdx reaches pts.length - 1.
     */
    private static void drawSegmentRun(Canvas canvas, CellList cells, Point[] pts, float axis, int limit1, int limit2, ArrayList skipped) {
        int segIdx = 0;
        for (int si = limit1 + 1; si <= limit2; si++) {
            if (skipped.contains(si) || si >= cells.getCount()) continue;
            DataPoint nextStyle = cells.getDataPoint(si);
            if (nextStyle == null) continue;
            Brush lineBrush = LineDrawer.createBrush(nextStyle.getLineStyle());
            try {
                if (segIdx < pts.length - 1) {
                    if (pts.length <= 2)
                        canvas.drawPolyline(lineBrush, pts);
                    else
                        canvas.drawPolylineSegment(lineBrush, pts, segIdx, 1, axis);
                }
            } finally {
                if (lineBrush != null) lineBrush.dispose();
            }
            segIdx++;
        }
    }

    /**
     * Draws the visible marker of each non-null point, using the list position as the data point
     * index. A copy of viewBounds is grown, so the caller's bounds stay unchanged, and points
     * outside the grown copy are skipped.
     */
    static void drawMarkers(Canvas canvas, ChartModel model, List points, Bounds viewBounds) {
        Bounds inner = new Bounds(
                viewBounds.getX(), viewBounds.getY(),
                viewBounds.getWidth(), viewBounds.getHeight());
        inner.grow(1, 1);

        for (int i = 0; i < points.size(); i++) {
            Object ptObj = points.get(i);
            if (ptObj == null) continue;

            DataPoint style = model.getDataPoints().getDataPoint(i);
            Point pt = (Point) ptObj;

            if (pt.getX() < inner.getX() || pt.getY() < inner.getY()
                    || pt.getX() > inner.getMaxX() || pt.getY() > inner.getMaxY()) continue;

            if (style.getMarker().isVisible())
                TableLayout.drawShape(canvas, pt.getX(), pt.getY(), style.getMarker(), style.getMarker().getShape(), false);
        }
    }

    /**
     * Draws the connecting lines for a series. points and ordinals run in parallel, and ordinals
     * maps each list position to its data point index. The points list is changed in place:
     * entries found outside the view become null and then break the line like missing points.
     */
    static void drawConnectors(Canvas canvas, ChartModel model, List points, ArrayList ordinals, Brush axisPen, Bounds outerBounds) {
        Rect graphBounds = canvas.getViewRect();
        DataPoint prevStyle = null;
        // record each point's position and drop the points that lie outside the view
        for (int idx = 0; idx < points.size(); idx++) {
            if (points.get(idx) != null) {
                Point pt = (Point) points.get(idx);
                DataPoint style = model.getDataPoints().getDataPoint((Integer) ordinals.get(idx));
                if (style != null)
                    style.setBounds(new Rect(pt.getX(), pt.getY(), 0.0f, 0.0f));

                // The outside test checks the point scaled down by 10 against the canvas view
                // rectangle.
                if (LineDrawer.isOutside(new Point(pt.getX() / 10.0f, pt.getY() / 10.0f), graphBounds))
                    points.set(idx, null);
            }
        }

        // Nulling keeps the list size, so this only guards lists with fewer than two entries.
        if (points.size() < 2) return;

        // Drawing is clipped to outerBounds until the saved state is restored at the end.
        GraphicsState state = canvas.saveState();
        canvas.setClip(outerBounds);

        // for these chart types hidden or empty points are not skipped
        boolean override = (model.getChartType() == 39 || model.getChartType() == 42
                || model.getChartType() == 38 || model.getChartType() == 41);

        if (model.isSegmented()) {
            // the line is split at missing points and at repeated positions
            if (points.size() > 1) {
                points.get(0);
                ArrayList sliceStart = new ArrayList<>();
                ArrayList skipped = new ArrayList<>();
                int triMarker = 0;
                for (int si = 0; si < points.size(); si++) {
                    DataPoint style2 = model.getDataPoints().getDataPoint((Integer) ordinals.get(si));
                    // For chart types 57 and 58, the last position takes its style from data point
                    // 0.
                    if (si == points.size() - 1
                            && (model.getChartType() == 57 || model.getChartType() == 58))
                        style2 = model.getDataPoints().getDataPoint(0);

                    // A missing DataPoint ends the current run: a run of two or more points is
                    // plotted, then both lists are reset.
                    if (style2 == null) {
                        if (sliceStart.size() > 1)
                            plotSeriesSegments(canvas, axisPen, sliceStart, outerBounds, triMarker, si, skipped, model);
                        sliceStart.clear();
                        skipped.clear();
                    } else {
                        // Hidden, excluded or empty points are recorded in skipped and leave the
                        // run open.
                        if (style2 != null && !override && (style2.isHidden() || style2.isExcluded() || style2.isEmpty())) {
                            ListUtil.add(skipped, Integer.valueOf(si));
                            continue;
                        }
                        if (points.get(si) != null) {
                            Point prev = (Point) points.get(si);
                            Point last;
                            // With at least two points collected, a point within half a unit of
                            // the run's last point in both x and y closes the run and starts a new
                            // one from it; e.g. last (10.0, 20.0) and next (10.3, 19.8) split
                            // there.
                            if (sliceStart.size() > 1
                                    && Math.abs((last = (Point) sliceStart.get(sliceStart.size() - 1)).getX() - prev.getX()) < 0.5f
                                    && Math.abs(last.getY() - prev.getY()) < 0.5f) {
                                plotSeriesSegments(canvas, axisPen, sliceStart, outerBounds, triMarker, si, skipped, model);
                                sliceStart.clear();
                                ListUtil.add(sliceStart, prev);
                            } else {
                                ListUtil.add(sliceStart, prev);
                                // triMarker is the position where the run began;
                                // plotSeriesSegments gets it together with the current position as
                                // the run's limits.
                                if (sliceStart.size() == 1) triMarker = si;
                            }
                        } else {
                            if (sliceStart.size() > 1)
                                plotSeriesSegments(canvas, axisPen, sliceStart, outerBounds, triMarker, si, skipped, model);
                            sliceStart.clear();
                            skipped.clear();
                        }
                    }
                }
                // A run still open at the end is plotted up to the last position.
                if (sliceStart.size() > 1)
                    plotSeriesSegments(canvas, axisPen, sliceStart, outerBounds, triMarker, points.size() - 1, skipped, model);
            }
        } else if (points.size() > 1) {
            // contiguous points sharing a line style are drawn as one path
            ArrayList segment = new ArrayList<>();

            // seed with the first drawable point
            for (int si = 0; si < points.size(); si++) {
                // The first position that is drawable (no style, override, or not hidden, excluded
                // or empty) and not at negative x seeds the segment; a null point there only sets
                // prevStyle.
                DataPoint s2 = model.getDataPoints().getDataPoint((Integer) ordinals.get(si));
                if (s2 == null || override || !s2.isHidden() && !s2.isExcluded() && !s2.isEmpty()) {
                    Object ptAt = points.get(si);
                    if (ptAt == null || !(((Point) ptAt).getX() < 0.0f)) {
                        if (ptAt != null) {
                            ListUtil.add(segment, ptAt);
                        }
                        prevStyle = s2;
                        break;
                    }
                }
            }

            for (int si = 1; si < points.size(); si++) {
                Object ptAt = points.get(si);
                DataPoint s2 = model.getDataPoints().getDataPoint((Integer) ordinals.get(si));
                if (si == points.size() - 1
                        && (model.getChartType() == 57 || model.getChartType() == 58))
                    s2 = model.getDataPoints().getDataPoint(0);

                // Positions failing the same drawable and non-negative-x test are ignored, leaving
                // the segment and prevStyle as they were.
                if ((s2 == null || override || !s2.isHidden() && !s2.isExcluded() && !s2.isEmpty())
                        && (ptAt == null || !(((Point) ptAt).getX() < 0.0f))) {
                    append: {
                        if (s2 != null && ptAt != null) {
                            // On a change of line style the collected path is drawn in the old
                            // style, and the new path starts from its last point, so the two
                            // styles meet without a gap.
                            if (prevStyle != null && !prevStyle.getLineStyle().isSameAs(s2.getLineStyle()) && segment.size() > 1) {
                                // the line style changes: close the current path
                                new PathBuilder();
                                drawPathSegments(canvas, toRectArray(segment), prevStyle, outerBounds);
                                Point lastPt = (Point) segment.get(segment.size() - 1);
                                segment.clear();
                                if (ptAt != null) {
                                    ListUtil.add(segment, lastPt);
                                    ListUtil.add(segment, ptAt);
                                    break append;
                                }
                            }
                            if (ptAt != null) {
                                ListUtil.add(segment, ptAt);
                            }
                        } else {
                            // A null point or missing style breaks the line: the collected points
                            // are drawn and the segment restarts empty.
                            if (segment.size() > 1) {
                                new PathBuilder();
                                drawPathSegments(canvas, toRectArray(segment), prevStyle, outerBounds);
                            }
                            segment.clear();
                        }
                    }
                    prevStyle = s2;
                }
            }
            // Whatever remains with at least two points is drawn in the last style seen.
            if (segment.size() > 1) {
                new PathBuilder();
                drawPathSegments(canvas, toRectArray(segment), prevStyle, outerBounds);
            }
        }
        canvas.restoreState(state);
    }

    // draws the line linking the previous block to the current one
    private static void drawJoinLine(Canvas canvas, ChartModel model, ArrayList[] buf, ArrayList result) {
        // buf[0] and result each hold a Rect at index 0 and a Boolean at index 1; true picks the
        // top edge and false the bottom edge. The line runs from the side of the previous block
        // that faces the current block; e.g. previous at x 10 and current at x 40 joins the
        // previous right edge to the current left edge.
        if (buf[0].size() > 0 && result.size() > 0 && model.hasJoinLines()) {
            Rect buf0Rect = (Rect) buf[0].get(0);
            boolean cond0 = (Boolean) buf[0].get(1);
            Rect bufRect = (Rect) result.get(0);
            boolean cond1 = (Boolean) result.get(1);
            Point p1, p2;
            if (buf0Rect.getX() < bufRect.getX()) {
                p1 = cond0 ? new Point(buf0Rect.getMaxX(), buf0Rect.getMinY())
                           : new Point(buf0Rect.getMaxX(), buf0Rect.getMaxY());
                p2 = cond1 ? new Point(bufRect.getMinX(), bufRect.getMinY())
                           : new Point(bufRect.getMinX(), bufRect.getMaxY());
            } else {
                p1 = cond0 ? new Point(buf0Rect.getMinX(), buf0Rect.getMinY())
                           : new Point(buf0Rect.getMinX(), buf0Rect.getMaxY());
                p2 = cond1 ? new Point(bufRect.getMaxX(), bufRect.getMinY())
                           : new Point(bufRect.getMaxX(), bufRect.getMaxY());
            }
            LineDrawer.drawJoinLine(canvas, p1, p2, model.getJoinLineColor());
        }
        // buf[0] takes any non-empty result even when join lines are off, so the next call joins
        // from this block.
        if (result.size() > 0) buf[0] = result;
    }

}
