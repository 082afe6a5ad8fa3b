package app.chart;

import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.PathBuilder;
import java.util.ArrayList;
import java.util.List;

/**
 * The vertical 3-D column kinds and the 3-D line kind of a ChartModel chart, as ChartGeometry's
 * renderLabels dispatches them: clustered columns (18, 21, 28, 50), stacked (19, 22, 29, 51),
 * 100% stacked (20, 23, 30, 52), columns with the series along the depth (17, 27, 34, 56) and 3-D
 * lines (43). The builders draw the shapes in the order the rotation asks for (farthest first)
 * and return the label anchors, {series index, point index, anchor} (or {series index, point
 * index, front, back} from ChartLayoutBuilder's layouts), which the draw methods place once every
 * shape is drawn. The layouts follow the column code of the AutoFitTextItem family (BarLayout's
 * layoutBars, layoutStackedBars, layoutLabels, layoutLabelsByAngle and layoutGrid): the plot box
 * is the chart's PlotArea, gapWidth sets the room between slots, and depthPercent and gapDepth
 * the depth of a series' band. A date category axis (group index 2) places each category by its
 * period; the others by position.
 */
final class ChartGeometry2 {
    /** Shades of the top and bottom faces and of the side faces; the faces along the depth take the full colour. */
    private static final float CAP_SHADE = 0.6666667F;
    private static final float SIDE_SHADE = 0.5F;

    private ChartGeometry2() {
    }

    /** Clustered columns (types 18, 21, 28, 50): one column per series side by side in each slot. */
    static ArrayList buildBarShapes(Canvas canvas, ChartModel chart, float baseY, double origin, int count) {
        ArrayList anchors = new ArrayList();
        List<RenderOptions> series = chart.getBorderBar().getSeries();
        ChartAxis valueAxis = chart.getSideBar();
        PlotArea plot = chart.getDragHandler();
        Slots slots = new Slots(chart, count);
        double max = valueAxis.toAxisValue(valueAxis.getRangeMin());
        double min = valueAxis.toAxisValue(valueAxis.getSpacing());
        double originValue = valueAxis.toAxisValue(origin);
        float slotWidth = plot.getWidth() / slots.count;
        float barWidth = plot.getBarWidth(false, slots.count, series.size());
        float depth = plot.getDepth();
        float padding = chart.getMaxHeightValue() * barWidth / 100.0F;
        for (int n = 0; n < slots.items; n++) {
            // Above 180 degrees the slots and series are visited last to first (far to near).
            int position = chart.getPaddingY() > 180 ? slots.items - 1 - n : n;
            for (int s = 0; s < series.size(); s++) {
                int index = chart.getPaddingY() > 180 ? series.size() - 1 - s : s;
                RenderOptions options = series.get(index);
                float barLeft = plot.getLeft() + slots.slotOf(position) * slotWidth + padding / 2.0F + index * barWidth;
                int item = slots.itemOf(position);
                CellGraphics point = options.getItems().getPointAt(item);
                if (isDrawn(point)) {
                    float length = (float) ((originValue - clamp(valueAxis, point.getNumericValue())) / (max - min)
                            * plot.getHeight());
                    if (valueAxis.isInverted()) {
                        length = -length;
                    }
                    Point anchor = drawColumn(chart, point, barLeft, barLeft + barWidth, -depth / 2.0F, depth / 2.0F,
                            baseY, length, Double.NaN);
                    ListUtil.add(anchors, new Object[] {Integer.valueOf(options.getParentIndex()), Integer.valueOf(item), anchor});
                }
            }
        }
        return anchors;
    }

    /**
     * Stacked columns (types 19, 22, 29, 51): the series share one column per slot, each segment
     * starting where the series before it ended (values of one sign stack on each other from 0).
     * Segments are clamped to the axis range, so a stack whose base lies off the axis starts at
     * the axis end.
     */
    static ArrayList buildLineShapes(Canvas canvas, ChartModel chart, double origin, int count) {
        return buildStacks(chart, count, false);
    }

    /**
     * 100% stacked columns (types 20, 23, 30, 52): as the stacked columns, with each segment a
     * share of the slot's total (the value axis reads shares of 1, labelled in percent).
     */
    static ArrayList buildStackedLineShapes(Canvas canvas, ChartModel chart, double origin, int count) {
        return buildStacks(chart, count, true);
    }

    /** The stacked columns, or with percent the 100% stacked ones (see the two above). */
    private static ArrayList buildStacks(ChartModel chart, int count, boolean percent) {
        ArrayList anchors = new ArrayList();
        List<RenderOptions> series = chart.getBorderBar().getSeries();
        ChartAxis valueAxis = chart.getSideBar();
        PlotArea plot = chart.getDragHandler();
        Slots slots = new Slots(chart, count);
        double max = valueAxis.toAxisValue(valueAxis.getRangeMin());
        double min = valueAxis.toAxisValue(valueAxis.getSpacing());
        double range = max - min;
        float slotWidth = plot.getWidth() / slots.count;
        float barWidth = plot.getBarWidth(false, slots.count, 1);
        float depth = plot.getDepth();
        float padding = chart.getMaxHeightValue() * barWidth / 100.0F;
        float top = plot.getBottom() - plot.getHeight();
        for (int n = 0; n < slots.items; n++) {
            int position = chart.getPaddingY() > 180 ? slots.items - 1 - n : n;
            float left = plot.getLeft() + slots.slotOf(position) * slotWidth + padding / 2.0F;
            int item = slots.itemOf(position);
            double total = percent ? Collision.totalAt(series, item) : 0.0;
            if (percent && total == 0.0) {
                continue;
            }
            for (int s = 0; s < series.size(); s++) {
                RenderOptions options = series.get(s);
                CellGraphics point = options.getItems().getPointAt(item);
                if (!isDrawn(point)) {
                    continue;
                }
                double[] start = {point.getNumericValue()};
                double[] end = {percent ? point.getNumericValue() : 0.0};
                if (percent ? !Collision.clampShare(start, end, series, s, item, valueAxis, total)
                        : !Collision.clampRange(start, end, series, s, item, valueAxis.getRangeMin(), valueAxis.getSpacing())) {
                    continue;
                }
                // The segment's start is its end less its length; 100%: shares of the total,
                // placed from the axis's zero.
                start[0] = end[0] - start[0];
                float startY = valueY(valueAxis, plot, percent ? start[0] / Math.abs(total) : start[0], min, range);
                float endY = valueY(valueAxis, plot, percent ? end[0] / Math.abs(total) : end[0], min, range);
                startY = Math.max(top, Math.min(plot.getBottom(), startY));
                endY = Math.max(top, Math.min(plot.getBottom(), endY));
                Point anchor = drawColumn(chart, point, left, left + barWidth, -depth / 2.0F, depth / 2.0F, startY,
                        endY - startY, end[0]);
                ListUtil.add(anchors, new Object[] {Integer.valueOf(options.getParentIndex()), Integer.valueOf(item), anchor});
            }
        }
        return anchors;
    }

    /**
     * 3-D columns with the series along the depth (types 17, 27, 34, 56): each series has its own
     * band of the plot depth, depthPercent of a slot deep. Rotations 0..89 and 180..269 draw a
     * series at a time from the back band, the others a slot at a time; a reversed series axis
     * swaps the bands.
     */
    static ArrayList buildStackedBarShapes(Canvas canvas, ChartModel chart, float baseY, double origin, int count) {
        ArrayList anchors = new ArrayList();
        List<RenderOptions> series = chart.getBorderBar().getSeries();
        ChartAxis valueAxis = chart.getSideBar();
        PlotArea plot = chart.getDragHandler();
        Slots slots = new Slots(chart, count);
        double max = valueAxis.toAxisValue(valueAxis.getRangeMin());
        double min = valueAxis.toAxisValue(valueAxis.getSpacing());
        double originValue = valueAxis.toAxisValue(origin);
        float gap = chart.getMaxHeightValue() / 100.0F;
        float itemSize = plot.getWidth() / slots.count;
        float barWidth = itemSize / (gap + 1.0F);
        float barDepth = chart.getMaxWidth() / 100.0F * itemSize / (chart.getMinWidth() / 100.0F + 1.0F);
        int rotation = chart.getPaddingY();
        boolean seriesFirst = rotation >= 0 && rotation < 90 || rotation >= 180 && rotation < 270;
        int outer = seriesFirst ? series.size() : slots.items;
        int inner = seriesFirst ? slots.items : series.size();
        for (int o = 0; o < outer; o++) {
            for (int i = 0; i < inner; i++) {
                int s = seriesFirst ? o : i;
                int n = seriesFirst ? i : o;
                int index;
                int position;
                if (seriesFirst) {
                    index = rotation >= 180 ? s : series.size() - 1 - s;
                    position = rotation >= 180 ? slots.items - 1 - n : n;
                } else {
                    index = rotation >= 270 ? series.size() - 1 - s : s;
                    position = rotation >= 270 ? slots.items - 1 - n : n;
                }
                // index is the depth band (drawn back to front); a reversed series axis puts the
                // series in the bands the other way round.
                int band = index;
                if (chart.getOverlayBarAlt().isReversed()) {
                    index = series.size() - 1 - index;
                }
                RenderOptions options = series.get(index);
                int item = slots.itemOf(position);
                CellGraphics point = options.getItems().getPointAt(item);
                if (!isDrawn(point)) {
                    continue;
                }
                float length = (float) ((originValue - clamp(valueAxis, point.getNumericValue())) / (max - min)
                        * plot.getHeight());
                if (valueAxis.isInverted()) {
                    length = -length;
                }
                float left = plot.getLeft() + slots.slotOf(position) * itemSize + barWidth * gap / 2.0F;
                // Band b of n: its centre at (b + 0.5) / n of the depth from the front.
                float perStep = plot.getDepth() / series.size();
                float center = -plot.getDepth() / 2.0F + (band + 0.5F) * perStep;
                float half = Math.min(barDepth, perStep) / 2.0F;
                Point anchor = drawColumn(chart, point, left, left + barWidth, center - half, center + half, baseY, length,
                        Double.NaN);
                ListUtil.add(anchors, new Object[] {Integer.valueOf(options.getParentIndex()), Integer.valueOf(item), anchor});
            }
        }
        return anchors;
    }

    /**
     * 3-D lines (type 43): each series is a ribbon in its own depth band, from point to point.
     * The points sit on the slot edges, or mid-slot when the category axis crosses between
     * categories or the chart has a data table. Fewer than two categories draw nothing.
     */
    static ArrayList buildBubbleShapes(Canvas canvas, ChartModel chart, float baseY, double origin, int count) {
        ArrayList anchors = new ArrayList();
        if (count < 2) {
            return anchors;
        }
        List<RenderOptions> series = chart.getBorderBar().getSeries();
        ChartAxis valueAxis = chart.getSideBar();
        ChartAxis categoryAxis = chart.getFooterHeader();
        PlotArea plot = chart.getDragHandler();
        Slots slots = new Slots(chart, count);
        double max = valueAxis.toAxisValue(valueAxis.getRangeMin());
        double min = valueAxis.toAxisValue(valueAxis.getSpacing());
        double originValue = valueAxis.toAxisValue(origin);
        boolean centered = categoryAxis.isEnabled() || chart.isClipFlag();
        int intervals = centered ? slots.count : Math.max(1, slots.count - 1);
        float stackWidth = plot.getWidth() / intervals;
        float barWidth = stackWidth * (chart.getMaxWidth() / 100.0F) / (1.0F + chart.getMinWidth() / 100.0F);
        int rotation = chart.getPaddingY();
        boolean facingEast = rotation >= 0 && rotation < 90 || rotation >= 180 && rotation < 270;
        int labelSide = rotation >= 90 && rotation < 270 ? 1 : 0;
        for (int g = 0; g < series.size(); g++) {
            int index;
            if (facingEast) {
                index = series.size() - 1 - g;
                if (rotation >= 180) {
                    index = series.size() - 1 - index;
                }
            } else {
                index = rotation >= 270 ? series.size() - 1 - g : g;
            }
            if (chart.getOverlayBarAlt().isReversed()) {
                index = series.size() - 1 - index;
            }
            RenderOptions options = series.get(index);
            ArrayList ribbon = new ArrayList();
            for (int i = 0; i < slots.items; i++) {
                // From 180 degrees on the categories are walked from the end (far side first).
                int position = rotation >= 180 ? slots.items - 1 - i : i;
                float x = plot.getLeft() + slots.slotOf(position) * stackWidth;
                if (centered) {
                    x += stackWidth / 2.0F;
                }
                int item = slots.itemOf(position);
                CellGraphics point = options.getItems().getPointAt(item);
                if (!isDrawn(point)) {
                    // A gap breaks the ribbon.
                    ribbon.add(null);
                    continue;
                }
                float height = (float) ((originValue - clamp(valueAxis, point.getNumericValue())) / (max - min)
                        * plot.getHeight());
                if (valueAxis.isInverted()) {
                    height = -height;
                }
                Point[] edge = ChartGeometry.buildSymbol(canvas, chart, baseY, height, x, barWidth,
                        options.getParentIndex() + 1, series.size());
                ribbon.add(new Object[] {point, edge});
                ListUtil.add(anchors, new Object[] {Integer.valueOf(options.getParentIndex()), Integer.valueOf(item),
                        edge[labelSide]});
            }
            connectRibbon(ribbon);
        }
        return anchors;
    }

    /** Places the labels of the clustered, stacked and 3-D column kinds (see drawLabels). */
    static void drawBarShapes(Canvas canvas, ChartModel chart, ArrayList anchors) {
        drawLabels(canvas, chart, anchors);
    }

    /** Places the labels of the stacked and 100% stacked column kinds (see drawLabels). */
    static void drawLineShapes(Canvas canvas, ChartModel chart, ArrayList anchors) {
        drawLabels(canvas, chart, anchors);
    }

    /** Places the labels of the 3-D line kind (see drawLabels). */
    static void drawBubbleShapes(Canvas canvas, ChartModel chart, ArrayList anchors) {
        drawLabels(canvas, chart, anchors);
    }

    /**
     * Places the labels of ChartLayoutBuilder's 3-D line and area kinds (3, 4, 5): their entries
     * carry a front and a back point; rotations 90..269 show the back one (see drawLabels).
     */
    static void drawRadialShapes(Canvas canvas, ChartModel chart, ArrayList anchors) {
        drawLabels(canvas, chart, anchors);
    }

    /**
     * Centres each entry's label on its anchor (for a {series, point, front, back} entry the front
     * point, or the back one at rotations 90..269), keeps the bounds on the label and draws its
     * text. An empty list does nothing.
     */
    private static void drawLabels(Canvas canvas, ChartModel chart, ArrayList anchors) {
        CellList2 cells = chart.getBorderBar();
        int rotation = chart.getPaddingY();
        for (Object o : anchors) {
            Object[] entry = (Object[]) o;
            int parentIndex = ((Integer) entry[0]).intValue();
            int pointIndex = ((Integer) entry[1]).intValue();
            Point anchor = (Point) entry[2];
            if (entry.length > 3 && rotation >= 90 && rotation < 270) {
                anchor = (Point) entry[3];
            }
            CellGraphics point = cells.getElementAt(parentIndex).getItems().getPointAt(pointIndex);
            if (point == null || anchor == null) {
                continue;
            }
            Label label = point.getCalloutRenderer();
            Size2 size = TextFormatter.measure(canvas, chart.getFooterHeader(), cells, parentIndex, pointIndex,
                    (int) chart.getDragHandler().getWidth());
            float x = anchor.getX() - size.getWidth() / 2.0F;
            float y = anchor.getY() - size.getHeight() / 2.0F;
            label.anchor = anchor;
            label.getState().layoutBounds = new Bounds(MathUtil3.round((double) x), MathUtil3.round((double) y),
                    MathUtil3.ceil((double) size.getWidth()), MathUtil3.ceil((double) size.getHeight()));
            label.getState().applyLayout();
            TextFormatter.placeLabel(canvas, chart.getFooterHeader(), cells, parentIndex, pointIndex,
                    label.getState().bounds);
        }
    }

    /**
     * Fills the ribbon between each pair of neighbouring edges ({point, edge} entries; null breaks
     * the ribbon), styled by the later point.
     */
    private static void connectRibbon(List ribbon) {
        Point[] previous = null;
        for (Object o : ribbon) {
            if (o == null) {
                previous = null;
                continue;
            }
            Object[] entry = (Object[]) o;
            CellGraphics point = (CellGraphics) entry[0];
            Point[] edge = (Point[]) entry[1];
            if (previous != null) {
                ChartGeometry.resetShapes(point);
                PathBuilder face = new PathBuilder();
                face.addPolygon(new Point[] {previous[0], previous[1], edge[1], edge[0]});
                point.getErrorBars().paintPath(face, CAP_SHADE);
                point.getSymbols().drawPath(face);
            }
            previous = edge;
        }
    }

    /** A point with a value that is shown. */
    private static boolean isDrawn(CellGraphics point) {
        return point != null && point.hasValue() && !point.isHidden();
    }

    /** The value kept inside the axis range, in axis units (log10 on a log axis). */
    private static double clamp(ChartAxis axis, double value) {
        double low = Math.min(axis.getSpacing(), axis.getRangeMin());
        double high = Math.max(axis.getSpacing(), axis.getRangeMin());
        return axis.toAxisValue(Math.max(low, Math.min(high, value)));
    }

    /**
     * The pixel height of a value on the value axis (min and range in axis units): the low end at
     * the plot's bottom, or at its top on an inverted axis.
     */
    private static float valueY(ChartAxis axis, PlotArea plot, double value, double min, double range) {
        double ratio = (axis.toAxisValue(value) - min) / range;
        if (axis.isLogScale() && value <= 0.0) {
            ratio = 0.0;
        }
        return axis.isInverted() ? plot.getBottom() - plot.getHeight() + (float) (ratio * plot.getHeight())
                : plot.getBottom() - (float) (ratio * plot.getHeight());
    }

    /**
     * The projected point of plot x at height y, d units from the middle of the plot depth
     * (negative toward the front).
     */
    private static Point project(ChartModel chart, float x, float y, float d) {
        float center = chart.getDragHandler().getCenterX();
        int corner;
        if (x <= center) {
            corner = d <= 0.0F ? 0 : 3;
        } else {
            corner = d <= 0.0F ? 1 : 2;
        }
        return ChartGeometry.makeCornerPoint(chart, y, Math.abs(x - center) * 2.0F, Math.abs(d) * 2.0F, corner);
    }

    /**
     * The scales of a column's base and top for the series' shape (RenderOptions category, as
     * SeriesLayout.drawPointShape reads it): 0 box and 3 cylinder keep full size; 1 pyramid and 4
     * cone narrow to the stack total when stacked (to a point otherwise); 2 and 5 narrow to the
     * largest stack (stacked), the category's stack total (100%) or by taperRatio. end is the
     * stack end value (NaN for unstacked columns). Returns {base scale, top scale}.
     */
    private static double[] taper(CellGraphics point, double end) {
        RenderOptions series = point.getSource().getSeries();
        int shape = series.getCategory();
        double startScale = 1.0;
        double endScale = 1.0;
        if (shape == 1 || shape == 4 || shape == 2 || shape == 5) {
            boolean toMax = shape == 2 || shape == 5;
            boolean stacked = series.isStacked() || series.isPercentStacked();
            if (!stacked) {
                endScale = toMax ? ChartGeometry.taperRatio(point) : 0.0;
            } else {
                double[] positive = {0.0};
                double[] negative = {0.0};
                if (toMax && series.isStacked()) {
                    ChartGeometry.sumStackExtents(series.getStackGroup(), point.indexInParent(), positive, negative);
                } else {
                    ChartGeometry.sumStackBounds(series.getStackGroup(), point.indexInParent(), positive, negative);
                }
                double total = point.getNumericValue() > 0.0 ? positive[0] : negative[0];
                if (total != 0.0 && !Double.isNaN(end)) {
                    endScale = (total - end) / total;
                    startScale = (total - (end - point.getNumericValue())) / total;
                }
            }
        }
        return new double[] {startScale, endScale};
    }

    /**
     * Draws one column: the solid from x0 to x1 across, d0 to d1 in depth and from baseY to baseY
     * + length in height, shaped by the series (a box, or a cylinder drawn as a 24-sided prism,
     * each narrowed toward the top by taper). Only the faces that look toward the viewer are
     * painted (the nearer depth face is the lower one when the chart is tilted from above), so
     * the order of the faces does not matter. Returns the label anchor, the middle of the nearer
     * depth face, and keeps the column's outline box on the point.
     */
    private static Point drawColumn(ChartModel chart, CellGraphics point, float x0, float x1, float d0, float d1,
            float baseY, float length, double stackEnd) {
        float y0 = baseY;
        float y1 = baseY + length;
        float cx = (x0 + x1) / 2.0F;
        float cd = (d0 + d1) / 2.0F;
        float hw = (x1 - x0) / 2.0F;
        float hd = (d1 - d0) / 2.0F;
        boolean frontNearer;
        float frontY = (project(chart, cx, y0, d0).getY() + project(chart, cx, y1, d0).getY()) / 2.0F;
        float backY = (project(chart, cx, y0, d1).getY() + project(chart, cx, y1, d1).getY()) / 2.0F;
        if (chart.getBorderWidth() != 0 && frontY != backY) {
            frontNearer = chart.getBorderWidth() > 0 ? frontY > backY : frontY < backY;
        } else {
            frontNearer = chart.getPaddingY() < 90 || chart.getPaddingY() >= 270;
        }
        // The winding seen for an outward face known to be visible: the nearer depth face.
        Point[] probe = frontNearer
                ? new Point[] {project(chart, x0, y0, d0), project(chart, x0, y1, d0), project(chart, x1, y1, d0),
                        project(chart, x1, y0, d0)}
                : new Point[] {project(chart, x0, y0, d1), project(chart, x1, y0, d1), project(chart, x1, y1, d1),
                        project(chart, x0, y1, d1)};
        float visible = Math.signum(area(probe));

        double[] scales = taper(point, stackEnd);
        boolean round = point.getSource().getSeries().getCategory() >= 3 && point.getSource().getSeries().getCategory() <= 5;
        int sides = round ? 24 : 4;
        double first = round ? 0.0 : Math.PI / 4.0;
        double reach = round ? 1.0 : Math.sqrt(2.0);
        Point[] bottom = new Point[sides];
        Point[] top = new Point[sides];
        double[] angles = new double[sides];
        for (int i = 0; i < sides; i++) {
            angles[i] = first + 2.0 * Math.PI * i / sides;
            float cos = (float) (Math.cos(angles[i]) * reach);
            float sin = (float) (Math.sin(angles[i]) * reach);
            bottom[i] = project(chart, cx + hw * cos * (float) scales[0], y0, cd + hd * sin * (float) scales[0]);
            top[i] = project(chart, cx + hw * cos * (float) scales[1], y1, cd + hd * sin * (float) scales[1]);
        }
        ChartGeometry.resetShapes(point);
        if (visible != 0.0F) {
            for (int i = 0; i < sides; i++) {
                int next = (i + 1) % sides;
                // Outward winding: base, top, next top, next base.
                Point[] side = {bottom[i], top[i], top[next], bottom[next]};
                // Faces toward the depth take the full colour, faces across the plot half of it.
                double middle = (angles[i] + angles[next] + (next == 0 ? 2.0 * Math.PI : 0.0)) / 2.0;
                paintFace(point, side, visible, (float) (SIDE_SHADE + (1.0F - SIDE_SHADE) * Math.abs(Math.sin(middle))));
            }
            Point[] cap = new Point[sides];
            for (int i = 0; i < sides; i++) {
                cap[i] = top[sides - 1 - i];
            }
            paintFace(point, cap, visible, CAP_SHADE);
            paintFace(point, bottom, visible, CAP_SHADE);
        }
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (Point[] ring : new Point[][] {bottom, top}) {
            for (Point p : ring) {
                minX = Math.min(minX, p.getX());
                minY = Math.min(minY, p.getY());
                maxX = Math.max(maxX, p.getX());
                maxY = Math.max(maxY, p.getY());
            }
        }
        point.setNumberFormat(new Rect(minX, minY, maxX - minX, maxY - minY));
        float nearDepth = frontNearer ? d0 : d1;
        Point a = project(chart, cx, y0, nearDepth);
        Point b = project(chart, cx, y1, nearDepth);
        return new Point((a.getX() + b.getX()) / 2.0F, (a.getY() + b.getY()) / 2.0F);
    }

    /** Fills and outlines the face when it looks toward the viewer (its winding has the visible sign). */
    private static void paintFace(CellGraphics point, Point[] corners, float visible, float shade) {
        float a = area(corners);
        if (a == 0.0F || Math.signum(a) != visible) {
            return;
        }
        PathBuilder path = new PathBuilder();
        path.addPolygon(corners);
        point.getErrorBars().paintPath(path, shade);
        point.getSymbols().drawPath(path);
    }

    /** Signed area of a polygon (shoelace); its sign tells the winding on screen. */
    private static float area(Point[] polygon) {
        double sum = 0.0;
        for (int i = 0; i < polygon.length; i++) {
            Point a = polygon[i];
            Point b = polygon[(i + 1) % polygon.length];
            sum += (double) a.getX() * b.getY() - (double) b.getX() * a.getY();
        }
        return Math.abs(sum) < 1e-3 ? 0.0F : (float) (sum / 2.0);
    }

    /**
     * The category slots of the plot: by position, or on a date axis (group index 2) by period,
     * counted from the axis minimum to its maximum, so missing dates leave empty slots.
     */
    private static final class Slots {
        /** Number of slots across the plot, and of categories placed in them. */
        final int count;
        final int items;
        private final int[] slotOfItem;
        private final boolean inverted;

        Slots(ChartModel chart, int categories) {
            ChartAxis axis = chart.getFooterHeader();
            this.inverted = axis.isInverted();
            if (axis.getGroupIndex() == 2) {
                boolean date1904 = chart.isEnabled();
                int unit = axis.getBaseTimeUnit();
                int first = (int) axis.getSpacing();
                this.count = Math.max(1, AxisRenderer.diffUnits(unit, (int) axis.getRangeMin(), first, date1904) + 1);
                ArrayList keys = Margins.expandList(chart.getBorderBar().getCategories(), date1904);
                this.items = keys.size();
                this.slotOfItem = new int[items];
                for (int i = 0; i < items; i++) {
                    int day = AxisRenderer.startOfPeriod(unit, ((Integer) keys.get(i)).intValue(), date1904);
                    slotOfItem[i] = AxisRenderer.diffUnits(unit, day, first, date1904);
                }
            } else {
                this.count = Math.max(1, categories);
                this.items = categories;
                this.slotOfItem = null;
            }
        }

        /** The category drawn at position n (an inverted axis reads them from the end). */
        int itemOf(int n) {
            return inverted ? items - 1 - n : n;
        }

        /** The slot of the category drawn at position n (an inverted date axis counts from its end). */
        int slotOf(int n) {
            return slotOfItem == null ? n : inverted ? count - 1 - slotOfItem[itemOf(n)] : slotOfItem[itemOf(n)];
        }
    }
}
