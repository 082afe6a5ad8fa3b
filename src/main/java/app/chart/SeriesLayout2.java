/*
 * Turns chart series values into screen points along a category axis and draws filled areas under
 * them, both as flat areas and as three-dimensional bands. The flat builders choose the primary or
 * secondary axes from the series' axis group. They place each category by index or, when the
 * category axis reports type 2, by date distance, and map values to y against the value-axis
 * range. They then pass the point lists to drawPointLinks or drawPointLinksStacked, which fill
 * polygons down to the baseline or to the series below and collect label anchors. The band
 * routines build corner pairs per category through BarLayout and paint faces and strips with
 * drawSeriesBands or drawStackedAreas. Labels travel as Object arrays holding series index, point
 * index, position and sometimes the category axis.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.collections.ListUtil;
import app.image.codec.Brush;
import c.b.a.ac.util.PathUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so every call rebuilds its geometry from the chart,
 * series, plot bounds and canvas it is passed. Nothing carries over between calls except what is
 * written into the data points and error-bar objects.
 */
final class SeriesLayout2 {

    /**
     * Scans for the smallest and largest x and y, seeding both extremes from the first point, and
     * returns a Rect of the minimum corner with the two spans. Example: points (2,5), (8,1) and
     * (4,9) give minimum (2,1) and maximum (8,9), so the result is Rect(2, 1, 6, 8). An empty
     * array gives a zero-sized rect at the origin. drawPointLinks and drawPointLinksStacked use
     * this box to size the painter for each area polygon.
     */
    static Rect computeBounds(Point[] points) {
        int length = points.length;
        float minX = 0.0F;
        float maxX;
        float minY;
        float maxY;
        // Seeding from the first point, not from fixed extreme constants, keeps the box right when
        // every coordinate is negative or every coordinate is large.
        if (length > 0) {
            minX = points[0].getX();
            maxX = points[0].getX();
            minY = points[0].getY();
            maxY = points[0].getY();
        } else {
            maxY = 0.0F;
            maxX = 0.0F;
            minY = 0.0F;
        }
        // Starts at 1 because index 0 already seeded all four extremes.
        for (int i = 1; i < points.length; i++) {
            Point point = points[i];
            if (point.getX() < minX) {
                minX = point.getX();
            }
            if (point.getX() > maxX) {
                maxX = point.getX();
            }
            if (point.getY() < minY) {
                minY = point.getY();
            }
            if (point.getY() > maxY) {
                maxY = point.getY();
            }
        }
        // Width and height are maximum minus minimum, so they are zero or positive for any
        // non-empty input.
        return new Rect(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Lays out and draws one unstacked area series on an index-spaced category axis and returns
     * the label anchors that drawPointLinks gathers. Each category becomes a point at its x slot
     * and value height, a point on the baseline (blank cell), or an entry in the missing list
     * (null cell). Fewer than two categories returns an empty list and draws nothing. A category
     * axis of type 2 is delegated to buildPointSeriesOffset with the same arguments.
     */
    static ArrayList buildPointSeries(Canvas canvas, AutoFitTextItem chart, PlotSeries series, Bounds plot, float baseline,
            double minValue, int pointCount) {
        ArrayList labels = new ArrayList<>();
        if (pointCount < 2) {
            return labels;
        }
        Axis categoryAxis;
        Axis valueAxis;
        // Axis group 1 selects the primary category and value axes. Any other group value selects
        // the secondary pair.
        if (series.getAxisGroup() == 1) {
            categoryAxis = chart.getCategoryAxis();
            valueAxis = chart.getValueAxis();
        } else {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
        }
        // A type-2 category axis places points by date distance rather than index. That layout is
        // done by buildPointSeriesOffset, which also returns its own label list.
        if (categoryAxis.getAxisType() == 2) {
            return buildPointSeriesOffset(canvas, chart, series, plot, baseline, (float) minValue);
        }
        chart.getSeriesCollection().getCount();
        boolean logMaximum = valueAxis.isLogScale();
        double maximum = valueAxis.getMaximum();
        // On a log-scaled value axis the axis maximum, minimum and the passed minValue are all
        // moved into log10 space. The height formula below then works on exponents. Example: an
        // axis of 1 to 1000 becomes a range of 0 to 3, so a value of 100 sits two thirds of the
        // way up.
        if (logMaximum) {
            maximum = MathUtil3.log10(maximum);
        }
        boolean logMinimum = valueAxis.isLogScale();
        double minimum = valueAxis.getMinimum();
        if (logMinimum) {
            minimum = MathUtil3.log10(minimum);
        }
        if (valueAxis.isLogScale()) {
            minValue = MathUtil3.log10(minValue);
        }
        boolean dropLines = series.hasDropLines();
        ChartLineFormat dropLinePaint = series.getDropLineStyle();
        // A locked category axis sets the number of slots from its maximum, overriding the passed
        // pointCount. The loop below then walks that many categories.
        if (categoryAxis.locked) {
            pointCount = (int) categoryAxis.getMaximum();
        }
        int intervals;
        // Points sit on tick marks unless the axis crosses between categories or bar series share
        // the chart. On ticks, n points span n-1 intervals, with a floor of 1 so a single slot
        // does not divide by zero. Between ticks, each point owns a full slot and is shifted half
        // a step. Example: width 300 and 4 points give a step of 100 and offsets 0, 100, 200, 300
        // on ticks; between ticks the step is 75 and the offsets are 37.5, 112.5, 187.5, 262.5.
        if (!categoryAxis.isCrossBetween() && !chart.hasBarSeries()) {
            intervals = pointCount - 1;
            if (intervals == 0) {
                intervals = 1;
            }
        } else {
            intervals = pointCount;
        }
        double step = (double) plot.getWidth() / intervals;
        series.getIndex();
        ArrayList points = new ArrayList<>();
        ArrayList indices = new ArrayList<>();
        ArrayList missing = new ArrayList<>();
        CellGroup cells = series.getPoints();
        // The two flags start on opposite sides and flip the first time a positive or a negative
        // value is met. Their combination at the end becomes the sign code passed to
        // drawPointLinks.
        int negativeSign = 1;
        int positiveSign = -1;
        for (int index = 0; index < pointCount; index++) {
            DataPoint dataPoint = cells.getPoint(index);
            // The step is narrowed to float before multiplying, so x offsets follow float rounding
            // like the rest of the layout.
            double offset = (float) step * index;
            if (categoryAxis.isCrossBetween() || chart.hasBarSeries()) {
                offset += (double) (float) (step / 2.0);
            }
            double x;
            // A reversed category axis measures the same offset back from the plot's right edge.
            // The first category then lands at the right.
            if (categoryAxis.isReversed()) {
                x = plot.getLeft() + plot.getWidth() - offset;
            } else {
                x = plot.getLeft() + offset;
            }
            // There are three outcomes here. A cell with a value is plotted at its height. A null
            // cell is only listed as missing, which breaks the filled area there. A present but
            // blank cell is drawn on the baseline.
            if (dataPoint != null && !dataPoint.isBlank()) {
                double firstValue = dataPoint.getValue();
                double minusValue = 0.0;
                if (firstValue > 0.0 && positiveSign != 1) {
                    positiveSign = 1;
                } else if (dataPoint.getValue() < 0.0 && negativeSign != -1) {
                    negativeSign = -1;
                }
                double startY = baseline;
                double value = dataPoint.getValue();
                double range = maximum - minimum;
                // Height is the value's distance from minValue as a fraction of the axis range,
                // times the plot height, measured from the baseline pixel. Example: value 50,
                // minValue 0, axis 0 to 100 and plot height 200 give 100 pixels. On a normal axis
                // y is the baseline minus 100; a reversed axis adds it instead.
                double height = ((valueAxis.isLogScale() ? MathUtil3.log10(value) : value) - minValue) / range
                        * plot.getHeight();
                double y = !valueAxis.isReversed() ? startY - height : startY + height;
                Point point = new Point((float) x, (float) y);
                // When the series line is hidden, a last point within one pixel of the plot's
                // right edge is moved one pixel right. The clip in drawPointLinks is two pixels
                // wider than the plot, so the moved point still falls inside it.
                if (!series.getLine().isVisible() && index == pointCount - 1 && plot.getRight() - point.getX() <= 1.0F) {
                    point.setX(point.getX() + 1.0F);
                }
                // Collision.addPoint receives the point, its category index and both lists.
                // drawPointLinks later reads these lists in parallel, points.get(p) with
                // indices.get(p).
                Collision.addPoint(point, points, indices, index);
                // Error-bar extents follow the bar type. Type 1 is a fixed amount. Type 2 is a
                // percentage of the point's own value, so 10 percent of 50 is 5. Type 0 reads
                // per-category plus and minus lists by index and uses 0 when a list is shorter.
                // Other types leave both extents at 0. For types 1 and 2 the same amount is used
                // above and below.
                LabelConfig errorBars = series.getErrorBars();
                float plusHeight = 0.0F;
                float minusHeight;
                if (errorBars != null) {
                    int type = errorBars.getType();
                    double plusValue;
                    if (type != 0) {
                        if (type != 1) {
                            if (type == 2) {
                                minusValue = errorBars.getValue() * value / 100.0;
                            }
                        } else {
                            minusValue = errorBars.getValue();
                        }
                        plusValue = minusValue;
                        minusValue = plusValue;
                    } else {
                        plusValue = errorBars.getPlusValues().size() > index
                                ? errorBars.toDouble(errorBars.getPlusValues().get(index)) : 0.0;
                        if (errorBars.getMinusValues().size() > index) {
                            minusValue = errorBars.toDouble(errorBars.getMinusValues().get(index));
                        }
                    }
                    // range comes from the possibly log-transformed bounds. On a log axis the
                    // error amounts are therefore scaled against the exponent span with the same
                    // ratio used for the point height.
                    float rangeHeight = (float) range;
                    plusHeight = (float) plusValue / rangeHeight * plot.getHeight();
                    minusHeight = plot.getHeight() * ((float) minusValue / rangeHeight);
                } else {
                    minusHeight = 0.0F;
                }
                if (errorBars != null) {
                    // Each bar is attached to the point's screen position with its pixel extents
                    // above and below. Nothing is added when the series has no error-bar settings.
                    errorBars.addBar(point, plusHeight, minusHeight);
                }
            } else if (dataPoint == null) {
                // Missing indices are collected so that drawPointLinks can leave out labels, close
                // area segments and skip drop lines there. drawPointLinks tests positions in the
                // point list against this list.
                ListUtil.add(missing, Integer.valueOf(index));
            } else {
                // A blank but present cell still contributes a point, pinned to the baseline. The
                // area therefore drops to the baseline at that category instead of splitting into
                // two segments.
                Collision.addPoint(new Point((float) x, baseline), points, indices, index);
            }
        }
        // 1: only positive values, 2: only negative values, 3: both, 0: neither
        drawPointLinks(canvas, series, points, indices, missing, baseline, dropLines, dropLinePaint, labels,
                categoryAxis, plot,
                positiveSign > 0 && negativeSign > 0 ? 1
                        : positiveSign < 0 && negativeSign < 0 ? 2 : positiveSign > 0 && negativeSign < 0 ? 3 : 0);
        // The list holds only the label anchors that drawPointLinks appended; the area itself has
        // already been painted on the canvas.
        return labels;
    }

    /**
     * Date-axis version of buildPointSeries. Each category's date is snapped with startOfPeriod to
     * the axis base unit and placed by its dateDifference from the axis minimum. Values map
     * linearly against the axis range with no log handling, positive and negative values are not
     * tracked, and the sign code passed on is always 1. Null cells become missing entries and
     * blank cells sit on the baseline, as in the index version.
     */
    private static ArrayList buildPointSeriesOffset(Canvas canvas, AutoFitTextItem chart, PlotSeries series, Bounds plot,
            float baseline, float minValue) {
        ArrayList labels = new ArrayList<>();
        int axisGroup = series.getAxisGroup();
        chart.getSeriesCollection().getCount();
        ArrayList categories;
        Axis categoryAxis;
        Axis valueAxis;
        // Axis group 1 also selects the primary category list; other groups use the secondary
        // categories.
        if (axisGroup == 1) {
            categoryAxis = chart.getCategoryAxis();
            valueAxis = chart.getValueAxis();
            categories = chart.getSeriesCollection().getCategories();
        } else {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
            categories = chart.getSeriesCollection().getSecondaryCategories();
        }
        // The category list is normalized against the chart's date unit. Its size drives the loop,
        // and each entry is later parsed back to an integer date.
        ArrayList dates = ListOps.normalize(categories, chart.getDateUnit());
        double minimum = valueAxis.getMinimum();
        double maximum = valueAxis.getMaximum();
        boolean dropLines = series.hasDropLines();
        ChartLineFormat dropLinePaint = series.getDropLineStyle();
        int size = dates.size();
        int baseUnit = categoryAxis.getBaseUnit();
        int axisMinimum = (int) categoryAxis.getMinimum();
        int axisMaximum = (int) categoryAxis.getMaximum();
        int intervals;
        // The slot count comes from dateDifference between the axis maximum and minimum. On ticks
        // it is used as is, with a floor of 1. Between ticks one extra slot is added so the last
        // date also gets half a step on each side. Example: a difference of 6 gives 6 intervals on
        // ticks and 7 between.
        if (!categoryAxis.isCrossBetween() && !chart.hasBarSeries()) {
            intervals = AxisLabelLayout.dateDifference(baseUnit, axisMaximum, axisMinimum, chart.getDateUnit());
            if (intervals == 0) {
                intervals = 1;
            }
        } else {
            intervals = AxisLabelLayout.dateDifference(baseUnit, axisMaximum, axisMinimum, chart.getDateUnit()) + 1;
        }
        double step = (double) plot.getWidth() / intervals;
        series.getIndex();
        ArrayList points = new ArrayList<>();
        ArrayList indices = new ArrayList<>();
        ArrayList missing = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            DataPoint dataPoint = series.getPoints().getPoint(index);
            // Each date is snapped with startOfPeriod, then measured from the axis minimum with
            // dateDifference and scaled by step. Example: a difference of 3 with a step of 50
            // gives an offset of 150, or 175 once the half step is added between ticks.
            int date = AxisLabelLayout.startOfPeriod(baseUnit,
                    NumberParser2.toInt(BuilderStrings.toDouble(dates.get(index))), chart.getDateUnit());
            float offset = (float) (AxisLabelLayout.dateDifference(baseUnit, date, axisMinimum, chart.getDateUnit())
                    * step);
            AxisLabelLayout.dateDifference(baseUnit, AxisLabelLayout.alignToUnit(categoryAxis.getBaseUnit(),
                    categoryAxis.getSequence(), (int) categoryAxis.getMajorUnit(), date, chart.getDateUnit()),
                    date, chart.getDateUnit());
            if (categoryAxis.isCrossBetween() || chart.hasBarSeries()) {
                offset += (float) (step / 2.0);
            }
            float x;
            if (categoryAxis.isReversed()) {
                x = plot.getLeft() + plot.getWidth() - offset;
            } else {
                x = plot.getLeft() + offset;
            }
            if (dataPoint != null && !dataPoint.isBlank()) {
                float value = (float) dataPoint.getValue();
                // Height is (value minus minValue) divided by the axis range, times the plot
                // height. Example: value 30, minValue 10, axis 0 to 40 and plot height 400 give
                // (20 / 40) × 400 = 200 pixels above the baseline, or below it on a reversed axis.
                float height = (float) ((value - minValue) / (maximum - minimum) * plot.getHeight());
                float y = !valueAxis.isReversed() ? baseline - height : height + baseline;
                Point point = new Point(x, y);
                Collision.addPoint(point, points, indices, index);
                LabelConfig errorBars = series.getErrorBars();
                float plusHeight = 0.0F;
                float minusHeight;
                // In this version the fixed (type 1) and percentage (type 2) amounts are written
                // to plusValue and copied to minusValue; unknown types give zero bars. Pixel
                // extents divide by the live axis maximum minus minimum rather than a cached
                // range.
                if (errorBars != null) {
                    int type = errorBars.getType();
                    double minusValue;
                    double plusValue;
                    if (type != 0) {
                        if (type != 1) {
                            if (type != 2) {
                                minusValue = 0.0;
                                plusValue = 0.0;
                            } else {
                                plusValue = errorBars.getValue() * value / 100.0;
                                minusValue = plusValue;
                            }
                        } else {
                            plusValue = errorBars.getValue();
                            minusValue = plusValue;
                        }
                    } else {
                        if (errorBars.getPlusValues().size() > index) {
                            plusValue = errorBars.toDouble(errorBars.getPlusValues().get(index));
                        } else {
                            plusValue = 0.0;
                        }
                        minusValue = errorBars.getMinusValues().size() > index
                                ? errorBars.toDouble(errorBars.getMinusValues().get(index)) : 0.0;
                    }
                    float plusRatio = (float) plusValue / (float) (valueAxis.getMaximum() - valueAxis.getMinimum());
                    plusHeight = plot.getHeight() * plusRatio;
                    minusHeight = (float) minusValue / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * plot.getHeight();
                } else {
                    minusHeight = 0.0F;
                }
                if (errorBars != null) {
                    errorBars.addBar(point, plusHeight, minusHeight);
                }
            } else if (dataPoint == null) {
                // Null cells are recorded by category index so drawPointLinks can leave a gap.
                // Blank cells, handled below, keep a point on the baseline.
                ListUtil.add(missing, Integer.valueOf(index));
            } else {
                Collision.addPoint(new Point(x, baseline), points, indices, index);
            }
        }
        // No sign tracking is done on the date path, so a constant code of 1 goes to
        // drawPointLinks.
        drawPointLinks(canvas, series, points, indices, missing, baseline, dropLines, dropLinePaint, labels,
                categoryAxis, plot, 1);
        return labels;
    }

    /**
     * Lays out and draws one stacked area series among the kind-1 series of its axis group, on an
     * index-spaced category axis. The series directly beneath it in stacking order is laid out
     * first, so the new area can be filled down to that series' top edge. Only the current series
     * is filled and gets error bars. The returned list holds its label anchors, and type-2
     * category axes go to buildOffsetSeries.
     */
    static ArrayList buildGroupedSeries(Canvas canvas, AutoFitTextItem chart, PlotSeries series, Bounds plot, float baseline,
            int pointCount) {
        ArrayList labels = new ArrayList<>();
        if (pointCount < 2) {
            return labels;
        }
        int axisGroup = series.getAxisGroup();
        Axis valueAxis;
        Axis categoryAxis;
        if (axisGroup == 1) {
            categoryAxis = chart.getCategoryAxis();
            valueAxis = chart.getValueAxis();
        } else {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
        }
        if (categoryAxis.getAxisType() == 2) {
            return buildOffsetSeries(canvas, chart, series, plot, baseline, axisGroup);
        }
        // zeroY is the pixel row of value 0: the top edge plus maximum / (maximum − minimum) of
        // the plot height. Example: axis −50 to 150, top 20 and height 400 give 20 + 150/200 × 400
        // = 320. A reversed axis measures the same distance up from the bottom edge.
        float zeroY;
        if (!valueAxis.isReversed()) {
            zeroY = plot.getTop() + (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
        } else {
            zeroY = plot.getBottom() - (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
        }
        AxisModel collection = chart.getSeriesCollection();
        collection.getCount();
        valueAxis.getMinimum();
        valueAxis.getMaximum();
        boolean dropLines = series.hasDropLines();
        ChartLineFormat dropLinePaint = series.getDropLineStyle();
        int count;
        if (categoryAxis.locked) {
            count = (int) categoryAxis.getMaximum();
        } else {
            count = pointCount;
        }
        // The decrement only runs when the on-tick test passes, turning n slots into n-1 intervals
        // and 0 into 1. The between-ticks layout keeps n. Example: 5 slots on ticks give 4
        // intervals; 1 slot gives 1.
        int intervals = !categoryAxis.isCrossBetween() && !chart.hasBarSeries() && --count == 0 ? 1 : count;
        double step = (double) plot.getWidth() / intervals;
        ArrayList seriesPoints = new ArrayList<>();
        ArrayList seriesIndices = new ArrayList<>();
        // stacked lists every kind-1 series of this axis group in stacking order. position is this
        // series' place in that order and is used to fetch the series beneath it.
        List stacked = collection.getSeriesOfType(axisGroup, new int[]{1});
        ArrayList drawnSeries = new ArrayList<>();
        int position = collection.indexOf(series, axisGroup, new int[]{1});
        PlotSeries previous = null;
        if (position > 0) {
            previous = collection.getSeriesAt(position - 1, axisGroup, new int[]{1});
        }
        // drawnSeries holds at most two entries: the series beneath, when one exists, then this
        // series. seriesPoints and seriesIndices are filled in the same order, so the last entry
        // is always the series being drawn.
        if (previous != null) {
            ListUtil.add(drawnSeries, previous);
        }
        ListUtil.add(drawnSeries, series);
        for (int s = 0; s < drawnSeries.size(); s++) {
            PlotSeries current = (PlotSeries) drawnSeries.get(s);
            int currentPosition = collection.indexOf(current, axisGroup, new int[]{1});
            int currentIndex = current.getIndex();
            ArrayList points = new ArrayList<>();
            ArrayList indices = new ArrayList<>();
            // Cells are fetched through the collection by series index, not directly from the
            // series object held in drawnSeries.
            CellGroup cells = collection.getSeriesByIndex(currentIndex).getPoints();
            for (int index = 0; index < pointCount; index++) {
                DataPoint dataPoint = cells.getPoint(index);
                double offset = (float) step * index;
                if (categoryAxis.isCrossBetween() || chart.hasBarSeries()) {
                    offset += (double) (float) (step / 2.0);
                }
                double x;
                if (categoryAxis.isReversed()) {
                    x = plot.getLeft() + plot.getWidth() - offset;
                } else {
                    x = plot.getLeft() + offset;
                }
                // An empty cell takes over the stacked point of the nearest earlier entry that has
                // one at this index. The area then collapses onto the layer beneath instead of
                // dropping to the baseline.
                if (dataPoint == null || dataPoint.isBlank()) {
                    float pointX;
                    Point point = new Point(pointX = (float) x, baseline);
                    // a missing point sits on the nearest stacked point below it
                    for (int k = s; k > 0; k--) {
                        int below = k - 1;
                        if (((ArrayList) seriesPoints.get(below)).get(index) != null) {
                            point = (Point) ((ArrayList) seriesPoints.get(below)).get(index);
                            break;
                        }
                    }
                    // The first entry has nothing beneath it, so its empty cells stay on the
                    // baseline. The search loop above does not run for it, and this assignment
                    // keeps that point.
                    if (s == 0) {
                        point = new Point(pointX, baseline);
                    }
                    Collision.addPoint(point, points, indices, index);
                } else {
                    double stackedValue;
                    double value = stackedValue = dataPoint.getValue();
                    // The stacked value is this cell's value plus the values at the same index of
                    // every kind-1 series earlier in the group; null cells add nothing. Example:
                    // series below holding 10 and 15 and this one holding 5 give 30.
                    for (int k = 0; k < currentPosition; k++) {
                        DataPoint other = ((PlotSeries) stacked.get(k)).getPoints().getPoint(index);
                        if (other != null) {
                            stackedValue += other.getValue();
                        }
                    }
                    // Height uses the absolute stacked total, and its sign picks the direction
                    // from zeroY. Positive totals rise above zero on a normal axis and negative
                    // ones fall below; a reversed axis swaps both. Example: a total of −20 on an
                    // axis −50 to 150 with height 400 lands 40 pixels below zeroY.
                    float height = (float) (Math.abs(stackedValue) / (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * plot.getHeight());
                    float y = (!valueAxis.isReversed() ? !(stackedValue <= 0.0) : stackedValue <= 0.0)
                            ? zeroY - height : height + zeroY;
                    Point point = new Point((float) x, y);
                    Collision.addPoint(point, points, indices, index);
                    // Only the series being built gets error bars. The series beneath is laid out
                    // only to supply the lower edge.
                    if (current.equals(series)) {
                        LabelConfig errorBars = series.getErrorBars();
                        float plusHeight = 0.0F;
                        float minusHeight;
                        if (errorBars != null) {
                            int type = errorBars.getType();
                            double minusValue;
                            double plusValue;
                            if (type != 0) {
                                if (type != 1) {
                                    if (type != 2) {
                                        minusValue = 0.0;
                                        plusValue = 0.0;
                                    } else {
                                        // Percentage bars use the cell's own value, not the
                                        // stacked total. Example: 10 percent of 40 is 4, drawn
                                        // around the stacked point.
                                        plusValue = errorBars.getValue() * value / 100.0;
                                        minusValue = plusValue;
                                    }
                                } else {
                                    plusValue = errorBars.getValue();
                                    minusValue = plusValue;
                                }
                            } else {
                                plusValue = errorBars.getPlusValues().size() > index
                                        ? errorBars.toDouble(errorBars.getPlusValues().get(index)) : 0.0;
                                minusValue = errorBars.getMinusValues().size() > index
                                        ? errorBars.toDouble(errorBars.getMinusValues().get(index)) : 0.0;
                            }
                            plusHeight = (float) plusValue / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * plot.getHeight();
                            minusHeight = (float) minusValue
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
                        } else {
                            minusHeight = 0.0F;
                        }
                        if (errorBars != null) {
                            errorBars.addBar(point, plusHeight, minusHeight);
                        }
                    }
                }
            }
            ListUtil.add(seriesPoints, (Object) points);
            ListUtil.add(seriesIndices, (Object) indices);
        }
        // The series beneath travels along with its points so drawPointLinksStacked can use it as
        // the lower edge of the filled polygon and of the label midpoints.
        drawPointLinksStacked(canvas, drawnSeries, seriesPoints, seriesIndices, baseline, dropLines, dropLinePaint,
                labels, categoryAxis, plot);
        return labels;
    }

    /**
     * Draws three-dimensional bands for every series on a date-type category axis, one series at a
     * time. The order of series and categories follows the X rotation and the series axis
     * direction. For each category, BarLayout.computeEndpoints gives a corner pair at zero height
     * and one at the value's height. drawSeriesBands paints each series and BarLayout.drawLabels
     * places its labels before the lists are cleared for the next series. Each series uses its own
     * value; nothing is summed across series.
     */
    private static void drawStackedBands(Canvas canvas, AutoFitTextItem chart, float startY, double baseValue) {
        AxisModel collection = chart.getSeriesCollection();
        collection.getCount();
        Axis valueAxis = chart.getValueAxis();
        Axis categoryAxis = chart.getCategoryAxis();
        // Depth and gap arrive as percentages. The band depth is depth × step / (1 + gap).
        // Example: depth 100, gap 150 and step 40 give 1 × 40 / 2.5 = 16.
        float depthRatio = chart.getDepthPercent() / 100.0F;
        float gapRatio = chart.getGapDepth() / 100.0F;
        ArrayList labels = new ArrayList<>();
        int baseUnit = categoryAxis.getBaseUnit();
        int axisMinimum = (int) categoryAxis.getMinimum();
        int axisMaximum = (int) categoryAxis.getMaximum();
        int crossBetween;
        if (!categoryAxis.isCrossBetween() && !chart.hasBarSeries()) {
            crossBetween = 0;
        } else {
            crossBetween = 1;
        }
        // The slot count is the dateDifference between the axis maximum and minimum. Between ticks
        // it gets one extra slot; on ticks a count of 0 becomes 1.
        int intervals = AxisLabelLayout.dateDifference(baseUnit, axisMaximum, axisMinimum, chart.getDateUnit());
        if (crossBetween != 0) {
            intervals++;
        } else if (intervals == 0) {
            intervals = 1;
        }
        float step = chart.getPlotArea().getWidth() / intervals;
        float bandDepth = depthRatio * step / (gapRatio + 1.0F);
        ArrayList bands = new ArrayList<>();
        List seriesList = collection.getSeriesList();
        ArrayList dates = ListOps.normalize(chart.getSeriesCollection().getCategories(), chart.getDateUnit());
        int size = dates.size();
        // Series order depends on the rotation. In [0,90) and [270,360) series are drawn from last
        // to first; in [90,180) and [180,270) from first to last. A reversed series axis flips the
        // order in every range. Rotations outside 0 to 359 match neither branch and draw nothing.
        if (chart.getRotationX() >= 0 && chart.getRotationX() < 90
                || chart.getRotationX() >= 180 && chart.getRotationX() < 270) {
            for (int s = 0; s < seriesList.size(); s++) {
                int seriesPosition = seriesList.size() - 1 - s;
                if (chart.getRotationX() >= 180 && chart.getRotationX() < 270) {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }
                if (chart.getSeriesAxis().isReversed()) {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }
                PlotSeries series = (PlotSeries) seriesList.get(seriesPosition);
                int seriesIndex = series.getIndex();
                CellGroup cells = series.getPoints();
                ArrayList dataPoints = new ArrayList<>();
                DataPoint lastPoint = null;
                // In [180,270) categories are visited from right to left; otherwise from left to
                // right.
                for (int p = 0; p < size; p++) {
                    int index;
                    if (chart.getRotationX() >= 180 && chart.getRotationX() < 270) {
                        index = size - 1 - p;
                    } else {
                        index = p;
                    }
                    // The x offset is the snapped date's distance from the axis minimum times
                    // step. Example: a difference of 2 with a step of 30 gives an offset of 60,
                    // plus 15 when points sit between ticks.
                    float offset = AxisLabelLayout.dateDifference(baseUnit, AxisLabelLayout.startOfPeriod(baseUnit,
                            NumberParser2.toInt(BuilderStrings.toDouble(dates.get(index))), chart.getDateUnit()),
                            (int) categoryAxis.getMinimum(), chart.getDateUnit()) * step;
                    float x = chart.getPlotArea().getLeft() + offset;
                    if (crossBetween != 0) {
                        x += step / 2.0F;
                    }
                    // x is fixed before this flip. On a reversed category axis the cell from the
                    // mirrored category is therefore drawn at this slot.
                    if (categoryAxis.isReversed()) {
                        index = size - 1 - index;
                    }
                    DataPoint dataPoint = cells.getPoint(index);
                    ListUtil.add(dataPoints, dataPoint);
                    double value = 0.0;
                    // Null or blank cells are drawn at value 0. lastPoint ends as the last
                    // non-blank cell visited, and drawSeriesBands uses its fill and line style for
                    // the whole series.
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        value = dataPoint.getValue();
                        lastPoint = dataPoint;
                    }
                    // Height is (baseValue − value) / range × plot height, so values above
                    // baseValue give negative heights, and the sign flips on a reversed axis.
                    // Example: baseValue 0, value 25, axis 0 to 100 and height 400 give −100.
                    double ratio = (baseValue - value) / (valueAxis.getMaximum() - valueAxis.getMinimum());
                    float height = (float) (chart.getPlotArea().getHeight() * ratio);
                    if (valueAxis.isReversed()) {
                        height = -height;
                    }
                    // The series index plus one is passed to BarLayout.computeEndpoints together
                    // with the series count, for both the bottom and the top pair.
                    int layer = seriesIndex + 1;
                    // bands receives the bottom pair, then the top pair, for each category.
                    // Category p therefore sits at indices 2p and 2p+1, which is the layout
                    // drawSeriesBands reads.
                    Point[] bottom = BarLayout.computeEndpoints(canvas, chart, startY, 0.0F, x, bandDepth, layer,
                            seriesList.size());
                    ListUtil.add(bands, (Object) bottom);
                    Point[] top = BarLayout.computeEndpoints(canvas, chart, startY, height, x, bandDepth, layer,
                            seriesList.size());
                    ListUtil.add(bands, (Object) top);
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        // An ordinary label sits midway between the bottom and top corner of its
                        // category. Rotations in [90,270) use the second point of each pair; other
                        // rotations use the first.
                        if (!series.isLabelCentered()) {
                            Point labelPoint = new Point(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270) {
                                labelPoint.setX((bottom[1].getX() + top[1].getX()) / 2.0F);
                                labelPoint.setY((bottom[1].getY() + top[1].getY()) / 2.0F);
                            } else {
                                labelPoint.setX((bottom[0].getX() + top[0].getX()) / 2.0F);
                                labelPoint.setY((bottom[0].getY() + top[0].getY()) / 2.0F);
                            }
                            ListUtil.add(labels,
                                    (Object) new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(index), labelPoint});
                        } else if (index == 0) {
                            float halfWidth = chart.getPlotArea().getWidth() / 2.0F;
                            float centerX = chart.getPlotArea().getLeft() + halfWidth;
                            double middleValue;
                            if (size % 2 == 0) {
                                int middle = size / 2;
                                DataPoint right = cells.getPoint(middle);
                                DataPoint left = cells.getPoint(middle - 1);
                                middleValue = (right.getValue() + left.getValue()) / 2.0;
                            } else {
                                middleValue = cells.getPoint(size / 2).getValue();
                            }
                            float middleHeight = (float) (baseValue - middleValue)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * chart.getPlotArea().getHeight();
                            if (valueAxis.isReversed()) {
                                middleHeight = -middleHeight;
                            }
                            Point[] middleBottom = BarLayout.computeEndpoints(canvas, chart, startY, 0.0F, centerX,
                                    bandDepth, layer, seriesList.size());
                            Point[] middleTop = BarLayout.computeEndpoints(canvas, chart, startY, middleHeight, centerX,
                                    bandDepth, layer, seriesList.size());
                            Point labelPoint = new Point(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270) {
                                labelPoint.setX((middleBottom[1].getX() + middleTop[1].getX()) / 2.0F);
                                labelPoint.setY((middleBottom[1].getY() + middleTop[1].getY()) / 2.0F);
                            } else {
                                labelPoint.setX((middleBottom[0].getX() + middleTop[0].getX()) / 2.0F);
                                labelPoint.setY((middleBottom[0].getY() + middleTop[0].getY()) / 2.0F);
                            }
                            ListUtil.add(labels,
                                    (Object) new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(index), labelPoint});
                        }
                    }
                }
                // Drawing and labelling happen per series, so later series are painted over
                // earlier ones. The lists are then cleared and reused for the next series.
                drawSeriesBands(canvas, chart, series, lastPoint, bands, dataPoints);
                dataPoints.clear();
                bands.clear();
                BarLayout.drawLabels(canvas, chart, labels);
                labels.clear();
            }
        } else if (chart.getRotationX() >= 90 && chart.getRotationX() < 180
                || chart.getRotationX() >= 270 && chart.getRotationX() < 360) {
            for (int s = 0; s < seriesList.size(); s++) {
                int seriesPosition;
                // From 270 up to 360 series are taken from last to first, and from 90 up to 180
                // from first to last, before any flip for a reversed series axis.
                if (chart.getRotationX() >= 270 && chart.getRotationX() < 360) {
                    seriesPosition = seriesList.size() - 1 - s;
                } else {
                    seriesPosition = s;
                }
                if (chart.getSeriesAxis().isReversed()) {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }
                PlotSeries series = (PlotSeries) seriesList.get(seriesPosition);
                int seriesIndex = series.getIndex();
                CellGroup cells = series.getPoints();
                ArrayList dataPoints = new ArrayList<>();
                DataPoint lastPoint = null;
                for (int p = 0; p < size; p++) {
                    int index;
                    // From 270 up to 360 categories are visited from right to left; from 90 up to
                    // 180 from left to right.
                    if (chart.getRotationX() >= 270 && chart.getRotationX() < 360) {
                        index = size - 1 - p;
                    } else {
                        index = p;
                    }
                    float offset = AxisLabelLayout.dateDifference(baseUnit, AxisLabelLayout.startOfPeriod(baseUnit,
                            NumberParser2.toInt(BuilderStrings.toDouble(dates.get(index))), chart.getDateUnit()),
                            (int) categoryAxis.getMinimum(), chart.getDateUnit()) * step;
                    float x = chart.getPlotArea().getLeft() + offset;
                    if (crossBetween != 0) {
                        x += step / 2.0F;
                    }
                    if (categoryAxis.isReversed()) {
                        index = size - 1 - index;
                    }
                    DataPoint dataPoint = cells.getPoint(index);
                    ListUtil.add(dataPoints, dataPoint);
                    double value = 0.0;
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        value = dataPoint.getValue();
                        lastPoint = dataPoint;
                    }
                    double ratio = (baseValue - value) / (valueAxis.getMaximum() - valueAxis.getMinimum());
                    float height = (float) (chart.getPlotArea().getHeight() * ratio);
                    if (valueAxis.isReversed()) {
                        height = -height;
                    }
                    int layer = seriesIndex + 1;
                    Point[] bottom = BarLayout.computeEndpoints(canvas, chart, startY, 0.0F, x, bandDepth, layer,
                            seriesList.size());
                    ListUtil.add(bands, (Object) bottom);
                    Point[] top = BarLayout.computeEndpoints(canvas, chart, startY, height, x, bandDepth, layer,
                            seriesList.size());
                    ListUtil.add(bands, (Object) top);
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        if (!series.isLabelCentered()) {
                            Point labelPoint = new Point(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270) {
                                labelPoint.setX((bottom[1].getX() + top[1].getX()) / 2.0F);
                                labelPoint.setY((bottom[1].getY() + top[1].getY()) / 2.0F);
                            } else {
                                labelPoint.setX((bottom[0].getX() + top[0].getX()) / 2.0F);
                                labelPoint.setY((bottom[0].getY() + top[0].getY()) / 2.0F);
                            }
                            ListUtil.add(labels,
                                    (Object) new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(index), labelPoint});
                        } else if (index == 0) {
                            float halfWidth = chart.getPlotArea().getWidth() / 2.0F;
                            float centerX = chart.getPlotArea().getLeft() + halfWidth;
                            double middleValue;
                            if (size % 2 == 0) {
                                int middle = size / 2;
                                DataPoint right = cells.getPoint(middle);
                                DataPoint left = cells.getPoint(middle - 1);
                                middleValue = (right.getValue() + left.getValue()) / 2.0;
                            } else {
                                middleValue = cells.getPoint(size / 2).getValue();
                            }
                            float middleHeight = (float) (baseValue - middleValue)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * chart.getPlotArea().getHeight();
                            if (valueAxis.isReversed()) {
                                middleHeight = -middleHeight;
                            }
                            Point[] middleBottom = BarLayout.computeEndpoints(canvas, chart, startY, 0.0F, centerX,
                                    bandDepth, layer, seriesList.size());
                            Point[] middleTop = BarLayout.computeEndpoints(canvas, chart, startY, middleHeight, centerX,
                                    bandDepth, layer, seriesList.size());
                            Point labelPoint = new Point(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270) {
                                labelPoint.setX((middleBottom[1].getX() + middleTop[1].getX()) / 2.0F);
                                labelPoint.setY((middleBottom[1].getY() + middleTop[1].getY()) / 2.0F);
                            } else {
                                labelPoint.setX((middleBottom[0].getX() + middleTop[0].getX()) / 2.0F);
                                labelPoint.setY((middleBottom[0].getY() + middleTop[0].getY()) / 2.0F);
                            }
                            ListUtil.add(labels,
                                    (Object) new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(index), labelPoint});
                        }
                    }
                }
                drawSeriesBands(canvas, chart, series, lastPoint, bands, dataPoints);
                dataPoints.clear();
                bands.clear();
                BarLayout.drawLabels(canvas, chart, labels);
                labels.clear();
            }
        }
    }

    /**
     * Index-spaced version of drawStackedBands, with the same series order, corner pairs and label
     * rules. x is the category position times step rather than a date distance. Each series uses
     * its own value without summing. Fewer than two points draw nothing, and a date-type category
     * axis is handed to drawStackedBands.
     */
    static void drawStackedBandsIndexed(Canvas canvas, AutoFitTextItem chart, float startY, double baseValue,
            int pointCount) {
        if (pointCount < 2) {
            return;
        }
        AxisModel collection = chart.getSeriesCollection();
        collection.getCount();
        Axis valueAxis = chart.getValueAxis();
        Axis categoryAxis = chart.getCategoryAxis();
        if (categoryAxis.getAxisType() == 2) {
            drawStackedBands(canvas, chart, startY, baseValue);
            return;
        }
        float depthRatio = chart.getDepthPercent() / 100.0F;
        float gapRatio = chart.getGapDepth() / 100.0F;
        ArrayList labels = new ArrayList<>();
        int crossBetween;
        if (!categoryAxis.isCrossBetween() && !chart.hasBarSeries()) {
            crossBetween = 0;
        } else {
            crossBetween = 1;
        }
        // Between ticks each of the n points gets a full slot. On ticks n points span n-1
        // intervals, with a floor of 1. Example: width 240 and 4 points give a step of 60 between
        // ticks and 80 on ticks.
        int intervals;
        if (crossBetween != 0) {
            intervals = pointCount;
        } else {
            intervals = pointCount - 1;
            if (intervals == 0) {
                intervals = 1;
            }
        }
        float step = chart.getPlotArea().getWidth() / intervals;
        // Same depth formula as the date version: depth ratio × step / (1 + gap ratio).
        float bandDepth = depthRatio * step / (gapRatio + 1.0F);
        ArrayList bands = new ArrayList<>();
        List seriesList = collection.getSeriesList();
        if (chart.getRotationX() >= 0 && chart.getRotationX() < 90
                || chart.getRotationX() >= 180 && chart.getRotationX() < 270) {
            for (int s = 0; s < seriesList.size(); s++) {
                int seriesPosition = seriesList.size() - 1 - s;
                if (chart.getRotationX() >= 180 && chart.getRotationX() < 270) {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }
                if (chart.getSeriesAxis().isReversed()) {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }
                PlotSeries series = (PlotSeries) seriesList.get(seriesPosition);
                int seriesIndex = series.getIndex();
                CellGroup cells = series.getPoints();
                ArrayList dataPoints = new ArrayList<>();
                DataPoint lastPoint = null;
                for (int p = 0; p < pointCount; p++) {
                    int index;
                    if (chart.getRotationX() >= 180 && chart.getRotationX() < 270) {
                        index = pointCount - 1 - p;
                    } else {
                        index = p;
                    }
                    // The offset uses the visiting index before any flip for a reversed category
                    // axis, so slots are filled by position from the left edge.
                    float offset = index * step;
                    float x = chart.getPlotArea().getLeft() + offset;
                    if (crossBetween != 0) {
                        x += step / 2.0F;
                    }
                    if (categoryAxis.isReversed()) {
                        // A reversed category axis reads the mirrored cell into this slot,
                        // matching the date version.
                        index = pointCount - 1 - index;
                    }
                    DataPoint dataPoint = cells.getPoint(index);
                    ListUtil.add(dataPoints, dataPoint);
                    double value = 0.0;
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        value = dataPoint.getValue();
                        lastPoint = dataPoint;
                    }
                    // Same height rule as the date version: (baseValue − value) / range × plot
                    // height, negated on a reversed value axis.
                    double ratio = (baseValue - value) / (valueAxis.getMaximum() - valueAxis.getMinimum());
                    float height = (float) (chart.getPlotArea().getHeight() * ratio);
                    if (valueAxis.isReversed()) {
                        height = -height;
                    }
                    int layer = seriesIndex + 1;
                    Point[] bottom = BarLayout.computeEndpoints(canvas, chart, startY, 0.0F, x, bandDepth, layer,
                            seriesList.size());
                    ListUtil.add(bands, (Object) bottom);
                    Point[] top = BarLayout.computeEndpoints(canvas, chart, startY, height, x, bandDepth, layer,
                            seriesList.size());
                    ListUtil.add(bands, (Object) top);
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        if (!series.isLabelCentered()) {
                            Point labelPoint = new Point(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270) {
                                labelPoint.setX((bottom[1].getX() + top[1].getX()) / 2.0F);
                                labelPoint.setY((bottom[1].getY() + top[1].getY()) / 2.0F);
                            } else {
                                labelPoint.setX((bottom[0].getX() + top[0].getX()) / 2.0F);
                                labelPoint.setY((bottom[0].getY() + top[0].getY()) / 2.0F);
                            }
                            ListUtil.add(labels,
                                    (Object) new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(index), labelPoint});
                        } else if (index == 0) {
                            float halfWidth = chart.getPlotArea().getWidth() / 2.0F;
                            float centerX = chart.getPlotArea().getLeft() + halfWidth;
                            double middleValue;
                            if (pointCount % 2 == 0) {
                                int middle = pointCount / 2;
                                DataPoint right = cells.getPoint(middle);
                                DataPoint left = cells.getPoint(middle - 1);
                                middleValue = (right.getValue() + left.getValue()) / 2.0;
                            } else {
                                middleValue = cells.getPoint(pointCount / 2).getValue();
                            }
                            float middleHeight = (float) (baseValue - middleValue)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * chart.getPlotArea().getHeight();
                            if (valueAxis.isReversed()) {
                                middleHeight = -middleHeight;
                            }
                            Point[] middleBottom = BarLayout.computeEndpoints(canvas, chart, startY, 0.0F, centerX,
                                    bandDepth, layer, seriesList.size());
                            Point[] middleTop = BarLayout.computeEndpoints(canvas, chart, startY, middleHeight, centerX,
                                    bandDepth, layer, seriesList.size());
                            Point labelPoint = new Point(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270) {
                                labelPoint.setX((middleBottom[1].getX() + middleTop[1].getX()) / 2.0F);
                                labelPoint.setY((middleBottom[1].getY() + middleTop[1].getY()) / 2.0F);
                            } else {
                                labelPoint.setX((middleBottom[0].getX() + middleTop[0].getX()) / 2.0F);
                                labelPoint.setY((middleBottom[0].getY() + middleTop[0].getY()) / 2.0F);
                            }
                            ListUtil.add(labels,
                                    (Object) new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(index), labelPoint});
                        }
                    }
                }
                drawSeriesBands(canvas, chart, series, lastPoint, bands, dataPoints);
                dataPoints.clear();
                bands.clear();
                BarLayout.drawLabels(canvas, chart, labels);
                labels.clear();
            }
        } else if (chart.getRotationX() >= 90 && chart.getRotationX() < 180
                || chart.getRotationX() >= 270 && chart.getRotationX() < 360) {
            for (int s = 0; s < seriesList.size(); s++) {
                int seriesPosition;
                if (chart.getRotationX() >= 270 && chart.getRotationX() < 360) {
                    seriesPosition = seriesList.size() - 1 - s;
                } else {
                    seriesPosition = s;
                }
                if (chart.getSeriesAxis().isReversed()) {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }
                PlotSeries series = (PlotSeries) seriesList.get(seriesPosition);
                int seriesIndex = series.getIndex();
                CellGroup cells = series.getPoints();
                ArrayList dataPoints = new ArrayList<>();
                DataPoint lastPoint = null;
                for (int p = 0; p < pointCount; p++) {
                    int index;
                    if (chart.getRotationX() >= 270 && chart.getRotationX() < 360) {
                        index = pointCount - 1 - p;
                    } else {
                        index = p;
                    }
                    float offset = index * step;
                    float x = chart.getPlotArea().getLeft() + offset;
                    if (crossBetween != 0) {
                        x += step / 2.0F;
                    }
                    if (categoryAxis.isReversed()) {
                        index = pointCount - 1 - index;
                    }
                    DataPoint dataPoint = cells.getPoint(index);
                    ListUtil.add(dataPoints, dataPoint);
                    double value = 0.0;
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        value = dataPoint.getValue();
                        lastPoint = dataPoint;
                    }
                    double ratio = (baseValue - value) / (valueAxis.getMaximum() - valueAxis.getMinimum());
                    float height = (float) (chart.getPlotArea().getHeight() * ratio);
                    if (valueAxis.isReversed()) {
                        height = -height;
                    }
                    int layer = seriesIndex + 1;
                    Point[] bottom = BarLayout.computeEndpoints(canvas, chart, startY, 0.0F, x, bandDepth, layer,
                            seriesList.size());
                    ListUtil.add(bands, (Object) bottom);
                    Point[] top = BarLayout.computeEndpoints(canvas, chart, startY, height, x, bandDepth, layer,
                            seriesList.size());
                    ListUtil.add(bands, (Object) top);
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        if (!series.isLabelCentered()) {
                            Point labelPoint = new Point(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270) {
                                labelPoint.setX((bottom[1].getX() + top[1].getX()) / 2.0F);
                                labelPoint.setY((bottom[1].getY() + top[1].getY()) / 2.0F);
                            } else {
                                labelPoint.setX((bottom[0].getX() + top[0].getX()) / 2.0F);
                                labelPoint.setY((bottom[0].getY() + top[0].getY()) / 2.0F);
                            }
                            ListUtil.add(labels,
                                    (Object) new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(index), labelPoint});
                        } else if (index == 0) {
                            float halfWidth = chart.getPlotArea().getWidth() / 2.0F;
                            float centerX = chart.getPlotArea().getLeft() + halfWidth;
                            double middleValue;
                            if (pointCount % 2 == 0) {
                                int middle = pointCount / 2;
                                DataPoint right = cells.getPoint(middle);
                                DataPoint left = cells.getPoint(middle - 1);
                                middleValue = (right.getValue() + left.getValue()) / 2.0;
                            } else {
                                middleValue = cells.getPoint(pointCount / 2).getValue();
                            }
                            float middleHeight = (float) (baseValue - middleValue)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * chart.getPlotArea().getHeight();
                            if (valueAxis.isReversed()) {
                                middleHeight = -middleHeight;
                            }
                            Point[] middleBottom = BarLayout.computeEndpoints(canvas, chart, startY, 0.0F, centerX,
                                    bandDepth, layer, seriesList.size());
                            Point[] middleTop = BarLayout.computeEndpoints(canvas, chart, startY, middleHeight, centerX,
                                    bandDepth, layer, seriesList.size());
                            Point labelPoint = new Point(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270) {
                                labelPoint.setX((middleBottom[1].getX() + middleTop[1].getX()) / 2.0F);
                                labelPoint.setY((middleBottom[1].getY() + middleTop[1].getY()) / 2.0F);
                            } else {
                                labelPoint.setX((middleBottom[0].getX() + middleTop[0].getX()) / 2.0F);
                                labelPoint.setY((middleBottom[0].getY() + middleTop[0].getY()) / 2.0F);
                            }
                            ListUtil.add(labels,
                                    (Object) new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(index), labelPoint});
                        }
                    }
                }
                drawSeriesBands(canvas, chart, series, lastPoint, bands, dataPoints);
                dataPoints.clear();
                bands.clear();
                BarLayout.drawLabels(canvas, chart, labels);
                labels.clear();
            }
        }
    }

    /**
     * Draws three-dimensional stacked areas for all series on an index-spaced category axis. A
     * base layer at zeroY is built first, then one layer per series. Each layer's height is the
     * running sum of absolute values, or, with percent set, that sum as a percentage of the
     * category total. Layers are lists of corner pairs from buildVerticalPair. drawStackedAreas
     * paints them and BarLayout.drawLabels places the labels. Type-2 category axes go to
     * drawPercentBandsSingle.
     */
    static void drawPercentBands(Canvas canvas, AutoFitTextItem chart, float startY, double baseValue, int pointCount,
            boolean percent) {
        if (pointCount < 2) {
            return;
        }
        AxisModel collection = chart.getSeriesCollection();
        collection.getCount();
        Axis valueAxis = chart.getValueAxis();
        Axis categoryAxis = chart.getCategoryAxis();
        if (categoryAxis.getAxisType() == 2) {
            drawPercentBandsSingle(canvas, chart, startY, baseValue, percent);
            return;
        }
        float depthRatio = chart.getDepthPercent() / 100.0F;
        float gapRatio = chart.getGapDepth() / 100.0F;
        // prepareView is called before any plot-area bounds are read in this method.
        chart.prepareView();
        float zeroY;
        // Bottom minus height equals the plot's top edge, so this is the same zero row as in the
        // flat builders: top plus maximum / (maximum − minimum) of the height.
        if (!valueAxis.isReversed()) {
            zeroY = chart.getPlotArea().getBottom() - chart.getPlotArea().getHeight() + (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * chart.getPlotArea().getHeight();
        } else {
            zeroY = chart.getPlotArea().getBottom() - (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * chart.getPlotArea().getHeight();
        }
        ArrayList labels = new ArrayList<>();
        int crossBetween;
        if (!categoryAxis.isCrossBetween() && !chart.hasBarSeries()) {
            crossBetween = 0;
        } else {
            crossBetween = 1;
        }
        int intervals;
        // Same slot count as drawStackedBandsIndexed: n slots between ticks, n-1 on ticks with a
        // floor of 1.
        if (crossBetween != 0) {
            intervals = pointCount;
        } else {
            intervals = pointCount - 1;
            if (intervals == 0) {
                intervals = 1;
            }
        }
        float step = chart.getPlotArea().getWidth() / intervals;
        float bandDepth = depthRatio * step / (gapRatio + 1.0F);
        // layers[0] is the base layer at zeroY, and layers[s+1] belongs to series s.
        // drawStackedAreas depends on this offset of one.
        ArrayList layers = new ArrayList<>();
        ArrayList baseLayer = new ArrayList<>();
        for (int p = 0; p < pointCount; p++) {
            float x = chart.getPlotArea().getLeft() + p * step;
            if (crossBetween != 0) {
                x += step / 2.0F;
            }
            // Every category gets a base pair at zeroY, so later layers always have a pair below
            // them at the same slot.
            ListUtil.add(baseLayer, (Object) buildVerticalPair(chart, x, bandDepth, zeroY, canvas));
        }
        ListUtil.add(layers, (Object) baseLayer);
        List seriesList = collection.getSeriesList();
        DataPoint[] lastPoints = new DataPoint[seriesList.size()];
        ArrayList[] seriesPoints = new ArrayList[seriesList.size()];
        ArrayList previousLayer = null;
        for (int s = 0; s < seriesList.size(); s++) {
            PlotSeries series = (PlotSeries) seriesList.get(s);
            int seriesIndex = series.getIndex();
            CellGroup cells = series.getPoints();
            ArrayList layer = new ArrayList<>();
            if (s == 0) {
                previousLayer = baseLayer;
            }
            ArrayList dataPoints = new ArrayList<>();
            for (int p = 0; p < pointCount; p++) {
                float x = chart.getPlotArea().getLeft() + p * step;
                if (crossBetween != 0) {
                    x += step / 2.0F;
                }
                int index;
                // On a reversed category axis, slot p shows the mirrored category while x still
                // follows p.
                if (categoryAxis.isReversed()) {
                    index = pointCount - 1 - p;
                } else {
                    index = p;
                }
                DataPoint dataPoint = cells.getPoint(index);
                ListUtil.add(dataPoints, dataPoint);
                double stackedValue;
                // Only a null cell counts as empty here, giving a stacked value of 0. Its pair
                // then sits on zeroY even when series below have values.
                if (dataPoint != null) {
                    lastPoints[s] = dataPoint;
                    // Absolute values are summed, so negative values also stack upward. Example:
                    // series holding 10, −5 and 20 at one index give 10, 15 and 35 for their three
                    // layers.
                    stackedValue = Math.abs(dataPoint.getValue());
                    for (int k = 0; k < s; k++) {
                        DataPoint other = ((PlotSeries) seriesList.get(k)).getPoints().getPoint(index);
                        if (other != null) {
                            stackedValue += Math.abs(Math.abs(other.getValue()));
                        }
                    }
                } else {
                    stackedValue = 0.0;
                }
                // The total is the sum of absolute values of every series at this index; it is
                // only used when percent is set.
                double total = 0.0;
                for (int k = 0; k < seriesList.size(); k++) {
                    DataPoint other = ((PlotSeries) seriesList.get(k)).getPoints().getPoint(index);
                    if (other != null) {
                        total += Math.abs(other.getValue());
                    }
                }
                float height;
                // Without percent, the stacked value is scaled by the axis range. With percent, it
                // becomes stacked × 100 / total before the same scaling, so an axis of 0 to 100
                // maps 100 percent to the full height. Example: 15 of a total of 35 is 42.86
                // percent, about 171 pixels of 400.
                if (!percent) {
                    height = (float) stackedValue / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * chart.getPlotArea().getHeight();
                } else {
                    // A category whose total is 0 reuses the layer below's pair, giving zero
                    // thickness there. continue also skips that category's labels.
                    if (total == 0.0) {
                        ListUtil.add(layer, previousLayer.get(p));
                        continue;
                    }
                    float ratio = (float) stackedValue * 100.0F / (float) total
                            / (float) (valueAxis.getMaximum() - valueAxis.getMinimum());
                    height = chart.getPlotArea().getHeight() * ratio;
                }
                // On a reversed value axis the height is negated, so the layer moves down from
                // zeroY instead of up.
                if (valueAxis.isReversed()) {
                    height = -height;
                }
                Point[] pair = buildVerticalPair(chart, x, bandDepth, zeroY - height, canvas);
                ListUtil.add(layer, (Object) pair);
                if (dataPoint != null && !dataPoint.isBlank()) {
                    // An ordinary label takes the pair's x and sits halfway between this layer and
                    // the one below. Rotations in [90,270) use the second point of each pair.
                    if (!series.isLabelCentered() && previousLayer.size() > p) {
                        Point labelPoint = new Point(0.0F, 0.0F);
                        Point[] below = (Point[]) previousLayer.get(p);
                        if (chart.getRotationX() >= 90 && chart.getRotationX() < 270) {
                            labelPoint.setX(pair[1].getX());
                            labelPoint.setY((below[1].getY() + pair[1].getY()) / 2.0F);
                        } else {
                            labelPoint.setX(pair[0].getX());
                            labelPoint.setY((below[0].getY() + pair[0].getY()) / 2.0F);
                        }
                        ListUtil.add(labels,
                                (Object) new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(index), labelPoint});
                    }
                    // At the last category a centred label is added whatever isLabelCentered says.
                    // It averages the top and bottom pairs around the middle slots: n/2−1 and n/2
                    // for an even count, n/2−1 and n/2+1 for an odd one. Example: 6 points use
                    // slots 2 and 3; 5 points use slots 1 and 3. The label's point index is 0.
                    if (p == pointCount - 1) {
                        int upper = pointCount / 2;
                        int lower = upper - 1;
                        Point[] lowerTop = (Point[]) layer.get(lower);
                        Point[] upperTop = (Point[]) layer.get(upper);
                        Point[] lowerBottom = (Point[]) previousLayer.get(lower);
                        Point[] upperBottom = (Point[]) previousLayer.get(upper);
                        if (pointCount % 2 != 0) {
                            upper++;
                            upperTop = (Point[]) layer.get(upper);
                            upperBottom = (Point[]) previousLayer.get(upper);
                        }
                        Point labelPoint = new Point(0.0F, 0.0F);
                        if (chart.getRotationX() >= 90 && chart.getRotationX() < 270) {
                            labelPoint.setX((lowerTop[1].getX() + lowerBottom[1].getX() + upperTop[1].getX()
                                    + upperBottom[1].getX()) / 4.0F);
                            labelPoint.setY((lowerTop[1].getY() + lowerBottom[1].getY() + upperTop[1].getY()
                                    + upperBottom[1].getY()) / 4.0F);
                        } else {
                            labelPoint.setX((lowerTop[0].getX() + lowerBottom[0].getX() + upperTop[0].getX()
                                    + upperBottom[0].getX()) / 4.0F);
                            labelPoint.setY((lowerTop[0].getY() + lowerBottom[0].getY() + upperTop[0].getY()
                                    + upperBottom[0].getY()) / 4.0F);
                        }
                        ListUtil.add(labels,
                                (Object) new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(0), labelPoint});
                    }
                }
            }
            ListUtil.add(layers, (Object) layer);
            seriesPoints[s] = dataPoints;
            // previousLayer moves up so the next series measures its labels, and its zero-total
            // fallback, against this layer.
            previousLayer = layer;
        }
        // All layers are painted together after the loop, then every gathered label is placed in
        // one call.
        drawStackedAreas(canvas, chart, seriesList, lastPoints, layers, seriesPoints);
        BarLayout.drawLabels(canvas, chart, labels);
    }

    /**
     * Date-axis version of drawPercentBands. x is each category's snapped date distance from the
     * axis minimum times step, and the same layer, percent and label rules apply. The category
     * total here leaves out blank cells as well as null ones, while the stacked sum still counts
     * any non-null cell.
     */
    private static void drawPercentBandsSingle(Canvas canvas, AutoFitTextItem chart, float startY, double baseValue,
            boolean percent) {
        AxisModel collection = chart.getSeriesCollection();
        collection.getCount();
        Axis valueAxis = chart.getValueAxis();
        Axis categoryAxis = chart.getCategoryAxis();
        float depthRatio = chart.getDepthPercent() / 100.0F;
        float gapRatio = chart.getGapDepth() / 100.0F;
        chart.prepareView();
        float zeroY;
        if (!valueAxis.isReversed()) {
            zeroY = chart.getPlotArea().getBottom() - chart.getPlotArea().getHeight() + (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * chart.getPlotArea().getHeight();
        } else {
            zeroY = chart.getPlotArea().getBottom() - (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * chart.getPlotArea().getHeight();
        }
        ArrayList labels = new ArrayList<>();
        int baseUnit = categoryAxis.getBaseUnit();
        int axisMinimum = (int) categoryAxis.getMinimum();
        int axisMaximum = (int) categoryAxis.getMaximum();
        int crossBetween;
        if (!categoryAxis.isCrossBetween() && !chart.hasBarSeries()) {
            crossBetween = 0;
        } else {
            crossBetween = 1;
        }
        // Slot count from dateDifference between the axis maximum and minimum, with one extra slot
        // between ticks and a floor of 1 on ticks.
        int intervals = AxisLabelLayout.dateDifference(baseUnit, axisMaximum, axisMinimum, chart.getDateUnit());
        if (crossBetween != 0) {
            intervals++;
        } else if (intervals == 0) {
            intervals = 1;
        }
        float step = chart.getPlotArea().getWidth() / intervals;
        float bandDepth = depthRatio * step / (gapRatio + 1.0F);
        ArrayList dates = ListOps.normalize(chart.getSeriesCollection().getCategories(), chart.getDateUnit());
        int size = dates.size();
        ArrayList layers = new ArrayList<>();
        ArrayList baseLayer = new ArrayList<>();
        for (int p = 0; p < size; p++) {
            // Base pairs use the same date-derived x positions as the series layers below, so
            // pairs line up slot for slot.
            float offset = AxisLabelLayout.dateDifference(baseUnit, AxisLabelLayout.startOfPeriod(baseUnit,
                    NumberParser2.toInt(BuilderStrings.toDouble(dates.get(p))), chart.getDateUnit()),
                    (int) categoryAxis.getMinimum(), chart.getDateUnit()) * step;
            float x = chart.getPlotArea().getLeft() + offset;
            if (crossBetween != 0) {
                x += step / 2.0F;
            }
            ListUtil.add(baseLayer, (Object) buildVerticalPair(chart, x, bandDepth, zeroY, canvas));
        }
        ListUtil.add(layers, (Object) baseLayer);
        List seriesList = collection.getSeriesList();
        DataPoint[] lastPoints = new DataPoint[seriesList.size()];
        ArrayList[] seriesPoints = new ArrayList[seriesList.size()];
        ArrayList previousLayer = null;
        int s = 0;
        while (s < seriesList.size()) {
            PlotSeries series = (PlotSeries) seriesList.get(s);
            int seriesIndex = series.getIndex();
            CellGroup cells = series.getPoints();
            ArrayList layer = new ArrayList<>();
            if (s == 0) {
                previousLayer = baseLayer;
            }
            ArrayList dataPoints = new ArrayList<>();
            for (int p = 0; p < size; p++) {
                float offset = AxisLabelLayout.dateDifference(baseUnit, AxisLabelLayout.startOfPeriod(baseUnit,
                        NumberParser2.toInt(BuilderStrings.toDouble(dates.get(p))), chart.getDateUnit()),
                        (int) categoryAxis.getMinimum(), chart.getDateUnit()) * step;
                float x = chart.getPlotArea().getLeft() + offset;
                if (crossBetween != 0) {
                    x += step / 2.0F;
                }
                int index;
                if (categoryAxis.isReversed()) {
                    index = size - 1 - p;
                } else {
                    index = p;
                }
                DataPoint dataPoint = cells.getPoint(index);
                ListUtil.add(dataPoints, dataPoint);
                double stackedValue;
                if (dataPoint != null) {
                    lastPoints[s] = dataPoint;
                    stackedValue = Math.abs(dataPoint.getValue());
                    for (int k = 0; k < s; k++) {
                        DataPoint other = ((PlotSeries) seriesList.get(k)).getPoints().getPoint(index);
                        if (other != null) {
                            stackedValue += Math.abs(other.getValue());
                        }
                    }
                } else {
                    stackedValue = 0.0;
                }
                double total = 0.0;
                for (int k = 0; k < seriesList.size(); k++) {
                    DataPoint other = ((PlotSeries) seriesList.get(k)).getPoints().getPoint(index);
                    // Unlike the index version, blank cells are left out of the category total, so
                    // they do not dilute the other series' percentages.
                    if (other != null && !other.isBlank()) {
                        total += Math.abs(other.getValue());
                    }
                }
                valueAxis.getMaximum();
                valueAxis.getMinimum();
                chart.getPlotArea().getHeight();
                float height;
                if (!percent) {
                    height = (float) (stackedValue / (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * chart.getPlotArea().getHeight());
                } else {
                    // A zero total reuses the layer below's pair, as in drawPercentBands, and
                    // skips labels for that slot.
                    if (total == 0.0) {
                        ListUtil.add(layer, previousLayer.get(p));
                        continue;
                    }
                    height = (float) stackedValue * 100.0F / (float) total
                            / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * chart.getPlotArea().getHeight();
                }
                if (valueAxis.isReversed()) {
                    height = -height;
                }
                Point[] pair = buildVerticalPair(chart, x, bandDepth, zeroY - height, canvas);
                ListUtil.add(layer, (Object) pair);
                if (dataPoint != null && !dataPoint.isBlank()) {
                    if (!series.isLabelCentered() && previousLayer.size() > p) {
                        Point labelPoint = new Point(0.0F, 0.0F);
                        Point[] below = (Point[]) previousLayer.get(p);
                        if (chart.getRotationX() >= 90 && chart.getRotationX() < 270) {
                            labelPoint.setX(pair[1].getX());
                            labelPoint.setY((below[1].getY() + pair[1].getY()) / 2.0F);
                        } else {
                            labelPoint.setX(pair[0].getX());
                            labelPoint.setY((below[0].getY() + pair[0].getY()) / 2.0F);
                        }
                        ListUtil.add(labels,
                                (Object) new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(index), labelPoint});
                    }
                    // Centred label from the middle slots, chosen by the date count: for example 4
                    // dates use slots 1 and 2, 7 dates use slots 2 and 4.
                    if (p == size - 1) {
                        int upper = size / 2;
                        int lower = upper - 1;
                        Point[] lowerTop = (Point[]) layer.get(lower);
                        Point[] upperTop = (Point[]) layer.get(upper);
                        Point[] lowerBottom = (Point[]) previousLayer.get(lower);
                        Point[] upperBottom = (Point[]) previousLayer.get(upper);
                        if (size % 2 != 0) {
                            upper++;
                            upperTop = (Point[]) layer.get(upper);
                            upperBottom = (Point[]) previousLayer.get(upper);
                        }
                        Point labelPoint = new Point(0.0F, 0.0F);
                        if (chart.getRotationX() >= 90 && chart.getRotationX() < 270) {
                            labelPoint.setX((lowerTop[1].getX() + lowerBottom[1].getX() + upperTop[1].getX()
                                    + upperBottom[1].getX()) / 4.0F);
                            labelPoint.setY((lowerTop[1].getY() + lowerBottom[1].getY() + upperTop[1].getY()
                                    + upperBottom[1].getY()) / 4.0F);
                        } else {
                            labelPoint.setX((lowerTop[0].getX() + lowerBottom[0].getX() + upperTop[0].getX()
                                    + upperBottom[0].getX()) / 4.0F);
                            labelPoint.setY((lowerTop[0].getY() + lowerBottom[0].getY() + upperTop[0].getY()
                                    + upperBottom[0].getY()) / 4.0F);
                        }
                        ListUtil.add(labels,
                                (Object) new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(0), labelPoint});
                    }
                }
            }
            seriesPoints[s] = dataPoints;
            ListUtil.add(layers, (Object) layer);
            s++;
            previousLayer = layer;
        }
        drawStackedAreas(canvas, chart, seriesList, lastPoints, layers, seriesPoints);
        BarLayout.drawLabels(canvas, chart, labels);
    }

    // Draws the bottom, top and side faces of one band segment; corners 0-3 are the lower face, 4-7 the upper one.
    private static void drawSegmentPolygon(Canvas canvas, AutoFitTextItem chart, DataPoint dataPoint, Point[] corners) {
        // Fill and brush come from the data point's own style. The brush is released in the
        // finally block on every path, including the early return.
        FillStyle fill = dataPoint.getChartStyle();
        Brush brush = LineDrawer.createBrush(dataPoint.getLineStyle());
        try {
            int lowerFaceBelow;
            // The face whose four corner y values add up to more lies lower on screen; this choice
            // decides which face is painted first.
            if (corners[0].getY() + corners[1].getY() + corners[2].getY() + corners[3].getY()
                    > corners[4].getY() + corners[5].getY() + corners[6].getY() + corners[7].getY()) {
                lowerFaceBelow = 1;
            } else {
                lowerFaceBelow = 0;
            }
            PathBuilder face;
            // With a positive handle size the lower face on screen is filled and outlined first.
            // Otherwise the higher face goes first. Both faces use a shade factor of 0.6666667,
            // and each painter is released right after its fill.
            if (chart.getHandleSize() > 0) {
                if (lowerFaceBelow != 0) {
                    PathBuilder firstFace = new PathBuilder();
                    firstFace.addPolygon(new Point[]{corners[0], corners[1], corners[2], corners[3]});
                    ClipPainter firstPainter = GeometryFactory.createShadedPainter(fill, PathUtil.getBounds(firstFace),
                            0.6666667F);
                    try {
                        canvas.fillPath(firstPainter, firstFace);
                    } finally {
                        if (firstPainter != null) {
                            firstPainter.release();
                        }
                    }
                    canvas.drawPath(brush, firstFace);
                    face = new PathBuilder();
                    face.addPolygon(new Point[]{corners[4], corners[5], corners[6], corners[7]});
                    ClipPainter painter = GeometryFactory.createShadedPainter(fill, PathUtil.getBounds(face),
                            0.6666667F);
                    try {
                        canvas.fillPath(painter, face);
                    } finally {
                        if (painter != null) {
                            painter.release();
                        }
                    }
                } else {
                    PathBuilder firstFace = new PathBuilder();
                    firstFace.addPolygon(new Point[]{corners[4], corners[5], corners[6], corners[7]});
                    ClipPainter firstPainter = GeometryFactory.createShadedPainter(fill, PathUtil.getBounds(firstFace),
                            0.6666667F);
                    try {
                        canvas.fillPath(firstPainter, firstFace);
                    } finally {
                        if (firstPainter != null) {
                            firstPainter.release();
                        }
                    }
                    canvas.drawPath(brush, firstFace);
                    face = new PathBuilder();
                    face.addPolygon(new Point[]{corners[0], corners[1], corners[2], corners[3]});
                    ClipPainter painter = GeometryFactory.createShadedPainter(fill, PathUtil.getBounds(face),
                            0.6666667F);
                    try {
                        canvas.fillPath(painter, face);
                    } finally {
                        if (painter != null) {
                            painter.release();
                        }
                    }
                }
            } else if (lowerFaceBelow == 0) {
                PathBuilder firstFace = new PathBuilder();
                firstFace.addPolygon(new Point[]{corners[0], corners[1], corners[2], corners[3]});
                ClipPainter firstPainter = GeometryFactory.createShadedPainter(fill, PathUtil.getBounds(firstFace),
                        0.6666667F);
                try {
                    canvas.fillPath(firstPainter, firstFace);
                } finally {
                    if (firstPainter != null) {
                        firstPainter.release();
                    }
                }
                canvas.drawPath(brush, firstFace);
                face = new PathBuilder();
                face.addPolygon(new Point[]{corners[4], corners[5], corners[6], corners[7]});
                ClipPainter painter = GeometryFactory.createShadedPainter(fill, PathUtil.getBounds(face), 0.6666667F);
                try {
                    canvas.fillPath(painter, face);
                } finally {
                    if (painter != null) {
                        painter.release();
                    }
                }
            } else {
                PathBuilder firstFace = new PathBuilder();
                firstFace.addPolygon(new Point[]{corners[4], corners[5], corners[6], corners[7]});
                ClipPainter firstPainter = GeometryFactory.createShadedPainter(fill, PathUtil.getBounds(firstFace),
                        0.6666667F);
                try {
                    canvas.fillPath(firstPainter, firstFace);
                } finally {
                    if (firstPainter != null) {
                        firstPainter.release();
                    }
                }
                canvas.drawPath(brush, firstFace);
                face = new PathBuilder();
                face.addPolygon(new Point[]{corners[0], corners[1], corners[2], corners[3]});
                ClipPainter painter = GeometryFactory.createShadedPainter(fill, PathUtil.getBounds(face), 0.6666667F);
                try {
                    canvas.fillPath(painter, face);
                } finally {
                    if (painter != null) {
                        painter.release();
                    }
                }
            }
            // face is whichever face was filled second; outlining it here finishes both faces.
            canvas.drawPath(brush, face);
            PathBuilder side;
            // The side quad joins corners 1, 2, 6 and 5, the far end of the lower and upper faces,
            // and is shaded at 0.5. Every branch draws the same quad. Only rotations above 360
            // return early, without a side or its outline, and the brush is still released by the
            // outer finally.
            if (chart.getRotationX() > 90 && chart.getRotationX() != 360) {
                if (chart.getRotationX() > 90 && chart.getRotationX() <= 180) {
                    side = new PathBuilder();
                    side.addPolygon(new Point[]{corners[1], corners[2], corners[6], corners[5]});
                    ClipPainter painter = GeometryFactory.createShadedPainter(fill, PathUtil.getBounds(side), 0.5F);
                    try {
                        canvas.fillPath(painter, side);
                    } finally {
                        if (painter != null) {
                            painter.release();
                        }
                    }
                } else if (chart.getRotationX() > 180 && chart.getRotationX() <= 270) {
                    side = new PathBuilder();
                    side.addPolygon(new Point[]{corners[1], corners[2], corners[6], corners[5]});
                    ClipPainter painter = GeometryFactory.createShadedPainter(fill, PathUtil.getBounds(side), 0.5F);
                    try {
                        canvas.fillPath(painter, side);
                    } finally {
                        if (painter != null) {
                            painter.release();
                        }
                    }
                } else {
                    if (chart.getRotationX() <= 270 || chart.getRotationX() >= 360) {
                        return;
                    }
                    side = new PathBuilder();
                    side.addPolygon(new Point[]{corners[1], corners[2], corners[6], corners[5]});
                    ClipPainter painter = GeometryFactory.createShadedPainter(fill, PathUtil.getBounds(side), 0.5F);
                    try {
                        canvas.fillPath(painter, side);
                    } finally {
                        if (painter != null) {
                            painter.release();
                        }
                    }
                }
            } else {
                side = new PathBuilder();
                side.addPolygon(new Point[]{corners[1], corners[2], corners[6], corners[5]});
                ClipPainter painter = GeometryFactory.createShadedPainter(fill, PathUtil.getBounds(side), 0.5F);
                try {
                    canvas.fillPath(painter, side);
                } finally {
                    if (painter != null) {
                        painter.release();
                    }
                }
            }
            canvas.drawPath(brush, side);
        } finally {
            if (brush != null) {
                brush.release();
            }
        }
    }

    /**
     * Fills one strip along the whole series: the bottom points in order, then the top points in
     * reverse, close an outline. Front edges are used normally, back edges for rotations in
     * (90,270]. Rotations above 360 return without drawing. The strip uses the plain fill with no
     * shade factor and is outlined with the point's line style.
     */
    private static void drawSegmentStrip(Canvas canvas, AutoFitTextItem chart, DataPoint dataPoint,
            Point[] bottomFront, Point[] bottomBack, Point[] topFront, Point[] topBack) {
        FillStyle fill = dataPoint.getChartStyle();
        Brush brush = LineDrawer.createBrush(dataPoint.getLineStyle());
        try {
            int rotation = chart.getRotationX();
            int k = 0;
            PathBuilder path;
            if (rotation > 90 && chart.getRotationX() != 360
                    && (chart.getRotationX() <= 270 || chart.getRotationX() >= 360)) {
                if ((chart.getRotationX() <= 90 || chart.getRotationX() > 180)
                        && (chart.getRotationX() <= 180 || chart.getRotationX() > 270)) {
                    return;
                }
                // Example: three points per edge give a six-point ring b0, b1, b2, t2, t1, t0.
                int length = bottomBack.length * 2;
                Point[] strip = new Point[length];
                MathUtil3.initialize(strip);
                for (; k < bottomBack.length; k++) {
                    strip[k] = bottomBack[k];
                    strip[length - 1 - k] = topBack[k];
                }
                path = new PathBuilder();
                path.addPolygon(strip);
                ClipPainter painter = GeometryFactory.createPainter(fill, PathUtil.getBounds(path));
                try {
                    canvas.fillPath(painter, path);
                } finally {
                    if (painter != null) {
                        painter.release();
                    }
                }
            } else {
                int length = bottomFront.length * 2;
                Point[] strip = new Point[length];
                MathUtil3.initialize(strip);
                for (; k < bottomFront.length; k++) {
                    strip[k] = bottomFront[k];
                    strip[length - 1 - k] = topFront[k];
                }
                path = new PathBuilder();
                path.addPolygon(strip);
                ClipPainter painter = GeometryFactory.createPainter(fill, PathUtil.getBounds(path));
                try {
                    canvas.fillPath(painter, path);
                } finally {
                    if (painter != null) {
                        painter.release();
                    }
                }
            }
            canvas.drawPath(brush, path);
        } finally {
            if (brush != null) {
                brush.release();
            }
        }
    }

    /**
     * First writes each non-null cell's top and bottom corners into its shared point lists. When
     * there are at least two categories and some non-blank value, it then draws each neighbouring
     * pair of categories as a box with drawSegmentPolygon and ends with drawSegmentStrip. Every
     * segment uses lastPoint's style, not its own cell's.
     */
    private static void drawSeriesBands(Canvas canvas, AutoFitTextItem chart, PlotSeries series, DataPoint lastPoint,
            List bands, ArrayList dataPoints) {
        for (int p = 0; p < dataPoints.size(); p++) {
            DataPoint dataPoint = (DataPoint) dataPoints.get(p);
            if (dataPoint != null) {
                // bands holds the bottom pair at 2p and the top pair at 2p+1 for category p, as
                // built by the band routines.
                int pairIndex = p * 2;
                Point[] top = (Point[]) bands.get(pairIndex + 1);
                Point[] bottom = (Point[]) bands.get(pairIndex);
                for (int k = 0; k < top.length; k++) {
                    ListUtil.add(dataPoint.sharedUpperPoints, top[k]);
                    ListUtil.add(dataPoint.sharedLowerPoints, bottom[k]);
                }
            }
        }
        // Four entries mean at least two categories. A null lastPoint means every cell was null or
        // blank, so nothing is painted.
        if (bands.size() >= 4 && lastPoint != null) {
            int count = bands.size() / 2;
            Point[] bottomFront = new Point[count];
            Point[] bottomBack = new Point[count];
            Point[] topFront = new Point[count];
            Point[] topBack = new Point[count];
            MathUtil3.initialize(bottomFront);
            MathUtil3.initialize(bottomBack);
            MathUtil3.initialize(topFront);
            MathUtil3.initialize(topBack);
            // The pairs are split into four edge arrays: first points into the front edges, second
            // points into the back edges.
            for (int k = 0; k < bands.size(); k += 2) {
                Point[] bottom = (Point[]) bands.get(k);
                Point[] top = (Point[]) bands.get(k + 1);
                int p = k / 2;
                bottomFront[p] = bottom[0];
                bottomBack[p] = bottom[1];
                topFront[p] = top[0];
                topBack[p] = top[1];
            }
            // Segment p joins category p−1 to p. A crossing between the bottom and top front edges
            // means the band's height changes sign inside the segment.
            for (int p = 1; p < count; p++) {
                Point[] corners = new Point[8];
                MathUtil3.initialize(corners);
                Point[] frontHolder = {null};
                int previous = p - 1;
                boolean frontCrosses = intersectSegments(bottomFront[previous], bottomFront[p], topFront[previous],
                        topFront[p], frontHolder);
                Point frontCrossing = frontHolder[0];
                if (frontCrosses) {
                    // the band passes through the baseline: split the segment at the crossing
                    Point[] backHolder = {null};
                    boolean backCrosses = intersectSegments(bottomBack[previous], bottomBack[p], topBack[previous],
                            topBack[p], backHolder);
                    Point backCrossing = backHolder[0];
                    // The split needs both front and back crossings. When only the front edges
                    // cross, this segment produces no polygon.
                    if (backCrosses) {
                        // The first half runs from the previous category to the crossing, the
                        // second from the crossing to this category. The crossing serves as both a
                        // lower and an upper corner, so each half narrows to an edge there.
                        corners[0] = bottomFront[previous];
                        corners[1] = frontCrossing;
                        corners[2] = backCrossing;
                        corners[3] = bottomBack[previous];
                        corners[4] = topFront[previous];
                        corners[5] = frontCrossing;
                        corners[6] = backCrossing;
                        corners[7] = topBack[previous];
                        drawSegmentPolygon(canvas, chart, lastPoint, corners);
                        corners[0] = frontCrossing;
                        corners[1] = bottomFront[p];
                        corners[2] = bottomBack[p];
                        corners[3] = backCrossing;
                        corners[4] = frontCrossing;
                        corners[5] = topFront[p];
                        corners[6] = topBack[p];
                        corners[7] = backCrossing;
                        drawSegmentPolygon(canvas, chart, lastPoint, corners);
                    }
                } else {
                    corners[0] = bottomFront[previous];
                    corners[1] = bottomFront[p];
                    corners[2] = bottomBack[p];
                    corners[3] = bottomBack[previous];
                    corners[4] = topFront[previous];
                    corners[5] = topFront[p];
                    corners[6] = topBack[p];
                    corners[7] = topBack[previous];
                    drawSegmentPolygon(canvas, chart, lastPoint, corners);
                }
            }
            // One strip per series covers the full run of categories after all segment boxes are
            // drawn.
            drawSegmentStrip(canvas, chart, lastPoint, bottomFront, bottomBack, topFront, topBack);
        }
    }

    /**
     * Paints the stacked layers built by drawPercentBands and drawPercentBandsSingle in three
     * passes. First come the top faces of the outermost layer, where it sits above the base or
     * crosses it. Then an end cap per series, then a front or back strip per series between
     * neighbouring layers. Before painting, it writes each non-null cell's layer pair and base
     * pair into the cell's shared point lists.
     */
    private static void drawStackedAreas(Canvas canvas, AutoFitTextItem chart, List seriesList,
            DataPoint[] lastPoints, List layers, ArrayList[] seriesPoints) {
        int s = 0;
        // s is increased before layers is read, so series s pairs with layers[s+1], its own layer.
        // The lower corners recorded always come from the base layer, not the layer just beneath.
        while (s < seriesPoints.length) {
            ArrayList dataPoints = seriesPoints[s];
            s++;
            List topLayer = (List) layers.get(s);
            List baseLayer = (List) layers.get(0);
            for (int p = 0; p < dataPoints.size(); p++) {
                DataPoint dataPoint = (DataPoint) dataPoints.get(p);
                if (dataPoint != null) {
                    Point[] top = (Point[]) topLayer.get(p);
                    Point[] base = (Point[]) baseLayer.get(p);
                    for (int k = 0; k < top.length; k++) {
                        ListUtil.add(dataPoint.sharedUpperPoints, top[k]);
                        ListUtil.add(dataPoint.sharedLowerPoints, base[k]);
                    }
                }
            }
        }
        // Fewer than two layers means there is no series layer to draw.
        if (layers.size() < 2) {
            return;
        }
        List baseLayer = (List) layers.get(0);
        // Top faces use the fill and line of the last series in the list, whose layer is
        // outermost.
        PlotSeries lastSeries = (PlotSeries) seriesList.get(seriesList.size() - 1);
        FillStyle fill = lastSeries.getFill();
        if (layers.size() >= 2) {
            List firstLayer = (List) layers.get(1);
            List topLayer = (List) layers.get(layers.size() - 1);
            Point[] crossing = null;
            for (int p = 1; p < baseLayer.size(); p++) {
                // A handle size of zero or more lets each top-face step run. A new brush is
                // created and released for every category pair.
                if (chart.getHandleSize() >= 0) {
                    int lastLayerIndex = layers.size() - 1;
                    Brush brush = LineDrawer.createBrush(lastSeries.getLine());
                    try {
                        Point[][] crossingHolder = {crossing};
                        // Tests whether the outermost layer's front edge crosses the base front
                        // edge between categories p−1 and p. Both the front and back crossing
                        // points are returned through crossingHolder.
                        boolean crosses = intersectCrossing(topLayer, baseLayer, p, crossingHolder);
                        crossing = crossingHolder[0];
                        // On a reversed value axis only crossing segments are drawn, as two quads
                        // that each end at the crossing pair. For each end, the quad starts from
                        // the base pair if the crossing lies at or below the top pair (equal or
                        // larger y), otherwise from the top pair.
                        if (chart.getValueAxis().isReversed()) {
                            if (crosses) {
                                List lastLayer = (List) layers.get(lastLayerIndex);
                                Point[] quad = new Point[4];
                                MathUtil3.initialize(quad);
                                int previous = p - 1;
                                Point[] previousTop = (Point[]) lastLayer.get(previous);
                                if (crossing[0].getY() >= previousTop[0].getY()) {
                                    Point[] previousBase = (Point[]) baseLayer.get(previous);
                                    quad[0] = previousBase[0];
                                    quad[1] = previousBase[1];
                                    quad[2] = crossing[1];
                                    quad[3] = crossing[0];
                                    PathBuilder path = new PathBuilder();
                                    path.addPolygon(quad);
                                    ClipPainter painter = GeometryFactory.createShadedPainter(fill,
                                            PathUtil.getBounds(path), 0.6666667F);
                                    try {
                                        canvas.fillPath(painter, path);
                                    } finally {
                                        if (painter != null) {
                                            painter.release();
                                        }
                                    }
                                    canvas.drawPath(brush, path);
                                } else {
                                    quad[0] = previousTop[0];
                                    quad[1] = previousTop[1];
                                    quad[2] = crossing[1];
                                    quad[3] = crossing[0];
                                    PathBuilder path = new PathBuilder();
                                    path.addPolygon(quad);
                                    ClipPainter painter = GeometryFactory.createShadedPainter(fill,
                                            PathUtil.getBounds(path), 0.6666667F);
                                    try {
                                        canvas.fillPath(painter, path);
                                    } finally {
                                        if (painter != null) {
                                            painter.release();
                                        }
                                    }
                                    canvas.drawPath(brush, path);
                                }
                                Point[] currentTop = (Point[]) lastLayer.get(p);
                                PathBuilder path;
                                if (crossing[0].getY() >= currentTop[0].getY()) {
                                    Point[] currentBase = (Point[]) baseLayer.get(p);
                                    quad[0] = currentBase[0];
                                    quad[1] = currentBase[1];
                                    quad[2] = crossing[1];
                                    quad[3] = crossing[0];
                                    path = new PathBuilder();
                                    path.addPolygon(quad);
                                    ClipPainter painter = GeometryFactory.createShadedPainter(fill,
                                            PathUtil.getBounds(path), 0.6666667F);
                                    try {
                                        canvas.fillPath(painter, path);
                                    } finally {
                                        if (painter != null) {
                                            painter.release();
                                        }
                                    }
                                } else {
                                    quad[0] = currentTop[0];
                                    quad[1] = currentTop[1];
                                    quad[2] = crossing[1];
                                    quad[3] = crossing[0];
                                    path = new PathBuilder();
                                    path.addPolygon(quad);
                                    ClipPainter painter = GeometryFactory.createShadedPainter(fill,
                                            PathUtil.getBounds(path), 0.6666667F);
                                    try {
                                        canvas.fillPath(painter, path);
                                    } finally {
                                        if (painter != null) {
                                            painter.release();
                                        }
                                    }
                                }
                                canvas.drawPath(brush, path);
                            }
                        } else if (isAboveNeighbors(topLayer, baseLayer, p)) {
                            List lastLayer = (List) layers.get(lastLayerIndex);
                            if (lastLayer.size() > p) {
                                Point[] quad = new Point[4];
                                MathUtil3.initialize(quad);
                                Point[] previousTop = (Point[]) lastLayer.get(p - 1);
                                quad[0] = previousTop[0];
                                quad[1] = previousTop[1];
                                Point[] currentTop = (Point[]) lastLayer.get(p);
                                quad[2] = currentTop[1];
                                quad[3] = currentTop[0];
                                PathBuilder path = new PathBuilder();
                                path.addPolygon(quad);
                                ClipPainter painter = GeometryFactory.createShadedPainter(fill,
                                        PathUtil.getBounds(path), 0.6666667F);
                                try {
                                    canvas.fillPath(painter, path);
                                } finally {
                                    if (painter != null) {
                                        painter.release();
                                    }
                                }
                                canvas.drawPath(brush, path);
                            }
                        }
                    } finally {
                        if (brush != null) {
                            brush.release();
                        }
                    }
                }
            }
            // End caps join the last pair of each layer to the last pair of the layer above for
            // rotations up to 180, and the first pairs otherwise. They are shaded at 0.5 and use
            // the fill and line of the series that owns the upper layer.
            for (int layerIndex = 1; layerIndex < layers.size(); layerIndex++) {
                int previous = layerIndex - 1;
                PlotSeries series = (PlotSeries) seriesList.get(previous);
                FillStyle seriesFill = series.getFill();
                Brush brush = LineDrawer.createBrush(series.getLine());
                try {
                    List lower = (List) layers.get(previous);
                    List upper = (List) layers.get(layerIndex);
                    Point[] lowerEnd;
                    Object upperEnd;
                    if (chart.getRotationX() <= 180) {
                        lowerEnd = (Point[]) lower.get(lower.size() - 1);
                        upperEnd = upper.get(upper.size() - 1);
                    } else {
                        lowerEnd = (Point[]) lower.get(0);
                        upperEnd = upper.get(0);
                    }
                    Point[] upperEndPoints = (Point[]) upperEnd;
                    PathBuilder path = new PathBuilder();
                    path.addPolygon(new Point[]{lowerEnd[0], lowerEnd[1], upperEndPoints[1], upperEndPoints[0]});
                    ClipPainter painter = GeometryFactory.createShadedPainter(seriesFill, PathUtil.getBounds(path),
                            0.5F);
                    try {
                        canvas.fillPath(painter, path);
                    } finally {
                        if (painter != null) {
                            painter.release();
                        }
                    }
                    canvas.drawPath(brush, path);
                } finally {
                    if (brush != null) {
                        brush.release();
                    }
                }
            }
            // Strips run along every category, the lower layer forwards and the upper layer
            // backwards. Back points are used for rotations in (90,270] and above 360, front
            // points otherwise. Example: three categories give lower0, lower1, lower2, upper2,
            // upper1, upper0.
            for (int layerIndex = 1; layerIndex < layers.size(); layerIndex++) {
                int previous = layerIndex - 1;
                PlotSeries series = (PlotSeries) seriesList.get(previous);
                FillStyle seriesFill = series.getFill();
                Brush brush = LineDrawer.createBrush(series.getLine());
                try {
                    List lower = (List) layers.get(previous);
                    List upper = (List) layers.get(layerIndex);
                    int length = upper.size() * 2;
                    Point[] strip = new Point[length];
                    MathUtil3.initialize(strip);
                    for (int p = 0; p < lower.size(); p++) {
                        if (upper.size() > p) {
                            Point[] lowerPair = (Point[]) lower.get(p);
                            Point[] upperPair = (Point[]) upper.get(p);
                            if (chart.getRotationX() > 90 && chart.getRotationX() != 360
                                    && (chart.getRotationX() <= 270 || chart.getRotationX() >= 360)) {
                                strip[p] = lowerPair[1];
                                strip[length - p - 1] = upperPair[1];
                            } else {
                                strip[p] = lowerPair[0];
                                strip[length - p - 1] = upperPair[0];
                            }
                        }
                    }
                    PathBuilder path = new PathBuilder();
                    path.addPolygon(strip);
                    ClipPainter painter = GeometryFactory.createPainter(seriesFill, PathUtil.getBounds(path));
                    try {
                        canvas.fillPath(painter, path);
                    } finally {
                        if (painter != null) {
                            painter.release();
                        }
                    }
                    canvas.drawPath(brush, path);
                } finally {
                    if (brush != null) {
                        brush.release();
                    }
                }
            }
        }
    }

    /**
     * Writes each plotted point's bounds and its projections at the point and at the baseline into
     * the data point. With two or more points it then clips to the plot, gathers labels, fills the
     * area in segments split at missing positions, and draws drop lines if asked. The graphics
     * state saved before clipping is restored at the end.
     */
    private static void drawPointLinks(Canvas canvas, PlotSeries series, List points, List indices, ArrayList missing,
            float baseline, boolean dropLines, ChartLineFormat dropLinePaint, ArrayList labels, Axis categoryAxis,
            Bounds plot, int signFlag) {
        for (int p = 0; p < points.size(); p++) {
            Point point = (Point) points.get(p);
            // indices maps each position in the point list back to its category, so the right cell
            // is updated even when null cells left gaps.
            DataPoint dataPoint = series.getPoints().getPoint(((Integer) indices.get(p)).intValue());
            if (dataPoint != null) {
                dataPoint.setBounds(new Rect(point.getX(), point.getY(), 0.0F, 0.0F));
                ListUtil.add(dataPoint.sharedUpperPoints, new Point(point.getX(), point.getY()));
                ListUtil.add(dataPoint.sharedLowerPoints, new Point(point.getX(), baseline));
            }
        }
        // A single point, or none, has only its bounds recorded: no clip, labels, area or drop
        // lines.
        if (points.size() < 2) {
            return;
        }
        // The clip starts one pixel below the plot top and is two pixels wider than the plot. That
        // leaves room for the one-pixel shift of the last point in buildPointSeries.
        Bounds clip = new Bounds(plot.getLeft(), plot.getTop() + 1, plot.getWidth() + 2, plot.getHeight());
        GraphicsState state = canvas.saveState();
        canvas.resetClip();
        canvas.clipToBounds(clip);
        if (!series.isLabelCentered()) {
            for (int p = 0; p < points.size(); p++) {
                Point point = (Point) points.get(p);
                // Ordinary labels sit halfway between the point and the baseline. The label test
                // reads the cell at list position p and leaves out positions found in missing.
                if (!containsIndex(p, missing) && series.getPoints().getPoint(p).getLabel() != null) {
                    ListUtil.add(labels,
                            (Object) new Object[]{Integer.valueOf(series.getIndex()), (Integer) indices.get(p),
                            new Point(point.getX(), (point.getY() + baseline) / 2.0F), categoryAxis});
                }
            }
        } else {
            // A single centred label sits at the middle point, or midway between the two middle
            // points for an even count, halfway down to the baseline. Example: middle points at y
            // 100 and 140 with the baseline at 300 give (200 + 220) / 2 = 210.
            Point labelPoint = Point.empty();
            if (points.size() % 2 == 0) {
                Point right = (Point) points.get(points.size() / 2);
                Point left = (Point) points.get(points.size() / 2 - 1);
                labelPoint.setX((right.getX() + left.getX()) / 2.0F);
                labelPoint.setY(((right.getY() + baseline) / 2.0F + (left.getY() + baseline) / 2.0F) / 2.0F);
            } else {
                Point middle = (Point) points.get(points.size() / 2);
                labelPoint = new Point(middle.getX(), (middle.getY() + baseline) / 2.0F);
            }
            if (series.getPoints().getPoint(0).getLabel() != null) {
                ListUtil.add(labels,
                        (Object) new Object[]{Integer.valueOf(series.getIndex()), Integer.valueOf(0), labelPoint, categoryAxis});
            }
        }
        // Points are collected into a segment until a missing position or the last point closes
        // it. A segment of two or more points is filled as a polygon down to the baseline, points
        // forwards and baseline feet backwards, then outlined, with a vertical line from its first
        // point to the baseline.
        ArrayList segment = new ArrayList<>();
        for (int p = 0; p < points.size(); p++) {
            Point point = (Point) points.get(p);
            if (!containsIndex(p, missing) && p != points.size() - 1) {
                ListUtil.add(segment, point);
            } else {
                if (!containsIndex(p, missing) && p == points.size() - 1) {
                    ListUtil.add(segment, point);
                }
                if (segment.size() > 1) {
                    int length = segment.size() * 2;
                    Point[] area = new Point[length];
                    MathUtil3.initialize(area);
                    for (int k = 0; k < segment.size(); k++) {
                        Point top = area[k] = (Point) segment.get(k);
                        area[length - 1 - k] = new Point(top.getX(), baseline);
                    }
                    // The painter is sized to the box around the polygon, including its baseline
                    // feet, before the fill.
                    Rect areaBounds = computeBounds(area);
                    ClipPainter painter = GeometryFactory.createPainter(series.getFill(), areaBounds);
                    try {
                        canvas.fillPolygon(painter, area);
                        canvas.drawPolygon(LineDrawer.createBrush(series.getLine()), area);
                    } finally {
                        if (painter != null) {
                            painter.release();
                        }
                    }
                    Point first = area[0];
                    LineDrawer.drawLine(canvas, first.getX(), first.getY(), first.getX(), baseline, series.getLine());
                }
                segment = new ArrayList<>();
            }
        }
        // Drop lines leave out the first and last points and any missing position.
        if (dropLines) {
            for (int p = 1; p < points.size() - 1; p++) {
                Point point = (Point) points.get(p);
                if (!containsIndex(p, missing)) {
                    LineDrawer.drawLine(canvas, point.getX(), point.getY(), point.getX(), baseline, dropLinePaint);
                }
            }
        }
        canvas.restoreState(state);
    }

    /**
     * Stacked version of drawPointLinks. Only the last entry of seriesPoints, the series being
     * built, gets its bounds recorded and its area filled. The entry before it, when present,
     * supplies the lower edge of the polygon and of the label midpoints.
     */
    private static void drawPointLinksStacked(Canvas canvas, List drawnSeries, List seriesPoints, List seriesIndices,
            float baseline, boolean dropLines, ChartLineFormat dropLinePaint, ArrayList labels, Axis categoryAxis,
            Bounds plot) {
        // The loop starts at the last entry and breaks once position passes the size, so its body
        // runs exactly once.
        int position = seriesPoints.size() - 1;
        while (true) {
            int size = seriesPoints.size();
            int p = 0;
            if (position >= size) {
                break;
            }
            ArrayList points = (ArrayList) seriesPoints.get(position);
            ArrayList indices = (ArrayList) seriesIndices.get(position);
            PlotSeries series = (PlotSeries) drawnSeries.get(position);
            for (; p < points.size(); p++) {
                Point point = (Point) points.get(p);
                DataPoint dataPoint = series.getPoints().getPoint(((Integer) indices.get(p)).intValue());
                if (dataPoint != null) {
                    dataPoint.setBounds(new Rect(point.getX(), point.getY(), 0.0F, 0.0F));
                    ListUtil.add(dataPoint.sharedUpperPoints, new Point(point.getX(), point.getY()));
                    ListUtil.add(dataPoint.sharedLowerPoints, new Point(point.getX(), baseline));
                }
            }
            position++;
        }
        // The clip starts half a pixel below the plot top and is one pixel taller than the plot.
        Rect clip = new Rect(plot.getLeft(), plot.getTop() + 0.5F, plot.getWidth(), plot.getHeight() + 1);
        GraphicsState state = canvas.saveState();
        canvas.resetClip();
        canvas.clipToRect(clip);
        for (int s = seriesPoints.size() - 1; s < seriesPoints.size(); s++) {
            ArrayList points = (ArrayList) seriesPoints.get(s);
            ArrayList indices = (ArrayList) seriesIndices.get(s);
            PlotSeries series = (PlotSeries) drawnSeries.get(s);
            ArrayList below = null;
            if (s > 0) {
                below = (ArrayList) seriesPoints.get(s - 1);
            }
            // The polygon runs along this series' points, then back along the layer below in
            // reverse, or along baseline feet when there is no layer below. Example: tops t0, t1,
            // t2 over l0, l1, l2 give t0, t1, t2, l2, l1, l0.
            if (points.size() >= 2) {
                Point first = (Point) points.get(0);
                LineDrawer.drawLine(canvas, first.getX(), first.getY(), first.getX(), baseline, series.getLine());
                int length = points.size() * 2;
                Point[] area = new Point[length];
                MathUtil3.initialize(area);
                for (int k = 0; k < points.size(); k++) {
                    Point top = area[k] = (Point) points.get(k);
                    if (below == null) {
                        area[length - 1 - k] = new Point(top.getX(), baseline);
                    } else {
                        area[length - 1 - k] = (Point) below.get(k);
                    }
                }
                // Each label sits halfway between its top point and the matching lower point taken
                // from the polygon's return half.
                if (!series.isLabelCentered()) {
                    for (int k = 0; k < points.size(); k++) {
                        if (series.getPoints().getPoint(k).getLabel() != null) {
                            Point top = (Point) points.get(k);
                            ListUtil.add(labels,
                                    (Object) new Object[]{Integer.valueOf(series.getIndex()), (Integer) indices.get(k),
                                    new Point(top.getX(), (top.getY() + area[length - 1 - k].getY()) / 2.0F),
                                    categoryAxis});
                        }
                    }
                } else {
                    // A centred label averages the middle point or points against the series
                    // beneath when there is one, otherwise against the baseline.
                    Point labelPoint = Point.empty();
                    if (points.size() % 2 == 0) {
                        Point right = (Point) points.get(points.size() / 2);
                        Point left = (Point) points.get(points.size() / 2 - 1);
                        float labelY;
                        if (below == null) {
                            labelPoint.setX((right.getX() + left.getX()) / 2.0F);
                            labelY = ((right.getY() + baseline) / 2.0F + (left.getY() + baseline) / 2.0F) / 2.0F;
                        } else {
                            Point rightBelow = (Point) below.get(points.size() / 2);
                            Point leftBelow = (Point) below.get(points.size() / 2 - 1);
                            labelPoint.setX((right.getX() + left.getX()) / 2.0F);
                            labelY = ((right.getY() + rightBelow.getY()) / 2.0F
                                    + (left.getY() + leftBelow.getY()) / 2.0F) / 2.0F;
                        }
                        labelPoint.setY(labelY);
                    } else {
                        Point middle = (Point) points.get(points.size() / 2);
                        if (below == null) {
                            labelPoint = new Point(middle.getX(), (middle.getY() + baseline) / 2.0F);
                        } else {
                            Point middleBelow = (Point) below.get(points.size() / 2);
                            labelPoint = new Point(middle.getX(), (middle.getY() + middleBelow.getY()) / 2.0F);
                        }
                    }
                    if (series.getPoints().getPoint(0).getLabel() != null) {
                        ListUtil.add(labels,
                                (Object) new Object[]{Integer.valueOf(series.getIndex()), Integer.valueOf(0), labelPoint, categoryAxis});
                    }
                }
                Rect areaBounds = computeBounds(area);
                ClipPainter painter = GeometryFactory.createPainter(series.getFill(), areaBounds);
                try {
                    canvas.fillPolygon(painter, area);
                } finally {
                    if (painter != null) {
                        painter.release();
                    }
                }
                canvas.drawPolygon(LineDrawer.createBrush(series.getLine()), area);
            }
        }
        // Drop lines are drawn for every entry, the series beneath included, from interior points
        // down to the baseline.
        if (dropLines) {
            for (int s = 0; s < seriesPoints.size(); s++) {
                ArrayList points = (ArrayList) seriesPoints.get(s);
                for (int p = 1; p < points.size() - 1; p++) {
                    Point point = (Point) points.get(p);
                    LineDrawer.drawLine(canvas, point.getX(), point.getY(), point.getX(), baseline, dropLinePaint);
                }
            }
        }
        canvas.restoreState(state);
    }

    /**
     * Linear scan for an Integer equal to index. An empty list gives false.
     */
    private static boolean containsIndex(int index, ArrayList indices) {
        for (int i = 0; i < indices.size(); i++) {
            if (((Integer) indices.get(i)).intValue() == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Intersects the lines through two non-vertical segments using slope-intercept form and writes
     * the crossing into result[0]. It returns true only if the crossing lies strictly inside both
     * x ranges and both segments run the same way. Example: (0,0)–(10,10) and (0,10)–(10,0) cross
     * at (5,5), so the result is true. Vertical segments give false with (0,0), and parallel ones
     * give false before any crossing is computed.
     */
    private static boolean intersectSegments(Point lineStart, Point lineEnd, Point otherStart, Point otherEnd,
            Point[] result) {
        result[0] = new Point(0.0F, 0.0F);
        if (lineStart.getX() != lineEnd.getX() && otherStart.getX() != otherEnd.getX()) {
            float slope = (lineStart.getY() - lineEnd.getY()) / (lineStart.getX() - lineEnd.getX());
            float intercept = lineStart.getY() - lineStart.getX() * slope;
            float otherSlope = (otherStart.getY() - otherEnd.getY()) / (otherStart.getX() - otherEnd.getX());
            float otherIntercept = otherStart.getY() - otherStart.getX() * otherSlope;
            if (slope == otherSlope) {
                return false;
            }
            result[0].setX((otherIntercept - intercept) / (slope - otherSlope));
            result[0].setY(slope * result[0].getX() + intercept);
            // Both segments must run left to right, or both right to left. A crossing exactly at
            // an endpoint does not count.
            if (lineStart.getX() < result[0].getX() && lineEnd.getX() > result[0].getX()
                    && otherStart.getX() < result[0].getX() && otherEnd.getX() > result[0].getX()
                    || lineStart.getX() > result[0].getX() && lineEnd.getX() < result[0].getX()
                    && otherStart.getX() > result[0].getX() && otherEnd.getX() < result[0].getX()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the top layer's first point is at or above the base's first point (equal or
     * smaller y) at both index−1 and index. An index past the end of the top layer also counts as
     * true.
     */
    private static boolean isAboveNeighbors(List topLayer, List baseLayer, int index) {
        if (topLayer.size() <= index) {
            return true;
        }
        int previous = index - 1;
        Point previousTop = ((Point[]) topLayer.get(previous))[0];
        Point currentTop = ((Point[]) topLayer.get(index))[0];
        Point previousBase = ((Point[]) baseLayer.get(previous))[0];
        Point currentBase = ((Point[]) baseLayer.get(index))[0];
        return previousTop.getY() <= previousBase.getY() && currentTop.getY() <= currentBase.getY();
    }

    /**
     * Finds where the top layer's front edge between index−1 and index crosses the base front
     * edge, and does the same for the back edges. It returns [front, back] through result[0]. Only
     * the front test decides the return value, and an index past the top layer gives false with an
     * empty pair.
     */
    private static boolean intersectCrossing(List topLayer, List baseLayer, int index, Point[][] result) {
        result[0] = new Point[2];
        if (topLayer.size() <= index) {
            return false;
        }
        int previous = index - 1;
        Point previousTopFront = ((Point[]) topLayer.get(previous))[0];
        Point currentTopFront = ((Point[]) topLayer.get(index))[0];
        Point previousBaseFront = ((Point[]) baseLayer.get(previous))[0];
        Point currentBaseFront = ((Point[]) baseLayer.get(index))[0];
        Point[] frontHolder = {null};
        boolean crosses = intersectSegments(previousTopFront, currentTopFront, previousBaseFront, currentBaseFront,
                frontHolder);
        Point frontCrossing = frontHolder[0];
        Point previousTopBack = ((Point[]) topLayer.get(previous))[1];
        Point currentTopBack = ((Point[]) topLayer.get(index))[1];
        Point previousBaseBack = ((Point[]) baseLayer.get(previous))[1];
        Point currentBaseBack = ((Point[]) baseLayer.get(index))[1];
        Point[] backHolder = {null};
        intersectSegments(previousTopBack, currentTopBack, previousBaseBack, currentBaseBack, backHolder);
        Point backCrossing = backHolder[0];
        MathUtil3.initialize(result[0]);
        result[0][0] = frontCrossing;
        result[0][1] = backCrossing;
        return crosses;
    }

    /**
     * Builds one category's corner pair at height y from BarLayout.getCornerPoint. Left of the
     * plot centre it uses corners 0 and 3, right of it corners 1 and 2, with a spread of twice the
     * distance from the centre. Example: centre 200 and x 170 give a spread of 60 and corners 0
     * and 3.
     */
    private static Point[] buildVerticalPair(AutoFitTextItem chart, float x, float depth, float y, Canvas canvas) {
        Point[] pair = new Point[2];
        MathUtil3.initialize(pair);
        float centerX = chart.getPlotArea().getCenterX();
        if (x <= centerX) {
            float spread = (centerX - x) * 2.0F;
            pair[0] = BarLayout.getCornerPoint(chart, y, spread, depth, 0);
            pair[1] = BarLayout.getCornerPoint(chart, y, spread, depth, 3);
        } else {
            float spread = (x - centerX) * 2.0F;
            pair[0] = BarLayout.getCornerPoint(chart, y, spread, depth, 1);
            pair[1] = BarLayout.getCornerPoint(chart, y, spread, depth, 2);
        }
        return pair;
    }

    /**
     * Percent-stacked version of buildGroupedSeries for kind-2 series. The stacked value is
     * divided by the absolute total of all kind-2 series at that index, so heights are percentages
     * measured against the axis range. As in buildGroupedSeries, the series beneath is laid out
     * for its edge and only this series is filled and gets error bars. Type-2 category axes go to
     * buildOffsetSecondarySeries.
     */
    static ArrayList buildSecondarySeries(Canvas canvas, AutoFitTextItem chart, PlotSeries series, Bounds plot,
            float baseline, int pointCount) {
        ArrayList labels = new ArrayList<>();
        if (pointCount < 2) {
            return labels;
        }
        int axisGroup = series.getAxisGroup();
        Axis valueAxis;
        Axis categoryAxis;
        if (axisGroup == 1) {
            categoryAxis = chart.getCategoryAxis();
            valueAxis = chart.getValueAxis();
        } else {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
        }
        if (categoryAxis.getAxisType() == 2) {
            return buildOffsetSecondarySeries(canvas, chart, series, plot, baseline, axisGroup);
        }
        float zeroY;
        if (!valueAxis.isReversed()) {
            zeroY = plot.getTop() + (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
        } else {
            zeroY = plot.getBottom() - (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
        }
        AxisModel collection = chart.getSeriesCollection();
        collection.getCount();
        valueAxis.getMinimum();
        valueAxis.getMaximum();
        boolean dropLines = series.hasDropLines();
        ChartLineFormat dropLinePaint = series.getDropLineStyle();
        int count;
        if (categoryAxis.locked) {
            count = (int) categoryAxis.getMaximum();
        } else {
            count = pointCount;
        }
        int intervals = !categoryAxis.isCrossBetween() && !chart.hasBarSeries() && --count == 0 ? 1 : count;
        double step = (double) plot.getWidth() / intervals;
        ArrayList seriesPoints = new ArrayList<>();
        ArrayList seriesIndices = new ArrayList<>();
        List stacked = collection.getSeriesOfType(axisGroup, new int[]{2});
        ArrayList drawnSeries = new ArrayList<>();
        int position = collection.indexOf(series, axisGroup, new int[]{2});
        PlotSeries previous = null;
        if (position > 0) {
            previous = collection.getSeriesAt(position - 1, axisGroup, new int[]{2});
        }
        if (previous != null) {
            ListUtil.add(drawnSeries, previous);
        }
        ListUtil.add(drawnSeries, series);
        for (int s = 0; s < drawnSeries.size(); s++) {
            PlotSeries current = (PlotSeries) drawnSeries.get(s);
            int currentPosition = collection.indexOf(current, axisGroup, new int[]{2});
            int currentIndex = current.getIndex();
            ArrayList points = new ArrayList<>();
            ArrayList indices = new ArrayList<>();
            CellGroup cells = collection.getSeriesByIndex(currentIndex).getPoints();
            for (int index = 0; index < pointCount; index++) {
                DataPoint dataPoint = cells.getPoint(index);
                double offset = (float) step * index;
                if (categoryAxis.isCrossBetween() || chart.hasBarSeries()) {
                    offset += (double) (float) (step / 2.0);
                }
                double x;
                if (categoryAxis.isReversed()) {
                    x = plot.getLeft() + plot.getWidth() - offset;
                } else {
                    x = plot.getLeft() + offset;
                }
                if (dataPoint == null || dataPoint.isBlank()) {
                    float pointX;
                    Point point = new Point(pointX = (float) x, baseline);
                    for (int k = s; k > 0; k--) {
                        int below = k - 1;
                        if (((ArrayList) seriesPoints.get(below)).get(index) != null) {
                            point = (Point) ((ArrayList) seriesPoints.get(below)).get(index);
                            break;
                        }
                    }
                    if (s == 0) {
                        point = new Point(pointX, baseline);
                    }
                    Collision.addPoint(point, points, indices, index);
                } else {
                    double stackedValue;
                    double value = stackedValue = dataPoint.getValue();
                    for (int k = 0; k < currentPosition; k++) {
                        DataPoint other = ((PlotSeries) stacked.get(k)).getPoints().getPoint(index);
                        if (other != null) {
                            stackedValue += other.getValue();
                        }
                    }
                    // Example: a stacked 30 out of a total of 60 is 50 percent, which fills 200
                    // pixels of a 400-pixel plot on an axis of 0 to 100. A zero total gives height
                    // 0, placing the point on zeroY.
                    double total = 0.0;
                    for (int k = 0; k < stacked.size(); k++) {
                        DataPoint other = ((PlotSeries) stacked.get(k)).getPoints().getPoint(index);
                        if (other != null) {
                            total += Math.abs(other.getValue());
                        }
                    }
                    float height;
                    if (total != 0.0) {
                        height = (float) Math.abs(stackedValue) * 100.0F / (float) total
                                / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
                    } else {
                        height = 0.0F;
                    }
                    // The sign of the stacked sum still sets the direction from zeroY, even though
                    // the height comes from its absolute value.
                    boolean reversed = valueAxis.isReversed();
                    double minusValue = 0.0;
                    float y = (!reversed ? !(stackedValue <= 0.0) : stackedValue <= 0.0)
                            ? zeroY - height : height + zeroY;
                    Point point = new Point((float) x, y);
                    Collision.addPoint(point, points, indices, index);
                    if (current.equals(series)) {
                        LabelConfig errorBars = series.getErrorBars();
                        float plusHeight;
                        float minusHeight;
                        if (errorBars != null) {
                            int type = errorBars.getType();
                            double plusValue;
                            if (type != 0) {
                                // Error amounts are turned into percentages of the same total. The
                                // fixed and percentage types set minusValue, which is then copied
                                // into plusValue so both extents match.
                                if (type != 1) {
                                    if (type == 2) {
                                        minusValue = errorBars.getValue() * value / 100.0;
                                    }
                                } else {
                                    minusValue = errorBars.getValue();
                                }
                                plusValue = minusValue;
                            } else {
                                plusValue = errorBars.getPlusValues().size() > index
                                        ? errorBars.toDouble(errorBars.getPlusValues().get(index)) : 0.0;
                                if (errorBars.getMinusValues().size() > index) {
                                    minusValue = errorBars.toDouble(errorBars.getMinusValues().get(index));
                                }
                            }
                            plusHeight = (float) (plusValue * 100.0 / total)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
                            minusHeight = (float) (minusValue * 100.0 / total)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
                        } else {
                            minusHeight = 0.0F;
                            plusHeight = 0.0F;
                        }
                        if (errorBars != null) {
                            errorBars.addBar(point, plusHeight, minusHeight);
                        }
                    }
                }
            }
            ListUtil.add(seriesPoints, (Object) points);
            ListUtil.add(seriesIndices, (Object) indices);
        }
        drawPointLinksStacked(canvas, drawnSeries, seriesPoints, seriesIndices, baseline, dropLines, dropLinePaint,
                labels, categoryAxis, plot);
        return labels;
    }

    /**
     * Date-axis version of buildGroupedSeries for kind-1 stacks. Drop-line settings come from the
     * series returned by getFirstSeries(axisGroup, 1), and the method returns an empty list when
     * that call gives null. x positions come from snapped dates measured from the axis minimum;
     * stacking and error bars follow the index version.
     */
    private static ArrayList buildOffsetSeries(Canvas canvas, AutoFitTextItem chart, PlotSeries series, Bounds plot,
            float baseline, int axisGroup) {
        ArrayList labels = new ArrayList<>();
        AxisModel collection = chart.getSeriesCollection();
        collection.getCount();
        PlotSeries firstSeries = chart.getSeriesCollection().getFirstSeries(axisGroup, 1);
        if (firstSeries == null) {
            return labels;
        }
        ArrayList categories;
        Axis categoryAxis;
        Axis valueAxis;
        if (axisGroup == 1) {
            categoryAxis = chart.getCategoryAxis();
            valueAxis = chart.getValueAxis();
            categories = chart.getSeriesCollection().getCategories();
        } else {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
            categories = chart.getSeriesCollection().getSecondaryCategories();
        }
        ArrayList dates = ListOps.normalize(categories, chart.getDateUnit());
        // Same zero row as the index version: top plus maximum / (maximum − minimum) of the
        // height, or measured up from the bottom on a reversed axis.
        float zeroY = !valueAxis.isReversed()
                ? plot.getTop() + (float) valueAxis.getMaximum()
                        / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight()
                : plot.getBottom() - (float) valueAxis.getMaximum()
                        / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
        valueAxis.getMinimum();
        valueAxis.getMaximum();
        boolean dropLines = firstSeries.hasDropLines();
        ChartLineFormat dropLinePaint = firstSeries.getDropLineStyle();
        int size = dates.size();
        int baseUnit = categoryAxis.getBaseUnit();
        int axisMinimum = (int) categoryAxis.getMinimum();
        int axisMaximum = (int) categoryAxis.getMaximum();
        int intervals;
        // A difference of 0 on ticks is raised to 1. Between ticks one slot is added, so 6 becomes
        // 7.
        if (!categoryAxis.isCrossBetween() && !chart.hasBarSeries()) {
            int difference = AxisLabelLayout.dateDifference(baseUnit, axisMaximum, axisMinimum, chart.getDateUnit());
            intervals = difference == 0 ? 1 : difference;
        } else {
            intervals = AxisLabelLayout.dateDifference(baseUnit, axisMaximum, axisMinimum, chart.getDateUnit()) + 1;
        }
        double step = (double) plot.getWidth() / intervals;
        ArrayList seriesPoints = new ArrayList<>();
        ArrayList seriesIndices = new ArrayList<>();
        List stacked = collection.getSeriesOfType(axisGroup, new int[]{1});
        ArrayList drawnSeries = new ArrayList<>();
        int position = collection.indexOf(series, axisGroup, new int[]{1});
        PlotSeries previous = null;
        if (position > 0) {
            previous = collection.getSeriesAt(position - 1, axisGroup, new int[]{1});
        }
        if (previous != null) {
            ListUtil.add(drawnSeries, previous);
        }
        ListUtil.add(drawnSeries, series);
        for (int s = 0; s < drawnSeries.size(); s++) {
            PlotSeries current = (PlotSeries) drawnSeries.get(s);
            int currentPosition = collection.indexOf(current, axisGroup, new int[]{1});
            int currentIndex = current.getIndex();
            ArrayList points = new ArrayList<>();
            ArrayList indices = new ArrayList<>();
            for (int index = 0; index < size; index++) {
                DataPoint dataPoint = collection.getSeriesByIndex(currentIndex).getPoints().getPoint(index);
                int date = AxisLabelLayout.startOfPeriod(baseUnit,
                        NumberParser2.toInt(BuilderStrings.toDouble(dates.get(index))), chart.getDateUnit());
                float offset = (float) (AxisLabelLayout.dateDifference(baseUnit, date, axisMinimum,
                        chart.getDateUnit()) * step);
                AxisLabelLayout.dateDifference(baseUnit, AxisLabelLayout.alignToUnit(categoryAxis.getBaseUnit(),
                        categoryAxis.getSequence(), (int) categoryAxis.getMajorUnit(), date, chart.getDateUnit()),
                        date, chart.getDateUnit());
                if (categoryAxis.isCrossBetween() || chart.hasBarSeries()) {
                    offset += (float) (step / 2.0);
                }
                float x;
                if (categoryAxis.isReversed()) {
                    x = plot.getLeft() + plot.getWidth() - offset;
                } else {
                    x = plot.getLeft() + offset;
                }
                if (dataPoint == null || dataPoint.isBlank()) {
                    Point point = new Point(x, baseline);
                    for (int k = s; k > 0; k--) {
                        int below = k - 1;
                        if (((ArrayList) seriesPoints.get(below)).get(index) != null) {
                            point = (Point) ((ArrayList) seriesPoints.get(below)).get(index);
                            break;
                        }
                    }
                    if (s == 0) {
                        point = new Point(x, baseline);
                    }
                    Collision.addPoint(point, points, indices, index);
                } else {
                    double stackedValue;
                    double value = stackedValue = dataPoint.getValue();
                    for (int k = 0; k < currentPosition; k++) {
                        DataPoint other = ((PlotSeries) stacked.get(k)).getPoints().getPoint(index);
                        if (other != null) {
                            stackedValue += other.getValue();
                        }
                    }
                    // The absolute stacked sum over the axis range, times the plot height.
                    // Example: 45 on an axis of 0 to 90 with height 300 gives 150 pixels.
                    double ratio = Math.abs(stackedValue) / (valueAxis.getMaximum() - valueAxis.getMinimum());
                    float height = (float) (plot.getHeight() * ratio);
                    boolean reversed = valueAxis.isReversed();
                    double minusValue = 0.0;
                    float y = (!reversed ? !(stackedValue <= 0.0) : stackedValue <= 0.0)
                            ? zeroY - height : zeroY + height;
                    Point point = new Point(x, y);
                    Collision.addPoint(point, points, indices, index);
                    if (current.equals(series)) {
                        LabelConfig errorBars = series.getErrorBars();
                        float plusHeight = 0.0F;
                        float minusHeight;
                        if (errorBars != null) {
                            int type = errorBars.getType();
                            double plusValue;
                            if (type != 0) {
                                if (type != 1) {
                                    if (type == 2) {
                                        minusValue = errorBars.getValue() * value / 100.0;
                                    }
                                } else {
                                    minusValue = errorBars.getValue();
                                }
                                plusValue = minusValue;
                                minusValue = plusValue;
                            } else {
                                if (errorBars.getPlusValues().size() > index) {
                                    plusValue = errorBars.toDouble(errorBars.getPlusValues().get(index));
                                } else {
                                    plusValue = 0.0;
                                }
                                if (errorBars.getMinusValues().size() > index) {
                                    minusValue = errorBars.toDouble(errorBars.getMinusValues().get(index));
                                }
                            }
                            float plusAmount = (float) plusValue;
                            plusHeight = plusAmount / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * plot.getHeight();
                            minusHeight = (float) minusValue / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * plot.getHeight();
                        } else {
                            minusHeight = 0.0F;
                        }
                        if (errorBars != null) {
                            errorBars.addBar(point, plusHeight, minusHeight);
                        }
                    }
                }
            }
            ListUtil.add(seriesPoints, (Object) points);
            ListUtil.add(seriesIndices, (Object) indices);
        }
        drawPointLinksStacked(canvas, drawnSeries, seriesPoints, seriesIndices, baseline, dropLines, dropLinePaint,
                labels, categoryAxis, plot);
        return labels;
    }

    /**
     * Date-axis version of buildSecondarySeries. It draws percent-of-total heights for kind-2
     * stacks at date-based x positions and takes drop-line settings from getFirstSeries(axisGroup,
     * 2). It returns an empty list when that call gives null.
     */
    private static ArrayList buildOffsetSecondarySeries(Canvas canvas, AutoFitTextItem chart, PlotSeries series, Bounds plot,
            float baseline, int axisGroup) {
        ArrayList labels = new ArrayList<>();
        AxisModel collection = chart.getSeriesCollection();
        collection.getCount();
        PlotSeries firstSeries = chart.getSeriesCollection().getFirstSeries(axisGroup, 2);
        if (firstSeries == null) {
            return labels;
        }
        Axis valueAxis;
        ArrayList categories;
        Axis categoryAxis;
        if (axisGroup == 1) {
            categoryAxis = chart.getCategoryAxis();
            valueAxis = chart.getValueAxis();
            categories = chart.getSeriesCollection().getCategories();
        } else {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
            categories = chart.getSeriesCollection().getSecondaryCategories();
        }
        ArrayList dates = ListOps.normalize(categories, chart.getDateUnit());
        float zeroY = !valueAxis.isReversed()
                ? plot.getTop() + (float) valueAxis.getMaximum()
                        / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight()
                : plot.getBottom() - (float) valueAxis.getMaximum()
                        / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
        valueAxis.getMinimum();
        valueAxis.getMaximum();
        boolean dropLines = firstSeries.hasDropLines();
        ChartLineFormat dropLinePaint = firstSeries.getDropLineStyle();
        int size = dates.size();
        int baseUnit = categoryAxis.getBaseUnit();
        int axisMinimum = (int) categoryAxis.getMinimum();
        int axisMaximum = (int) categoryAxis.getMaximum();
        int intervals;
        if (!categoryAxis.isCrossBetween() && !chart.hasBarSeries()) {
            intervals = AxisLabelLayout.dateDifference(baseUnit, axisMaximum, axisMinimum, chart.getDateUnit());
            if (intervals == 0) {
                intervals = 1;
            }
        } else {
            intervals = AxisLabelLayout.dateDifference(baseUnit, axisMaximum, axisMinimum, chart.getDateUnit()) + 1;
        }
        double step = (double) plot.getWidth() / intervals;
        ArrayList seriesPoints = new ArrayList<>();
        ArrayList seriesIndices = new ArrayList<>();
        List stacked = collection.getSeriesOfType(axisGroup, new int[]{2});
        ArrayList drawnSeries = new ArrayList<>();
        int position = collection.indexOf(series, axisGroup, new int[]{2});
        PlotSeries previous = null;
        if (position > 0) {
            previous = collection.getSeriesAt(position - 1, axisGroup, new int[]{2});
        }
        if (previous != null) {
            ListUtil.add(drawnSeries, previous);
        }
        ListUtil.add(drawnSeries, series);
        for (int s = 0; s < drawnSeries.size(); s++) {
            PlotSeries current = (PlotSeries) drawnSeries.get(s);
            int currentPosition = collection.indexOf(current, axisGroup, new int[]{2});
            int currentIndex = current.getIndex();
            ArrayList points = new ArrayList<>();
            ArrayList indices = new ArrayList<>();
            for (int index = 0; index < size; index++) {
                DataPoint dataPoint = collection.getSeriesByIndex(currentIndex).getPoints().getPoint(index);
                int date = AxisLabelLayout.startOfPeriod(baseUnit,
                        NumberParser2.toInt(BuilderStrings.toDouble(dates.get(index))), chart.getDateUnit());
                float offset = (float) (AxisLabelLayout.dateDifference(baseUnit, date, axisMinimum,
                        chart.getDateUnit()) * step);
                AxisLabelLayout.dateDifference(baseUnit, AxisLabelLayout.alignToUnit(categoryAxis.getBaseUnit(),
                        categoryAxis.getSequence(), (int) categoryAxis.getMajorUnit(), date, chart.getDateUnit()),
                        date, chart.getDateUnit());
                if (categoryAxis.isCrossBetween() || chart.hasBarSeries()) {
                    offset += (float) (step / 2.0);
                }
                float x;
                if (categoryAxis.isReversed()) {
                    x = plot.getLeft() + plot.getWidth() - offset;
                } else {
                    x = plot.getLeft() + offset;
                }
                if (dataPoint == null || dataPoint.isBlank()) {
                    Point point = new Point(x, baseline);
                    for (int k = s; k > 0; k--) {
                        int below = k - 1;
                        if (((ArrayList) seriesPoints.get(below)).get(index) != null) {
                            point = (Point) ((ArrayList) seriesPoints.get(below)).get(index);
                            break;
                        }
                    }
                    if (s == 0) {
                        point = new Point(x, baseline);
                    }
                    Collision.addPoint(point, points, indices, index);
                } else {
                    double stackedValue;
                    double value = stackedValue = dataPoint.getValue();
                    for (int k = 0; k < currentPosition; k++) {
                        DataPoint other = ((PlotSeries) stacked.get(k)).getPoints().getPoint(index);
                        if (other != null) {
                            stackedValue += other.getValue();
                        }
                    }
                    double minusValue = 0.0;
                    double total = 0.0;
                    for (int k = 0; k < stacked.size(); k++) {
                        DataPoint other = ((PlotSeries) stacked.get(k)).getPoints().getPoint(index);
                        if (other != null) {
                            total += Math.abs(other.getValue());
                        }
                    }
                    float height;
                    // A zero total puts the point on zeroY; otherwise the height is stacked × 100
                    // / total measured against the axis range.
                    if (total != 0.0) {
                        height = (float) Math.abs(stackedValue) * 100.0F / (float) total
                                / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
                    } else {
                        height = 0.0F;
                    }
                    float y = (!valueAxis.isReversed() ? !(stackedValue <= 0.0) : stackedValue <= 0.0)
                            ? zeroY - height : zeroY + height;
                    Point point = new Point(x, y);
                    Collision.addPoint(point, points, indices, index);
                    if (current.equals(series)) {
                        LabelConfig errorBars = series.getErrorBars();
                        float plusHeight;
                        float minusHeight;
                        if (errorBars != null) {
                            int type = errorBars.getType();
                            double plusValue;
                            if (type != 0) {
                                if (type != 1) {
                                    if (type == 2) {
                                        minusValue = errorBars.getValue() * value / 100.0;
                                    }
                                } else {
                                    minusValue = errorBars.getValue();
                                }
                                plusValue = minusValue;
                            } else {
                                plusValue = errorBars.getPlusValues().size() > index
                                        ? errorBars.toDouble(errorBars.getPlusValues().get(index)) : 0.0;
                                if (errorBars.getMinusValues().size() > index) {
                                    minusValue = errorBars.toDouble(errorBars.getMinusValues().get(index));
                                }
                            }
                            // Error amounts become percentages of the category total. Example: a
                            // minus amount of 3 out of a total of 60 is 5 percent, which is 20
                            // pixels on an axis of 0 to 100 with height 400.
                            double minusPercent = minusValue * 100.0 / total;
                            plusHeight = (float) (plusValue * 100.0 / total)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
                            minusHeight = (float) minusPercent
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plot.getHeight();
                        } else {
                            plusHeight = 0.0F;
                            minusHeight = 0.0F;
                        }
                        if (errorBars != null) {
                            errorBars.addBar(point, plusHeight, minusHeight);
                        }
                    }
                }
            }
            ListUtil.add(seriesPoints, (Object) points);
            ListUtil.add(seriesIndices, (Object) indices);
        }
        drawPointLinksStacked(canvas, drawnSeries, seriesPoints, seriesIndices, baseline, dropLines, dropLinePaint,
                labels, categoryAxis, plot);
        return labels;
    }
}
