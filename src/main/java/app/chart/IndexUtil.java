/*
 * Lays out and draws chart axes on a Canvas. It measures axis labels to size the label band and
 * picks how many slots each shown label covers (the axis page size). For auto-rotating axes it
 * also picks a rotation. It then draws axis lines, tick marks, gridlines, radar rings and spokes,
 * single labels and multi-level category labels. The sizing methods (layoutLabels with bounds and
 * length, placeLabels, computeLabelOffsets) write their results into the Axis: offsetX/offsetY,
 * paddingX/paddingY, scaleX/scaleY, label insets, page size, rotation and the helper's pending
 * gap. The drawing methods read those fields back to size label boxes, so sizing comes before
 * drawing an axis. Date axes step through serial day numbers with dateDifference and shiftDate,
 * and integer codes read from the Axis choose branches and the side of the line a tick or label
 * takes.
 */
package app.chart;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.NumberParser;
import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.core.common.geom.Size;
import app.chart.core.common.drawing.TextStyle;
import app.image.codec.Brush;
import app.chart.render.core.draw.TextExtent;
import app.viewer.core.document.model.shape.Dash;

/**
 * Holds only static members. Per-axis state lives in the Axis, its helper RenderState and the
 * chart objects passed in. The three static fields below are shared by every layout and drawing
 * call.
 */
final class IndexUtil {

    /**
     * Slope limit in degrees: an axis line at or below it counts as flat (labels placed straight
     * along it, vertical ticks); steeper axes get their labels stacked and horizontal ticks.
     */
    private static int angleLimit = 34;

    /** The relative tolerance for the tick divisibility test. */
    private static double epsilon = 1.0e-10;

    /** Keeps ticks that sit on an edge of the area but round a hair outside it. */
    private static float tolerance = 0.01F;

    /**
     * Widest formatted label of the axis in pixels, measured with the helper's surface font. An
     * axis with no children gives 0. placeLabels uses it as the width a label needs before it
     * grows the page size or shrinks its padding share.
     */
    private static float maxLabelWidth(Canvas c, Axis axis, PlotSeries cell) {
        float labWidth, maxLabWidth = 0;

        AutoFitTextItem wb = axis.getWorkbook();

        // labels that displaying on axis
        ArrayList labels = axis.children;

        RenderState label = axis.getAxisHelper();
        ArrayList categories = wb.getChildList().getPrimaryLabels();
        ArrayList[] series = wb.getChildList().getPrimaryGroups();

        // category captions are used when there are categories with series,
        // or when the label style is enabled and categories exist
        boolean isShow = label.isEnabled() && (categories.size() > 0);
        boolean isLabel = (series != null && series.length > 0 && categories.size() > 0) || isShow;

        for (int i = 0; i < labels.size(); i++) {
            String strData;
            // Only a type-0 axis takes the caption path. Every other label is formatted with the
            // axis's own number format through formatLabel.
            if (axis.getType() == 0 && isLabel) {
                // for category label, need special format
                String caption = i < categories.size() ? ((CategoryEntry) categories.get(i)).getCaption() : "";
                // Labels beyond the category list get an empty caption and a non-date flag, so an
                // axis with more labels than categories still measures every label.
                boolean isDate = i < categories.size() ? ((CategoryEntry) categories.get(i)).isDate() : false;
                strData = LabelFormatter.formatCategory(axis.getWorkbook().getStyleSettings(), labels.get(i),
                    caption, isDate, wb.isDirty());
            } else {
                strData = formatLabel(axis, labels.get(i));
            }
            // find the max label width
            labWidth = TextMetrics.measureWidth(c, strData,
                label.getSurface());
            if (labWidth > maxLabWidth)
                maxLabWidth = labWidth;
        }

        // return label max len, for calculate axis label area.
        return maxLabWidth;
    }

    /**
     * Returns serial date i moved forward by m units; t and n choose the unit. t 1 takes days when
     * n is 1, months when n is 2 and years otherwise. t 2 takes months when n is 2 and years
     * otherwise, and any other t takes years. For example t 2, n 1, m 3 takes the addYears branch
     * with 3. The serial goes to a CalendarDate through MathUtil3.toDate and back through
     * dateToValue, with date1904 passed to both.
     */
    static int shiftDate(int t, int n, int m, int i, boolean date1904) {
        CalendarDate date, shifted;

        date = MathUtil3.toDate(i, date1904);
        // shift the date by m units; the unit depends on t and n
        if (t == 1) {
            switch (n) {
            case 1:
                shifted = date.addDays((double) m);
                break;
            case 2:
                shifted = date.addMonths(m);
                break;
            default:
                shifted = date.addYears(m);
                break;
            }
        } else if (t == 2) {
            if (n == 2) {
                shifted = date.addMonths(m);
            } else {
                shifted = date.addYears(m);
            }
        } else
            shifted = date.addYears(m);

        return dateToValue(shifted, date1904);
    }

    // get the shift number of date.
    static int dateDifference(int t, int serial1, int serial2, boolean date1904) {
        // Counts base units from serial2 to serial1, negative when serial1 is earlier. t 1
        // subtracts the serials (days). t 2 takes year difference × 12 + month difference and
        // ignores the day, so the 31st of one month and the 1st of the next are 1 apart while the
        // 1st and 31st of one month are 0 apart. Any other t subtracts the year numbers. Both
        // dates are converted even when t is 1. dateUnitDistance is the variant that rounds
        // partial periods up.
        CalendarDate date1 = MathUtil3.toDate(serial1, date1904);
        CalendarDate date2 = MathUtil3.toDate(serial2, date1904);
        int delta;

        if (t == 1) { // the raw unit is day
            delta = serial1 - serial2;
        } else if (t == 2) { // month
            delta = (date1.getYear() - date2.getYear())
                    * 12 + date1.getMonth()
                    - date2.getMonth();
        } else { // year
            delta = date1.getYear() - date2.getYear();
        }
        return delta;
    }

    /**
     * Returns the serial of the first day of the period holding serial i. That is the first of its
     * month for t 2, 1 January of its year for any t other than 1 and 2, and i itself for t 1. For
     * example, with t 2 a serial in the middle of May returns the serial of 1 May of the same
     * year.
     */
    static int startOfPeriod(int t, int i, boolean date1904) {
        int v = i;
        CalendarDate date1, date2;
        if (t == 2) { // first day of the month
            date1 = MathUtil3.toDate(i, date1904);
            date2 = new CalendarDate(date1.getYear(), date1
                .getMonth(), 1);
            v = dateToValue(date2, date1904);
        } else if (t != 1) { // first day of the year
            date1 = MathUtil3.toDate(i, date1904);
            date2 = new CalendarDate(date1.getYear(), 1, 1);
            v = dateToValue(date2, date1904);
        }
        return v;
    }

    // get the number of value
    static int dateToValue(CalendarDate date, boolean date1904) {
        // MathUtil3.toSerial returns a double; the cast drops any fraction, so a serial with a
        // time part truncates toward zero to its day.
        return (int) MathUtil3.toSerial(date, date1904);
    }

   /**
    * Number of leaf entries under a category entry. An entry with null or empty children counts as
    * one leaf; otherwise the leaves of its children are summed recursively. For example, a parent
    * whose children are a node with two leaves and a single leaf counts 3. The level drawing
    * methods multiply this count by the slot length to get the room an entry spans.
    */
   static int countLeaves(CategoryEntry entry) {
        int count = 0;
        if (entry.getChildren() == null || entry.getChildren().getCount() == 0) {
            count = 1;
        } else {
            for (int i = 0; i < entry.getChildren().getCount(); i++) {
                count += countLeaves(entry.getChildren().get(i));
            }
        }
        return count;
    }

   /**
    * Computes the box that the labels of an axis cover along its line, as the union of one rect
    * per shown label, without drawing. The slot count comes from the date span for a date category
    * axis, from labelNum for other category axes (one fewer on ticks), and from the label count
    * otherwise. Each rect is offsetX by offsetY, so the axis must already hold sizes from an
    * earlier sizing pass. Rects without area are left out, and with none left the result is
    * Bounds.empty().
    */
   static Bounds layoutLabels(Canvas c, Axis axis, int labelNum, boolean isLog) {
        // Shallow copy of the children; only its size is read below.
        ArrayList labels = (ArrayList) axis.children.clone();
        AutoFitTextItem wb = axis.getWorkbook();
        AxisMetrics axisAlign = wb.getAlignmentManager();

        float cellWidth, labHeight;
        float handleSize;
        Point[] cellPos; // the first and the last label location on axis
        Bounds allBox; // whole label bounding box
        double theta;
        boolean bVisible;
        boolean bDateCategory;
        boolean bAutoSkip;
        boolean bCategoryAxis = false;

        // Type 0 is laid out against the label corner points and every other type against the
        // label edge points, both from AxisGeometry.
        if (axis.getType() == 0) {
            cellPos = AxisGeometry.computeLabelCorners(wb);
            bCategoryAxis = true;
        } else {
            cellPos = AxisGeometry.computeLabelEdges(wb);
        }

        // a date based category axis is laid out as a plain category axis
        if (bCategoryAxis && axis.getLimit() == 2) {
            // A date category axis (limit 2) is switched to undisplayed with limit 1 here. The
            // change stays on the axis, so a later call no longer takes this branch.
            axis.setDisplayed(false);
            axis.setLimit(1);
            bDateCategory = true;
        } else {
            bDateCategory = false;
        }

        // get max percent, min percent and the crossing value of the edge axis
        Axis src = wb.getLeftEdgeHandle();
        double sMax = src.getScaledMaximum();
        double sMin = src.getScaledTickValue();
        double sLab = src.getScaledRawValue();
        // True when the edge axis crosses at its minimum. Labels on the far side of a negative
        // handle are laid out only when this is false.
        boolean bCrossAtMin = src.getMinimum() == src.getCrossesAt();

        // the label offset from the axis start, as a part of the axis length
        int labPercent = (int) ((src.isSelected() ? sMax - sLab : sLab - sMin) / (sMax - sMin) * axisAlign.getHeight());
        // labPercent is the pixel distance of the crossing from the end of the edge axis. It is
        // the share of the scaled range between crossing and minimum (crossing and maximum when
        // selected), times the alignment height. With minimum 0, maximum 100, crossing 25, height
        // 200 and not selected it is 50, so for scale 2 both endpoints move 50 px toward smaller
        // y.
        if (axis.getScale() == 2) {
            cellPos[0].setY(cellPos[0].getY() - labPercent);
            cellPos[1].setY(cellPos[1].getY() - labPercent);
        }

        wb.getChildList();
        axis.getAxisHelper();
        wb.getChildList().getCategories();
        wb.getChildList().getSeries();
        // Gap between axis line and labels, as the sizing pass stored it through setPending.
        handleSize = axis.getAxisHelper().getPending();

        // Labels sit centred between ticks when the axis is active or the chart is selected.
        // Otherwise they sit on the ticks, and each rect is moved back half a slot further down.
        if (axis.isActive() || wb.isSelected()) {
            bVisible = true;
        } else {
            bVisible = false;
        }

        if (bCategoryAxis) {
            // For a date category axis the slot count is the number of base units between the top
            // handle's minimum and maximum, plus one between ticks. Daily dates from the 1st to
            // the 10th give 9 slots on ticks and 10 between them. On ticks a zero count becomes 1,
            // so the division below stays defined.
            if (bDateCategory) {
                int maxDate = (int) wb.getHandleTop().getMaximum();
                int minDate = (int) wb.getHandleTop().getMinimum();
                labelNum = dateDifference(axis.getBaseUnit(), maxDate, minDate, axis.getWorkbook().isDirty());
                if (bVisible) {
                    labelNum++;
                } else if (labelNum == 0) {
                    labelNum = 1;
                }
            } else if (!bVisible) {
                // n category labels on ticks leave n - 1 gaps between them; a single label keeps
                // one slot.
                labelNum -= 1;
                if (labelNum == 0)
                    labelNum = 1;
            }
        } else {
            // Value axes give each label its own slot.
            labelNum = labels.size();
        }

        // calculate interval width on axis, and every label pos
        cellWidth = cellPos[1].getX() - cellPos[0].getX();
        // Per-slot step along x (here) and y (next). Either can be negative when the line runs
        // toward smaller x or y, and their signs pick the label side further down.
        cellWidth /= (float) labelNum;
        labHeight = (cellPos[1].getY() - cellPos[0].getY()) / (float) labelNum;

        // With isLog a category axis takes its slots from the alignment height and has no x step,
        // which stacks the rects vertically.
        if (bCategoryAxis && isLog) {
            labHeight = axisAlign.getHeight() / (float) labelNum;
            cellWidth = 0;
        }

        // angle of the axis against the horizontal
        if( cellPos[1].getX() == cellPos[0].getX()){
        	// A vertical line would divide by zero in the slope, so it takes a right angle
        	// directly.
        	theta = Math.PI / 2.0d;
        }else{
        	theta = Math.atan(Math.abs(
                    (cellPos[0].getY() - cellPos[1].getY()) /
                    (cellPos[1].getX() - cellPos[0].getX()) ));
        }

        // Rounded degrees at or under angleLimit count as flat, and labels are then centred on
        // their slot. A line rising 100 px over 150 px gives 33.7, rounded to 34, which still
        // counts as flat.
        if (MathUtil3.round(180.0 * theta / Math.PI) <= angleLimit) {
            bAutoSkip = true;
        } else
            bAutoSkip = false;

        ArrayList cellRects = new ArrayList<>();

        for (int i = 0; i < labels.size(); i++) {
            int iIndex = i;

            // get the label index in display order
            if (axis.isSelected()) {
                // A selected axis counts page-size skipping from the last label, so the labels
                // kept match those seen from the other end. The position still uses i.
                iIndex = labels.size() - 1 - i;
            }
            // Scale 3 hides every label. Otherwise only every page-size-th label gets a rect, for
            // example indices 0, 3 and 6 with page size 3.
            if (axis.getScale() == 3 || iIndex % axis.getPageSize() != 0) {
                continue;
            }

            Rect cellRect = Rect.create();
            // A non-negative handle puts labels on the usual side. A negative handle uses the far
            // side only for scale 2 axes that do not cross at the minimum. Any other case leaves
            // the rect empty, so it is dropped.
            if (wb.getHandleSize() >= 0) {
                // tick in top or bottom of axis
                if (cellPos[0].getY() == cellPos[1].getY()) {
                    // Horizontal line: the rect is centred on slot i and sits handleSize past the
                    // line. With x0 50, slot width 40, i 2 and offsetX 30 the left edge is 50 + 80
                    // + 20 - 15 = 135.
                    cellRect.setX(cellPos[0].getX() + cellWidth * (float) i + cellWidth / 2 - axis.offsetX / 2.0F);
                    cellRect.setY(cellPos[0].getY() + handleSize);

                    // Labels on ticks move back half a slot, so they centre on tick i rather than
                    // on the slot centre.
                    if (!bVisible) {// center align
                        cellRect.setX(cellRect.getX() - cellWidth / 2);
                    }
                    cellRect.setWidth(axis.offsetX);
                    cellRect.setHeight(axis.offsetY);
                } else {
                    // Flat but slanted line: the rect is centred on the slot's midpoint in both x
                    // and y, then pushed handleSize further in y.
                    if (bAutoSkip) {// label centered on its interval
                        cellRect.setX(cellPos[0].getX() + cellWidth * (float) i + cellWidth / 2 - axis.offsetX / 2.0F);
                        cellRect.setY(cellPos[0].getY() + labHeight * (float) i
                                + labHeight / 2);

                        cellRect.setY(cellRect.getY() + handleSize);

                        cellRect.setWidth(axis.offsetX);
                        cellRect.setHeight(axis.offsetY);
                    } else {// steep axis, label placed beside the axis
                        // Steep line: the label sits beside it, pushed off horizontally so its
                        // middle row clears the line. offset1 is half the label height over
                        // tan(theta) and offset2 the gap over sin(theta). At 60 degrees with
                        // offsetY 20 and gap 5, each is about 5.77, about 11.5 px together.
                        double offset1 = (axis.offsetY / 2.0F) / Math.tan(theta);
                        double offset2 = handleSize / Math.sin(theta);
                        float startPos = (float) (offset1 + offset2);

                        // The signs of the two steps tell which way the line runs. The four cases
                        // put the rect left of the line (minus startPos and the width) or right of
                        // it (plus startPos).
                        if (cellWidth > 0 && labHeight > 0) {
                            cellRect.setX(cellPos[0].getX() + cellWidth * (float) i
                                    + cellWidth / 2 - startPos - axis.offsetX);
                        } else if (cellWidth < 0 && labHeight > 0) {
                            cellRect.setX(cellPos[0].getX()
                                + cellWidth * (float) i + cellWidth / 2 + startPos);
                        } else if (cellWidth < 0 && labHeight < 0) {
                            cellRect.setX(cellPos[0].getX()
                                + cellWidth * (float) i + cellWidth / 2 - startPos - axis.offsetX);
                        } else {
                            cellRect.setX(cellPos[0].getX()
                                + cellWidth * (float) i + cellWidth / 2 + startPos);
                        }
                        cellRect.setY(cellPos[0].getY() + labHeight * (float) i
                                + labHeight / 2 - axis.offsetY / 2.0F);
                        cellRect.setWidth(axis.offsetX);
                        cellRect.setHeight(axis.offsetY);
                    }
                    // Labels on ticks move back half a step in both x and y, along the slanted
                    // line.
                    if (!bVisible) {// center align
                        cellRect.setX(cellRect.getX() - cellWidth / 2);
                        cellRect.setY(cellRect.getY() - labHeight / 2);
                    }
                }
            } else {
                // labels on the other side of the axis
                if (wb.getHandleSize() < 0 && !bCrossAtMin && axis.getScale() == 2) {
                    // Far side: the same layouts mirrored, with rects placed toward smaller y of
                    // the line instead of larger y.
                    if (cellPos[0].getY() == cellPos[1].getY()) {

                        cellRect.setX(cellPos[0].getX() + cellWidth * (float) i + cellWidth / 2 - axis.offsetX / 2.0F);
                        // The rect's top sits its own height plus the gap before the line.
                        cellRect.setY(cellPos[0].getY() - axis.offsetY - handleSize);
                        if (!bVisible) {// center align
                            cellRect.setX(cellRect.getX() - cellWidth / 2);
                        }
                        cellRect.setWidth(axis.offsetX);
                        cellRect.setHeight(axis.offsetY);
                    } else {
                        if (bAutoSkip) {// label centered on its interval
                            cellRect.setX(cellPos[0].getX() + cellWidth * (float) i + cellWidth / 2 - axis.offsetX / 2.0F);
                            cellRect.setY(cellPos[0].getY() + labHeight * (float) i
                                    + labHeight / 2);

                            cellRect.setY(cellRect.getY() - handleSize);

                            cellRect.setY(cellRect.getY() - axis.offsetY);
                            cellRect.setWidth(axis.offsetX);
                            cellRect.setHeight(axis.offsetY);
                        } else {// steep axis, label placed beside the axis
                            double offset1 = (axis.offsetY / 2.0F) / Math.tan(theta);
                            double offset2 = handleSize / Math.sin(theta);
                            float startPos = (float) (offset1 + offset2);

                            // The sign pairs are swapped against the near side, since the labels
                            // now lie across the line from it.
                            if (cellWidth > 0 && labHeight < 0) {
                                cellRect.setX(cellPos[0].getX()
                                        + cellWidth * (float) i + cellWidth
                                        / 2 - startPos - axis.offsetX);
                            } else if (cellWidth < 0 && labHeight < 0) {
                                cellRect.setX(cellPos[0].getX()
                                        + cellWidth * (float) i + cellWidth
                                        / 2 + startPos);
                            } else if (cellWidth < 0 && labHeight > 0) {
                                cellRect.setX(cellPos[0].getX()
                                        + cellWidth * (float) i + cellWidth
                                        / 2 - startPos - axis.offsetX);
                            } else {
                                cellRect.setX(cellPos[0].getX()
                                        + cellWidth * (float) i + cellWidth
                                        / 2 + startPos);
                            }
                            cellRect.setY(cellPos[0].getY() + labHeight * (float) i
                                    + labHeight / 2 - axis.offsetY / 2.0F);
                            cellRect.setWidth(axis.offsetX);
                            cellRect.setHeight(axis.offsetY);
                        }
                        if (!bVisible) {// center align
                            cellRect.setX(cellRect.getX() - cellWidth / 2);
                            cellRect.setY(cellRect.getY() - labHeight / 2);
                        }
                    }
                }
            }
            // Rects without area, such as those left by a zero offsetX or offsetY, do not take
            // part in the union.
            if (!cellRect.isEmpty() && cellRect.getWidth() > 0 && cellRect.getHeight() > 0)
                ListUtil.add(cellRects, cellRect);

        }

        // calculate the area of labels now.
        allBox = Bounds.empty();
        // Union of the rects in int pixels. The first rect seeds the box. A rect further left or
        // up moves x or y and grows the size by the same amount, and one further right or down
        // grows the size. A box at x 10, width 20 joined with a rect at x 5, width 20 becomes x 5,
        // width 25, and its right edge stays at 30.
        for (int i = 0; i < cellRects.size(); i++) {
             Rect cellRect = (Rect) cellRects.get(i);

            if (allBox.isEmpty()) {
                allBox = new Bounds(
                        (int) (cellRect.getX()),
                        (int) (cellRect.getY()),
                        (int) (cellRect.getWidth()),
                        (int) (cellRect.getHeight()));
            } else {
                if (cellRect.getX() < allBox.getX()) {
                    allBox.setWidth(allBox.getWidth()
                            + (int) (allBox.getX() - cellRect.getX()));
                    allBox.setX((int) (cellRect.getX()));
                }
                if (cellRect.getY() < allBox.getY()) {
                    allBox.setHeight(allBox.getHeight()
                            + (int) (allBox.getY() - cellRect.getY()));
                    allBox.setY((int) (cellRect.getY()));
                }
                if (cellRect.getRight() > allBox.getRight()) {
                    allBox.setWidth(allBox.getWidth() + (int) (cellRect.getRight() - allBox.getRight()));
                }
                if (cellRect.getBottom() > allBox.getBottom())
                    allBox.setHeight(allBox.getHeight()
                            + (int) (cellRect.getBottom() - allBox.getBottom()));
            }
        }
        return allBox;
    }

	/**
	 * Measures the label band of an axis inside nBounds and returns its width and height. It also
	 * fixes the page size (slots per shown label) and, for an auto axis, the rotation. It sets the
	 * helper's pending gap, paddingX to the widest and paddingY to the tallest label,
	 * offsetX/offsetY to the returned size, and scaleX/scaleY to the end overhangs. Four branches
	 * measure: auto rotation, fixed 0 or plus or minus 90, any other angle, and 255. isVertical
	 * means the slots run along the bounds height.
	 */
	static Size layoutLabels(Canvas nCanvas, Axis nAxis, Bounds nBounds, int nAxisLength,
								   boolean isVertical, PlotSeries nPlot) {
		// A hidden axis, scale 3 or empty bounds returns a zero size before any axis field is
		// touched.
		if (!nAxis.isDisplayed() || nAxis.getScale() == 3 || MathUtil3.isEmpty(nBounds)) {
			return new Size(0, 0);
		}
		boolean isCategorical;
		// Limit 2 turns grouping off and starts the page size at 1, and its slot count is taken
		// from the labels themselves.
		if (nAxis.getLimit() == 2) {
			nAxis.setGrouped(false);
			nAxis.setPageSize(1);
			isCategorical = true;
		} else {
			isCategorical = false;
		}
		// Shallow copy of the children. Under auto scale each entry is replaced in the copy by the
		// normalised double, so formatting below sees normalised values while axis.children keeps
		// its own entries.
		ArrayList labelCopy = (ArrayList) nAxis.children.clone();
		if (nAxis.isAutoScale()) {
			for (int i = 0; i < labelCopy.size(); i++) {
				labelCopy.set(i, MathUtil3.normalize(NumberParser.toDouble(labelCopy.get(i))));
			}
		}
		AutoFitTextItem nSpec = nAxis.getWorkbook();
		boolean linkedFormat;
		ArrayList[] groupings;
		ArrayList categoryLabels;
		// Type 0 reads the primary category lists and linked flag; every other type reads the
		// secondary ones.
		if (nAxis.getType() == 0) {
			categoryLabels = nSpec.getChildList().getPrimaryLabels();
			groupings = nSpec.getChildList().getPrimaryGroups();
			linkedFormat = nSpec.getChildList().primaryLinked;
		} else {
			categoryLabels = nSpec.getChildList().getSecondaryLabels();
			groupings = nSpec.getChildList().getSecondaryGroups();
			linkedFormat = nSpec.getChildList().secondaryLinked;
		}
		// Group labels need group levels, categories and a label side other than 0. On a
		// horizontal unrotated axis they make the auto pass measure only the first label.
		boolean hasGroupLabels = groupings != null && groupings.length > 0 && categoryLabels.size() > 0
				&& nAxis.getLabelSide() != 0;
		RenderState axisHelper = nAxis.getAxisHelper();
		// Scale that turns the width of an 'a' into the pending gap: gap = width × helper limit /
		// scale, then rounded.
		float scale = ScaleCalc.computeScale(nSpec, isVertical);
		String format = nPlot.getAxisModel().getSeries(0).getNumberFormat();
		boolean sourceLinked = nPlot.getAxisModel().getSeries(0).isSourceLinked();
		boolean useCategoryFormat;
		// Chart types 60 and 12 use the category format whenever the helper is enabled. Other
		// chart types also need categories, or group lists together with categories.
		if (nPlot.getChartType() != 60 && nPlot.getChartType() != 12) {
			useCategoryFormat = axisHelper.isEnabled() && categoryLabels.size() > 0;
			if (groupings != null && groupings.length > 0 && categoryLabels.size() > 0) {
				useCategoryFormat = true;
			}
		} else {
			useCategoryFormat = axisHelper.isEnabled();
		}
		Size2 labelBox = new Size2(0.0f, 0.0f);
		int axisLength = nAxisLength;
		// Slot count along the axis: n labels on ticks leave n - 1 gaps (at least 1), labels
		// between ticks keep n, and a limit-2 axis counts its labels.
		if (!isCategorical) {
			if (!nAxis.isActive() && !nSpec.isSelected()) {
				axisLength--;
				if (axisLength == 0) {
					axisLength = 1;
				}
			}
		} else {
			axisLength = labelCopy.size();
		}
		// Smallest spacing implied by blank entries of a time-scale category list, or 1. On
		// horizontal non-value axes it widens the box when it exceeds the page size.
		int stepMax = computeLabelStep(nAxis);
		boolean valueAxis = nPlot.isValueAxis();
		// stepSize is how far the page size moves per retry. Non-value axes move by 1 with slots
		// of at least 1 px, by 10 under 1 px, and by 100 under 0.1 px. For example, 1000 slots
		// over 200 px are 0.2 px each, so steps of 10; 5000 slots give 0.04 px and steps of 100.
		// Value axes always move by 1.
		int stepSize = 100;
		int autoGrow = 10;
		// the page size grows faster when the slots are very small
		if (!valueAxis) {
			if (isVertical) {
				float height = nBounds.getHeight();
				float length = axisLength;
				if (height / length < 1.0f) {
					if (nBounds.getHeight() / length * 10.0f < 1.0f) {
						nBounds.getWidth();
						autoGrow = 100;
					}
					stepSize = autoGrow;
				} else {
					stepSize = 1;
				}
			} else {
				float width = nBounds.getWidth();
				float length = axisLength;
				if (width / length < 1.0f) {
					if (nBounds.getWidth() / length * 10.0f < 1.0f) {
						nBounds.getWidth();
					} else {
						stepSize = 10;
					}
				} else {
					stepSize = 1;
				}
			}
		} else {
			stepSize = 1;
		}
		int maxWidth;
		int maxHeight;
		int startPadding;
		int endPadding;
		if (axisHelper.isAuto()) {
			// labels may be rotated to 45 or 90 degrees when they do not fit
			Size textMeasure = TextMetrics.measureText(nCanvas, "a", axisHelper.getFont());
			// Per-index caches: text width and box width, the plain measured size and the
			// formatted string. They are filled on the first pass (row 0) and reused later, since
			// only the boxes change between passes.
			float[][] widthPool = (float[][]) Array.newInstance(float.class, labelCopy.size(), 2);
			Size[] sizePool = new Size[labelCopy.size()];
			String[] label = new String[labelCopy.size()];
			// Share of the bounds' cross extent a label box may take. It shrinks by a fifth per
			// retry while the boxes are far bigger than the text.
			float paddingFactor = 0.55f;
			int row = 0;
			int previousWidth = 0;
			int previousHeight = 0;
			boolean stepReduced = false;
			float previousExtent = 0.0f;
			// Each pass measures every label. A continue starts a new pass after a change to page
			// size, rotation or padding share, and the loop leaves only through a break.
			while (true) {
				float neededDim;
				if (!nPlot.isValueAxis()) {
					if (!isVertical) {
						float slot;
						float slotCount;
						// Horizontal box width is the slot width times the larger of stepMax and
						// the page size: 400 px over 20 slots with page size 2 and stepMax 1 gives
						// 40 px.
						if (stepMax > nAxis.getPageSize()) {
							slot = (float) nBounds.getWidth() / axisLength;
							slotCount = stepMax;
						} else {
							slot = (float) nBounds.getWidth() / axisLength;
							slotCount = nAxis.getPageSize();
						}
						labelBox.setWidth(slot * slotCount);
						labelBox.setHeight(nBounds.getHeight() * paddingFactor);
						// A grouped axis grows the page size while the box is narrower than one
						// character at rotation 0, or narrower than a character height at plus or
						// minus 90.
						if (nAxis.isGrouped()) {
							if (Math.abs(axisHelper.getRotation()) == 0) {
								if (labelBox.getWidth() < textMeasure.getWidth()) {
									nAxis.setPageSize(nAxis.getPageSize() + stepSize);
									continue;
								}
							} else if (Math.abs(axisHelper.getRotation()) == 90 && labelBox.getWidth() < textMeasure.getHeight()) {
								nAxis.setPageSize(nAxis.getPageSize() + stepSize);
								continue;
							}
						}
						neededDim = labelBox.getWidth();
					} else {
						// Vertical box height is the slot height times the page size. A grouped
						// axis grows the page size while the box is shorter than a character (its
						// height at 0, its width at 90), but only while the page size is under the
						// slot count.
						labelBox.setHeight((float) nBounds.getHeight() / axisLength * nAxis.getPageSize());
						labelBox.setWidth(nBounds.getWidth() * paddingFactor);
						if (nAxis.isGrouped() && (Math.abs(axisHelper.getRotation()) == 0 && nAxis.getPageSize() < axisLength
								? labelBox.getHeight() < textMeasure.getHeight()
								: Math.abs(axisHelper.getRotation()) == 90 && labelBox.getHeight() < textMeasure.getWidth()
										&& nAxis.getPageSize() < axisLength)) {
							nAxis.setPageSize(nAxis.getPageSize() + stepSize);
							continue;
						}
						neededDim = labelBox.getHeight();
					}
				} else {
					// Value axis: n labels span n - 1 gaps (at least 1), and the box is widened by
					// the rounded size of a '3', so a label may run slightly past its gap.
					int dataLength = labelCopy.size() - 1;
					if (dataLength <= 0) {
						dataLength = 1;
					}
					Size2 testSize = TextMetrics.measureExtent(nCanvas, "3", axisHelper.getFont());
					if (!isVertical) {
						labelBox.setWidth((float) nBounds.getWidth() / dataLength);
						labelBox.setHeight(nBounds.getHeight() * paddingFactor);
						labelBox.setWidth(labelBox.getWidth() + MathUtil3.round((double) testSize.getWidth()));
						neededDim = labelBox.getWidth();
					} else {
						labelBox.setHeight((float) nBounds.getHeight() / dataLength);
						labelBox.setWidth(nBounds.getWidth() * paddingFactor);
						labelBox.setHeight(labelBox.getHeight() + MathUtil3.round((double) testSize.getHeight()));
						neededDim = labelBox.getHeight();
					}
				}
				float stepX;
				// At 45 degrees stepX holds one slot's length. Each label then gets a box that
				// shrinks with its distance from the axis end.
				if (axisHelper.getRotation() == 45) {
					int yGap;
					if (nPlot.isValueAxis()) {
						int diagDim = labelCopy.size() - 1;
						if (diagDim <= 0) {
							diagDim = 1;
						}
						// yGap comes from an int division, so 250 px over 3 slots gives 83.
						yGap = (isVertical ? nBounds.getHeight() : nBounds.getWidth()) / diagDim;
					} else {
						yGap = (isVertical ? nBounds.getHeight() : nBounds.getWidth()) / axisLength;
					}
					stepX = yGap;
				} else {
					stepX = 0.0f;
				}
				maxWidth = 0;
				maxHeight = 0;
				startPadding = 0;
				endPadding = 0;
				float maxTextWidth = 0.0f;
				float maxBoxWidth = 0.0f;
				for (int j = 0; j < labelCopy.size(); j++) {
					if (axisHelper.getRotation() == 45) {
						// The 45-degree box runs from the label to the far end of the bounds: the
						// bounds length minus the slots before it and half a slot. Reversal and
						// the sign of the rotation decide whether slots are counted from the first
						// or the last label. The floors below keep the box at least paddingFactor
						// of the bounds in each direction.
						int reverseIndex = labelCopy.size() - 1 - j;
						if (isVertical) {
							if (nAxis.isSelected() ? axisHelper.getRotation() <= 0 : axisHelper.getRotation() > 0) {
								labelBox.setWidth(nBounds.getWidth() * paddingFactor);
								labelBox.setHeight(nBounds.getHeight() - reverseIndex * stepX - stepX / 2.0f);
							} else {
								labelBox.setWidth(nBounds.getWidth() * paddingFactor);
								labelBox.setHeight(nBounds.getHeight() - j * stepX - stepX / 2.0f);
							}
						} else {
							if (nAxis.isSelected() ? axisHelper.getRotation() <= 0 : axisHelper.getRotation() > 0) {
								labelBox.setWidth(nBounds.getWidth() - reverseIndex * stepX - stepX / 2.0f);
							} else {
								labelBox.setWidth(nBounds.getWidth() - j * stepX - stepX / 2.0f);
							}
							labelBox.setHeight(nBounds.getHeight() * paddingFactor);
						}
						if (labelBox.getWidth() < nBounds.getWidth() * paddingFactor) {
							labelBox.setWidth(nBounds.getWidth() * paddingFactor);
						}
						if (labelBox.getHeight() < nBounds.getHeight() * paddingFactor) {
							labelBox.setHeight(nBounds.getHeight() * paddingFactor);
						}
					}
					// The pending gap is set once, from the first label of the first pass.
					if (j == 0 && row <= 0) {
						nAxis.getAxisHelper().setPending(MathUtil3.round(
								(double) (textMeasure.getWidth() * nAxis.getAxisHelper().getLimit() / scale)));
					}
					String builtStr;
					// Later passes reuse the string formatted on the first pass.
					if (row > 0 && label[j] != null) {
						builtStr = label[j];
					} else {
						if (isCategorical) {
							// Linked category format: formatLabel gives the default text, and the
							// first category whose key maps to the same index as the label value
							// supplies its own format and linked flag.
							if (useCategoryFormat && linkedFormat) {
								builtStr = formatLabel(nAxis, labelCopy.get(j));
								for (Object item : categoryLabels) {
									CategoryLabel category = (CategoryLabel) item;
									if (ListOps.toIndex(category.getKey(), nSpec.isDirty()) == NumberParser.toInt(labelCopy.get(j))) {
										builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(), labelCopy.get(j),
												category.getFormat(), category.isLinked(), nSpec.isDirty());
										break;
									}
								}
							} else {
								builtStr = formatLabel(nAxis, labelCopy.get(j));
							}
						} else if (useCategoryFormat) {
							String categoryFormat = j < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j)).getFormat() : "";
							boolean categoryLinked = j < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j)).isLinked() : false;
							// A value axis whose exponent is not yet applied scales the value by
							// 10 to the display exponent and formats it with the first series'
							// number format. Otherwise the category at the same index supplies the
							// format and linked flag, with an empty format past the list's end.
							if (nPlot.isValueAxis() && !nAxis.exponentApplied) {
								builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(),
										Double.valueOf(NumberParser.toDouble(labelCopy.get(j)) * Math.pow(10.0, nAxis.getRendererHost().getExponent())),
										format, sourceLinked, nSpec.isDirty());
							} else {
								builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(), labelCopy.get(j),
										categoryFormat, categoryLinked, nSpec.isDirty());
							}
						} else {
							builtStr = formatLabel(nAxis, labelCopy.get(j));
						}
						label[j] = builtStr;
					}
					float textWidth;
					float boxWidth;
					// Widths are measured on the first pass only and cached by index.
					if (row <= 0) {
						textWidth = TextMetrics.measureWidth(nCanvas, builtStr, axisHelper.getFont());
						boxWidth = TextMetrics.measureExtent(nCanvas, builtStr, axisHelper.getFont()).getWidth();
						widthPool[j][0] = textWidth;
						widthPool[j][1] = boxWidth;
					} else {
						textWidth = widthPool[j][0];
						boxWidth = widthPool[j][1];
					}
					if (textWidth > maxTextWidth) {
						maxTextWidth = textWidth;
					}
					if (boxWidth > maxBoxWidth) {
						maxBoxWidth = boxWidth;
					}
					// Group labels widen the box by 1 px. The same condition ends the loop after
					// the first label, so only one label is measured per pass.
					if (hasGroupLabels && axisHelper.getRotation() == 0 && !isVertical) {
						labelBox.setWidth(labelBox.getWidth() + 1.0f);
					}
					Size nSize = new Size(0, 0);
					// An unlinked label at rotation 0 with an empty label code is measured as
					// plain text and cached. Any other label is measured rotated and wrapped
					// inside the label box.
					if (!linkedFormat && axisHelper.getRotation() == 0 && "".equals(nAxis.getAxisHelper().getLabel())) {
						if (row <= 0) {
							nSize = TextMetrics.measureText(nCanvas, builtStr, axisHelper.getFont());
							sizePool[j] = nSize;
						} else {
							nSize = sizePool[j];
						}
					} else {
						nSize = TextMetrics.measure(nCanvas, builtStr, axisHelper.getRotation(), axisHelper.getFont(), labelBox, 1, 1);
					}
					if (nSize.getWidth() > maxWidth) {
						maxWidth = nSize.getWidth();
					}
					if (nSize.getHeight() > maxHeight) {
						maxHeight = nSize.getHeight();
					}
					// Half the first and the last label's extent along the axis: the room they can
					// overhang past the ends.
					if (j == 0) {
						startPadding = (isVertical ? nSize.getHeight() : nSize.getWidth()) / 2;
					}
					if (j == labelCopy.size() - 1) {
						endPadding = (isVertical ? nSize.getHeight() : nSize.getWidth()) / 2;
					}
					if (hasGroupLabels && j == 0 && axisHelper.getRotation() == 0 && !isVertical) {
						row--;
						break;
					}
				}
				// Counts finished passes, which switches on the cached path above.
				row++;
				float heightF = maxHeight;
				nAxis.paddingY = heightF;
				float widthF = maxWidth;
				nAxis.paddingX = widthF;
				// When the slot is narrower than the widest text, a linked format escalates the
				// rotation. 0 goes to 45 when wrapping made labels taller than 1.5 text heights.
				// 45 goes to 90 when a 45-degree label is wider than the widest measured size.
				// With box width 60 and text height 12 the turned width is 60 × 0.707 + 12 ×
				// 0.707, about 51, so a maxWidth of 40 turns labels upright.
				if (linkedFormat && neededDim < maxTextWidth) {
					if (isVertical) {
						if (axisHelper.getRotation() == 0 && heightF > textMeasure.getHeight() * 1.5f) {
							axisHelper.setRotation(45);
							continue;
						}
						if (axisHelper.getRotation() == 45) {
							double angle = Math.abs(axisHelper.getRotation()) / 180.0 * 3.141592653589793;
							if (maxBoxWidth * Math.cos(angle) + textMeasure.getHeight() * Math.sin(angle) > maxWidth) {
								axisHelper.setRotation(90);
								continue;
							}
						}
					} else {
						if (axisHelper.getRotation() == 0 && heightF > textMeasure.getHeight() * 1.5f) {
							axisHelper.setRotation(45);
							continue;
						}
						if (axisHelper.getRotation() == 45) {
							double angle = Math.abs(axisHelper.getRotation()) / 180.0 * 3.141592653589793;
							double boxPart = maxBoxWidth * Math.cos(angle);
							double textHeight = textMeasure.getHeight();
							if (hasGroupLabels) {
								if (boxPart + textHeight * Math.sin(angle) > maxWidth) {
									axisHelper.setRotation(90);
									continue;
								}
							} else {
								// Without group levels, a horizontal axis goes to 90 degrees in
								// two cases. The first is when the 45-degree extent is over 30 %
								// of the bounds height and the slot is over 2.5 text heights. The
								// second is when two turned text heights plus 3 px do not fit in
								// the slot.
								if (boxPart + textHeight * Math.sin(angle) > nBounds.getHeight() * 0.3f
										&& neededDim > textMeasure.getHeight() * 2.5) {
									axisHelper.setRotation(90);
									continue;
								}
								if (textMeasure.getHeight() * Math.cos(angle) * 2.0 + 3.0 > neededDim) {
									axisHelper.setRotation(90);
									continue;
								}
							}
						}
					}
				} else if (isVertical
						? labelBox.getHeight() / heightF > 2.5 && paddingFactor > 0.2 && labelBox.getWidth() * 4.0f / 5.0f > maxTextWidth
						: labelBox.getWidth() / widthF > 2.0f && paddingFactor > 0.3) {
					// No rotation change, so the padding share shrinks while the box is much
					// bigger than the text. Vertically that needs box height over 2.5 label
					// heights, a share above 0.2, and four fifths of the box width still wider
					// than the widest text. Horizontally it needs box width over twice the widest
					// label and a share above 0.3. From 0.55 the share goes to 0.44, 0.352 and
					// 0.2816, where the horizontal test stops.
					paddingFactor = paddingFactor * 4.0f / 5.0f;
					continue;
				}
				// Ungrouped axes, and grouped ones after one step back, keep the sizes of this
				// pass.
				if (!nAxis.isGrouped() || stepReduced) {
					break;
				}
				int nextPageSize;
				// Grouped axes keep widening the page size by stepSize. They step back once (not
				// below 1), mark stepReduced and measure one last pass in three cases: the sizes
				// stopped changing, the labels fit the box with 5 px to spare, or the page size
				// has reached the slot count. A page size of 1 stops at once.
				if (isVertical) {
					if (maxWidth == previousWidth && maxHeight == previousHeight && previousExtent == labelBox.getHeight()
							|| !(heightF > labelBox.getHeight() - 5.0f) || nAxis.getPageSize() >= axisLength) {
						if (nAxis.getPageSize() <= 1) {
							break;
						}
						nAxis.setPageSize(nAxis.getPageSize() - stepSize);
						if (nAxis.getPageSize() < 1) {
							nAxis.setPageSize(1);
						}
						stepReduced = true;
						continue;
					}
					previousExtent = labelBox.getHeight();
					nextPageSize = nAxis.getPageSize() + stepSize;
				} else {
					if (maxWidth == previousWidth && maxHeight == previousHeight && previousExtent == labelBox.getWidth()
							|| !(widthF > labelBox.getWidth() - 5.0f) || nAxis.getPageSize() >= axisLength) {
						if (nAxis.getPageSize() <= 1) {
							break;
						}
						nAxis.setPageSize(nAxis.getPageSize() - stepSize);
						if (nAxis.getPageSize() < 1) {
							nAxis.setPageSize(1);
						}
						stepReduced = true;
						continue;
					}
					previousExtent = labelBox.getWidth();
					nextPageSize = nAxis.getPageSize() + stepSize;
				}
				nAxis.setPageSize(nextPageSize);
				previousWidth = maxWidth;
				previousHeight = maxHeight;
			}
			// On a selected axis the first label sits at the far end, so the two overhangs swap.
			if (nAxis.isSelected()) {
				int swap = endPadding;
				endPadding = startPadding;
				startPadding = swap;
			}
		} else if (axisHelper.getRotation() == 0 || axisHelper.getRotation() == 90 || axisHelper.getRotation() == -90) {
			// Fixed 0 or plus or minus 90: the widest text of the shown labels is measured once,
			// before the sizing loop.
			Size measure = TextMetrics.measureText(nCanvas, "a", axisHelper.getFont());
			String[] label = new String[labelCopy.size()];
			float maxTextWidth = 0.0f;
			// Only every page-size-th label counts, and the page size is read anew on each step.
			for (int j = 0; j < labelCopy.size(); j += nAxis.getPageSize()) {
				String builtStr;
				if (isCategorical) {
					if (useCategoryFormat && linkedFormat) {
						builtStr = formatLabel(nAxis, labelCopy.get(j));
						for (Object item : categoryLabels) {
							CategoryLabel category = (CategoryLabel) item;
							if (ListOps.toIndex(category.getKey(), nSpec.isDirty()) == NumberParser.toInt(labelCopy.get(j))) {
								builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(), labelCopy.get(j),
										category.getFormat(), category.isLinked(), nSpec.isDirty());
								break;
							}
						}
					} else {
						builtStr = formatLabel(nAxis, labelCopy.get(j));
					}
				} else if (useCategoryFormat) {
					String categoryFormat = j < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j)).getFormat() : "";
					boolean categoryLinked = j < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j)).isLinked() : false;
					if (nPlot.isValueAxis() && !nAxis.exponentApplied) {
						builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(),
								Double.valueOf(NumberParser.toDouble(labelCopy.get(j)) * Math.pow(10.0, nAxis.getRendererHost().getExponent())),
								format, sourceLinked, nSpec.isDirty());
					} else {
						builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(), labelCopy.get(j),
								categoryFormat, categoryLinked, nSpec.isDirty());
					}
				} else {
					builtStr = formatLabel(nAxis, labelCopy.get(j));
				}
				float w = TextMetrics.measureWidth(nCanvas, builtStr, axisHelper.getFont());
				if (w > maxTextWidth) {
					maxTextWidth = w;
				}
			}
			// This branch starts its padding share at 0.5 rather than 0.55.
			float paddingFactor = 0.5f;
			int previousWidth = 0;
			int previousHeight = 0;
			int row = 0;
			boolean stepReduced = false;
			int firstPadding;
			int lastPadding;
			while (true) {
				if (!nPlot.isValueAxis()) {
					if (!isVertical) {
						float slot;
						float slotCount;
						if (stepMax > nAxis.getPageSize()) {
							slot = (float) nBounds.getWidth() / axisLength;
							slotCount = stepMax;
						} else {
							slot = (float) nBounds.getWidth() / axisLength;
							slotCount = nAxis.getPageSize();
						}
						labelBox.setWidth(slot * slotCount);
						labelBox.setHeight(nBounds.getHeight() * paddingFactor);
						if (nAxis.isGrouped()) {
							if (Math.abs(axisHelper.getRotation()) == 0) {
								// The horizontal rotation-0 case grows the page size by 1; the
								// other cases grow it by stepSize.
								if (labelBox.getWidth() < measure.getWidth()) {
									nAxis.setPageSize(nAxis.getPageSize() + 1);
									continue;
								}
							} else if (Math.abs(axisHelper.getRotation()) == 90 && labelBox.getWidth() < measure.getHeight()) {
								nAxis.setPageSize(nAxis.getPageSize() + stepSize);
								continue;
							}
						}
						// Once the page size is settled, an unrotated horizontal box is widened to
						// the widest text, so it is at least as wide as every shown label's text.
						if (Math.abs(axisHelper.getRotation()) == 0
								&& (!nAxis.isGrouped() || nAxis.isGrouped() && stepReduced) && labelBox.getWidth() < maxTextWidth) {
							labelBox.setWidth(maxTextWidth);
						}
					} else {
						labelBox.setHeight((float) nBounds.getHeight() / axisLength * nAxis.getPageSize());
						labelBox.setWidth(nBounds.getWidth() * paddingFactor);
						if (nAxis.isGrouped() && (Math.abs(axisHelper.getRotation()) == 0 && nAxis.getPageSize() < axisLength
								? labelBox.getHeight() < measure.getHeight()
								: Math.abs(axisHelper.getRotation()) == 90 && labelBox.getHeight() < measure.getWidth()
										&& nAxis.getPageSize() < axisLength)) {
							nAxis.setPageSize(nAxis.getPageSize() + stepSize);
							continue;
						}
					}
				} else {
					int divisor = labelCopy.size() - 1;
					if (divisor <= 0) {
						divisor = 1;
					}
					Size2 testSize = TextMetrics.measureExtent(nCanvas, "3", axisHelper.getFont());
					if (isVertical) {
						labelBox.setHeight((float) nBounds.getHeight() / divisor);
						labelBox.setWidth(nBounds.getWidth() * paddingFactor);
						labelBox.setHeight(labelBox.getHeight() + MathUtil3.round((double) testSize.getHeight()));
					} else {
						labelBox.setWidth((float) nBounds.getWidth() / divisor);
						labelBox.setHeight(nBounds.getHeight() * paddingFactor);
						labelBox.setWidth(labelBox.getWidth() + MathUtil3.round((double) testSize.getWidth()));
					}
				}
				maxHeight = 0;
				firstPadding = 0;
				lastPadding = 0;
				maxWidth = 0;
				// Measures the labels at multiples of the page size. The end overhangs come only
				// from index 0 and the last index, so with 10 labels and page size 4 (indices 0,
				// 4, 8) the last overhang stays 0.
				for (int k = 0; k < labelCopy.size(); k = nAxis.getPageSize() + k) {
					if (k == 0 && row <= 0) {
						// This branch rounds the pending gap down, where the auto branch rounds it
						// to nearest.
						nAxis.getAxisHelper().setPending(MathUtil3.roundDown(
								(double) (measure.getWidth() * nAxis.getAxisHelper().getLimit() / scale)));
					}
					String builtStr;
					if (row > 0 && label[k] != null) {
						builtStr = label[k];
					} else {
						if (isCategorical) {
							if (useCategoryFormat && linkedFormat) {
								builtStr = formatLabel(nAxis, labelCopy.get(k));
								for (Object item : categoryLabels) {
									CategoryLabel category = (CategoryLabel) item;
									if (ListOps.toIndex(category.getKey(), nSpec.isDirty()) == NumberParser.toInt(labelCopy.get(k))) {
										builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(), labelCopy.get(k),
												category.getFormat(), category.isLinked(), nSpec.isDirty());
										break;
									}
								}
							} else {
								builtStr = formatLabel(nAxis, labelCopy.get(k));
							}
						} else if (useCategoryFormat) {
							String categoryFormat = k < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(k)).getFormat() : "";
							boolean categoryLinked = k < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(k)).isLinked() : false;
							if (nPlot.isValueAxis() && !nAxis.exponentApplied) {
								builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(),
										Double.valueOf(NumberParser.toDouble(labelCopy.get(k)) * Math.pow(10.0, nAxis.getRendererHost().getExponent())),
										format, sourceLinked, nSpec.isDirty());
							} else {
								builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(), labelCopy.get(k),
										categoryFormat, categoryLinked, nSpec.isDirty());
							}
						} else {
							builtStr = formatLabel(nAxis, labelCopy.get(k));
						}
						label[k] = builtStr;
					}
					Size nSize = TextMetrics.measure(nCanvas, builtStr, axisHelper.getRotation(), axisHelper.getFont(), labelBox, 1, 1);
					if (nSize.getWidth() > maxWidth) {
						maxWidth = nSize.getWidth();
					}
					maxHeight = nSize.getHeight() > maxHeight ? nSize.getHeight() : maxHeight;
					if (k == 0) {
						firstPadding = (isVertical ? nSize.getHeight() : nSize.getWidth()) / 2;
					}
					if (k == labelCopy.size() - 1) {
						lastPadding = (isVertical ? nSize.getHeight() : nSize.getWidth()) / 2;
					}
				}
				row++;
				float heightF = maxHeight;
				nAxis.paddingY = heightF;
				float widthF = maxWidth;
				nAxis.paddingX = widthF;
				// Only non-categorical axes shrink the padding share here, and both directions
				// stop once the share is 0.3 or less.
				if (!isCategorical && (isVertical
						? labelBox.getHeight() / heightF > 2.5 && paddingFactor > 0.3
						: labelBox.getWidth() / widthF > 2.0f && paddingFactor > 0.3)) {
					paddingFactor = paddingFactor * 4.0f / 5.0f;
					continue;
				}
				if (!nAxis.isGrouped() || stepReduced) {
					break;
				}
				if (isVertical) {
					// Same page-size search as the auto branch, without the check on the previous
					// box extent.
					if (maxWidth == previousWidth && maxHeight == previousHeight
							|| !(heightF > labelBox.getHeight() - 5.0f) || nAxis.getPageSize() >= axisLength) {
						if (nAxis.getPageSize() <= 1) {
							break;
						}
						nAxis.setPageSize(nAxis.getPageSize() - stepSize);
						if (nAxis.getPageSize() < 1) {
							nAxis.setPageSize(1);
						}
						stepReduced = true;
						continue;
					}
					labelBox.getHeight();
				} else {
					if (maxWidth == previousWidth && maxHeight == previousHeight
							|| !(widthF > labelBox.getWidth() - 5.0f) || nAxis.getPageSize() >= axisLength) {
						if (nAxis.getPageSize() <= 1) {
							break;
						}
						nAxis.setPageSize(nAxis.getPageSize() - stepSize);
						if (nAxis.getPageSize() < 1) {
							nAxis.setPageSize(1);
						}
						stepReduced = true;
						continue;
					}
					labelBox.getWidth();
				}
				nAxis.setPageSize(nAxis.getPageSize() + stepSize);
				previousWidth = maxWidth;
				previousHeight = maxHeight;
			}
			// A selected axis takes its overhangs swapped.
			if (nAxis.isSelected()) {
				startPadding = lastPadding;
				endPadding = firstPadding;
			} else {
				startPadding = firstPadding;
				endPadding = lastPadding;
			}
		} else if (axisHelper.getRotation() != 255) {
			// labels at an arbitrary angle: measure how far they overflow the axis ends
			Size measure = TextMetrics.measureText(nCanvas, "a", axisHelper.getFont());
			// f is the length one label gets along the axis. For value axes it is the bounds
			// length over the n - 1 gaps plus the size of a '3'. For others it is the slot length
			// times the page size, which grouped axes grow until it reaches a text height or
			// covers every slot.
			float f;
			while (true) {
				if (nPlot.isValueAxis()) {
					int divisor = labelCopy.size() - 1;
					if (divisor <= 0) {
						divisor = 1;
					}
					Size2 testSize = TextMetrics.measureExtent(nCanvas, "3", axisHelper.getFont());
					float base;
					float extra;
					if (isVertical) {
						base = (float) nBounds.getHeight() / divisor;
						extra = testSize.getHeight();
					} else {
						base = (float) nBounds.getWidth() / divisor;
						extra = testSize.getWidth();
					}
					f = base + extra;
					break;
				}
				f = (float) (isVertical ? nBounds.getHeight() : nBounds.getWidth()) / axisLength * nAxis.getPageSize();
				if (!nAxis.isGrouped() || nAxis.getPageSize() >= axisLength || !(f < measure.getHeight())) {
					break;
				}
				nAxis.setPageSize(nAxis.getPageSize() + stepSize);
			}
			endPadding = 0;
			startPadding = 0;
			maxHeight = 0;
			maxWidth = 0;
			// Each label's box runs from it to the far end of the bounds, at least half the bounds
			// in each direction. Reversal and rotation sign pick the end counted from.
			for (int j = 0; j < labelCopy.size(); j++) {
				int reverseIndex = labelCopy.size() - 1 - j;
				boolean reversed = nAxis.isSelected();
				if (isVertical) {
					float offset;
					if (reversed ? axisHelper.getRotation() <= 0 : axisHelper.getRotation() > 0) {
						labelBox.setWidth(nBounds.getWidth() * 0.5f);
						offset = reverseIndex;
					} else {
						labelBox.setWidth(nBounds.getWidth() * 0.5f);
						offset = j;
					}
					labelBox.setHeight(nBounds.getHeight() - offset * f - f / 2.0f);
				} else {
					float offset;
					if (reversed ? axisHelper.getRotation() <= 0 : axisHelper.getRotation() > 0) {
						offset = reverseIndex;
					} else {
						offset = j;
					}
					labelBox.setWidth(nBounds.getWidth() - offset * f - f / 2.0f);
					labelBox.setHeight(nBounds.getHeight() * 0.5f);
				}
				if (labelBox.getWidth() < nBounds.getWidth() * 0.5f) {
					labelBox.setWidth(nBounds.getWidth() * 0.5f);
				}
				if (labelBox.getHeight() < nBounds.getHeight() * 0.5f) {
					labelBox.setHeight(nBounds.getHeight() * 0.5f);
				}
				// Pending gap from the first label, rounded to nearest.
				if (j == 0) {
					nAxis.getAxisHelper().setPending(MathUtil3.round(
							(double) (measure.getWidth() * nAxis.getAxisHelper().getLimit() / scale)));
				}
				String builtStr;
				if (isCategorical) {
					if (useCategoryFormat && linkedFormat) {
						builtStr = formatLabel(nAxis, labelCopy.get(j));
						for (Object item : categoryLabels) {
							CategoryLabel category = (CategoryLabel) item;
							if (ListOps.toIndex(category.getKey(), nSpec.isDirty()) == NumberParser.toInt(labelCopy.get(j))) {
								builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(), labelCopy.get(j),
										category.getFormat(), category.isLinked(), nSpec.isDirty());
								break;
							}
						}
					} else {
						builtStr = formatLabel(nAxis, labelCopy.get(j));
					}
				} else if (useCategoryFormat) {
					String categoryFormat = j < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j)).getFormat() : "";
					boolean categoryLinked = j < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j)).isLinked() : false;
					if (nPlot.isValueAxis() && !nAxis.exponentApplied) {
						builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(),
								Double.valueOf(NumberParser.toDouble(labelCopy.get(j)) * Math.pow(10.0, nAxis.getRendererHost().getExponent())),
								format, sourceLinked, nSpec.isDirty());
					} else {
						builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(), labelCopy.get(j),
								categoryFormat, categoryLinked, nSpec.isDirty());
					}
				} else {
					builtStr = formatLabel(nAxis, labelCopy.get(j));
				}
				Size nSize = TextMetrics.measure(nCanvas, builtStr, axisHelper.getRotation(), axisHelper.getFont(), labelBox, 1, 1);
				if (nSize.getWidth() > maxWidth) {
					maxWidth = nSize.getWidth();
				}
				if (nSize.getHeight() > maxHeight) {
					maxHeight = nSize.getHeight();
				}
				// maxExtent is the largest extent seen so far, not this label's own. When it
				// reaches past the label's distance to its end, the excess becomes an overhang. At
				// index 2 with f 30 the reach is 75, so an extent of 100 overhangs by 25.
				int maxExtent = isVertical ? maxHeight : maxWidth;
				int stateCode = nAxis.getStateCode();
				// whether the overflow of this label lands at the start or the end of the axis
				boolean towardStart;
				// State codes 0 and 1 send positive rotations toward the start, and 2 and 3 send
				// negative ones. Any other code skips the overhang, though the sizes above still
				// count.
				if (stateCode == 0 || stateCode == 1) {
					towardStart = axisHelper.getRotation() > 0;
				} else if (stateCode == 2 || stateCode == 3) {
					towardStart = axisHelper.getRotation() < 0;
				} else {
					continue;
				}
				// Index counted from the end the overhang falls at, turned around on a selected
				// axis.
				int index = nAxis.isSelected() ? (towardStart ? reverseIndex : j) : (towardStart ? j : reverseIndex);
				float reach = index * f + f / 2.0f;
				float extent = maxExtent;
				if (extent > reach) {
					float overflow = extent - reach;
					if (towardStart) {
						if (overflow > startPadding) {
							startPadding = (int) overflow;
						}
					} else if (overflow > endPadding) {
						endPadding = (int) overflow;
					}
				}
			}
			nAxis.paddingX = maxWidth;
			nAxis.paddingY = maxHeight;
		} else {
			// Rotation 255: the longest label by character count among the shown labels sets the
			// size, with an 'H' as the cell of one character.
			Size measure = TextMetrics.measureText(nCanvas, "H", axisHelper.getFont());
			String longestLabel = "";
			for (int j = 0; j < labelCopy.size(); j += nAxis.getPageSize()) {
				if (j == 0) {
					nAxis.getAxisHelper().setPending(MathUtil3.roundDown(
							(double) (measure.getWidth() * nAxis.getAxisHelper().getLimit() / scale)));
				}
				String builtStr;
				if (isCategorical) {
					if (useCategoryFormat && linkedFormat) {
						builtStr = formatLabel(nAxis, labelCopy.get(j));
						for (Object item : categoryLabels) {
							CategoryLabel category = (CategoryLabel) item;
							if (ListOps.toIndex(category.getKey(), nSpec.isDirty()) == NumberParser.toInt(labelCopy.get(j))) {
								builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(), labelCopy.get(j),
										category.getFormat(), category.isLinked(), nSpec.isDirty());
								break;
							}
						}
					} else {
						builtStr = formatLabel(nAxis, labelCopy.get(j));
					}
				} else if (useCategoryFormat) {
					String categoryFormat = j < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j)).getFormat() : "";
					boolean categoryLinked = j < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j)).isLinked() : false;
					if (nPlot.isValueAxis() && !nAxis.exponentApplied) {
						builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(),
								Double.valueOf(NumberParser.toDouble(labelCopy.get(j)) * Math.pow(10.0, nAxis.getRendererHost().getExponent())),
								format, sourceLinked, nSpec.isDirty());
					} else {
						builtStr = LabelFormatter.format(nAxis.getWorkbook().getStyleSettings(), labelCopy.get(j),
								categoryFormat, categoryLinked, nSpec.isDirty());
					}
				} else {
					builtStr = formatLabel(nAxis, labelCopy.get(j));
				}
				if (builtStr.length() > longestLabel.length()) {
					longestLabel = builtStr;
				}
			}
			// stacked text: one character per line
			maxWidth = measure.getWidth();
			maxHeight = longestLabel.length() * measure.getHeight();
			// The stack height is capped at half the bounds height: 20 characters of 12 px in 300
			// px bounds give 150, not 240.
			if (maxHeight > nBounds.getHeight() / 2) {
				maxHeight = nBounds.getHeight() / 2;
			}
			nAxis.paddingY = maxHeight;
			nAxis.paddingX = maxWidth;
			startPadding = 0;
			endPadding = 0;
		}
		// With group levels the page size returns to 1. Each level then adds its tallest label
		// (horizontal) or widest label (vertical), measured in boxes of the bounds split by the
		// level's entry count; vertical levels are measured at 90 degrees.
		if (groupings != null && groupings.length > 0 && categoryLabels.size() > 0) {
			nAxis.setPageSize(1);
			int angle = isVertical ? 90 : 0;
			for (int i = 0; i < groupings.length; i++) {
				List iLevelGroup = groupings[i];
				if (isVertical) {
					labelBox.setHeight(nBounds.getHeight() / iLevelGroup.size());
					labelBox.setWidth(nBounds.getWidth() * 0.5f);
				} else {
					labelBox.setWidth(nBounds.getWidth() / iLevelGroup.size());
					labelBox.setHeight(nBounds.getHeight() * 0.5f);
				}
				Size levelSize = measureLabelList(nCanvas, iLevelGroup, angle, axisHelper, labelBox);
				if (isVertical) {
					maxWidth += levelSize.getWidth();
				} else {
					maxHeight += levelSize.getHeight();
				}
			}
		}
		// offsetX and offsetY keep the band size that the drawing methods use for label boxes.
		float width = nAxis.offsetX = maxWidth;
		float height = nAxis.offsetY = maxHeight;
		// Where isLabelVisible holds, both scale fields get half the band along the axis. Where
		// needsRotatedLabels holds instead, they get the start and end overhangs. Otherwise they
		// keep their earlier values.
		if (isLabelVisible(nAxis, nPlot)) {
			if (isVertical) {
				nAxis.scaleX = height / 2.0f;
			} else {
				nAxis.scaleX = width / 2.0f;
			}
			nAxis.scaleY = nAxis.scaleX;
		} else if (needsRotatedLabels(nAxis, nPlot)) {
			nAxis.scaleX = startPadding;
			nAxis.scaleY = endPadding;
		}
		return new Size(maxWidth, maxHeight);
	}

    /**
     * Draws minor ticks across a vertical line at x, one every spacing / (maximum - tick value) of
     * the span, right-pad long. It walks from end to start, or from start to end when the axis is
     * selected. Cap 2 or a hidden line format draws nothing. Cap 0 draws both sides, and caps 1
     * and 3 draw one side chosen by whether x lies past the alignment width.
     */
    static void drawTicks(Canvas canvas, Axis axis, float x, float start, float end)
    {
        if (axis.getCap() != 2 && axis.getFillFormat().isVisible())
        {
            AutoFitTextItem spec = axis.getWorkbook();
            spec.getAlignmentManager();
            int cap = axis.getCap();
            boolean drawPositive = false;
            boolean drawNegative = true;
            // Cap 1 draws toward larger x when x is within the alignment width and toward smaller
            // x past it. Cap 3 does the opposite, and any other cap draws nothing.
            if (cap != 0)
            {
                if (cap != 1)
                {
                    if (cap != 3)
                    {
                        drawNegative = false;
                    }
                    else if (x > spec.getAlignmentManager().getWidth())
                    {
                        drawPositive = true;
                        drawNegative = false;
                    }
                }
                else if (!(x > spec.getAlignmentManager().getWidth()))
                {
                    drawPositive = true;
                    drawNegative = false;
                }
            }
            else
            {
                drawPositive = true;
            }
            // Pixels per tick: spacing 5 on a range of 0 to 50 over a 200 px span gives 20 px, so
            // from 300 to 100 eleven ticks are drawn.
            float step = (float) (axis.getSpacing() / (axis.getMaximum() - axis.getTickValue()) * (end - start));
            float position;
            if (!axis.isSelected())
            {
                step = -step;
                position = end;
            }
            else
            {
                position = start;
            }
            // The do-while draws the first tick before testing, then stops at the first position
            // outside start to end.
            do
            {
                if (drawPositive)
                {
                    LineDrawer.drawLine(canvas, x, position, x + axis.getRightPad(), position, axis.getFillFormat());
                }
                if (drawNegative)
                {
                    LineDrawer.drawLine(canvas, x - axis.getRightPad(), position, x, position, axis.getFillFormat());
                }
                position += step;
            }
            while (start <= position && position <= end);
        }
    }

    /**
     * Draws the major and minor tick marks of a date category axis along the label corner line.
     * The line is cut into count base-unit intervals, one more when labels sit between ticks.
     * Major ticks are one major step apart, measured in base units with shiftDate and
     * dateDifference; once they leave the line, the minor ticks are drawn from the start.
     * Near-flat lines get vertical ticks and steeper ones horizontal ticks. A positive offset
     * repeats the whole pass once with the line moved by offset.
     */
    private static void drawEdgeTicks(Canvas canvas, Axis axis, int offset)
    {
        AutoFitTextItem spec = axis.getWorkbook();
        spec.getAlignmentManager();
        // Nothing is drawn when both level and cap are 2, or when the line format is hidden.
        if (axis.getLevel() == 2 && axis.getCap() == 2 || !axis.getFillFormat().isVisible())
        {
            return;
        }
        Point[] points = AxisGeometry.computeLabelCorners(spec);
        // Angle of the axis line in degrees; small angles mean a near-horizontal axis.
        boolean flat = AngleUtil.normalizeAngle((points[1].getX() == points[0].getX() ? 1.5707963267948966
                : Math.atan(Math.abs((points[0].getY() - points[1].getY()) / (points[1].getX() - points[0].getX())))) * 180.0 / 3.141592653589793)
                <= angleLimit;
        // Maximum and tick value are cut to whole serials for the date arithmetic.
        int maximum = (int) axis.getMaximum();
        int tickValue = (int) axis.getTickValue();
        int order = axis.getOrder();
        int count;
        // count is the number of base-unit intervals. On ticks a zero count becomes 1, so the step
        // division stays defined.
        if (axis.isActive() || spec.isSelected())
        {
            count = dateDifference(order, maximum, tickValue, axis.getWorkbook().isDirty()) + 1;
        }
        else
        {
            count = dateDifference(order, maximum, tickValue, axis.getWorkbook().isDirty());
            if (count == 0)
            {
                count = 1;
            }
        }
        // Labels on the far side: the line moves toward smaller y once, up front, and no second
        // pass follows.
        if (spec.getHandleSize() < 0 && offset > 0)
        {
            points[0].setY(points[0].getY() - offset);
            points[1].setY(points[1].getY() - offset);
            offset = 0;
        }
        while (true)
        {
            if (flat)
            {
                // Level picks the major tick side on a flat line. Level 0 draws both sides. Level
                // 1 draws toward smaller y (from y - length to y) unless the handle is negative,
                // and then toward larger y. Level 3 is the reverse of level 1, and other levels
                // draw none.
                int level = axis.getLevel();
                boolean majorNegative;
                boolean majorPositive;
                if (level != 0)
                {
                    if (level != 1)
                    {
                        if (level != 3)
                        {
                            majorNegative = false;
                            majorPositive = false;
                        }
                        else if (spec.getHandleSize() >= 0)
                        {
                            majorNegative = false;
                            majorPositive = true;
                        }
                        else
                        {
                            majorNegative = true;
                            majorPositive = false;
                        }
                    }
                    else if (spec.getHandleSize() < 0)
                    {
                        majorNegative = false;
                        majorPositive = true;
                    }
                    else
                    {
                        majorNegative = true;
                        majorPositive = false;
                    }
                }
                else
                {
                    majorNegative = true;
                    majorPositive = true;
                }
                Point start;
                Point end;
                // A selected axis walks the line from its second point to its first.
                if (!axis.isSelected())
                {
                    start = points[0];
                    end = points[1];
                }
                else
                {
                    start = points[1];
                    end = points[0];
                }
                // Steps of one base unit. Each major tick moves by the base units in one major
                // step from the tick value, so days with a major unit of 7 move 7 steps.
                float divisions = count;
                float stepX = (end.getX() - start.getX()) / divisions;
                float stepY = (end.getY() - start.getY()) / divisions;
                float tickX = start.getX();
                float tickY = start.getY();
                while (true)
                {
                    // The tick has left the segment in both directions. Rounding keeps a tick that
                    // drifted a hair past an end point, so only a tick that rounds apart from both
                    // ends stops the major loop.
                    if (!(start.getX() <= tickX && tickX <= end.getX()) && !(start.getX() >= tickX && tickX >= end.getX()))
                    {
                        if (MathUtil3.round(tickX) != MathUtil3.round(start.getX())
                                && MathUtil3.round(tickX) != MathUtil3.round(end.getX()))
                        {
                            // Past the last major tick: draw the minor ticks, then stop.
                            int cap = axis.getCap();
                            // The cap picks the minor sides the way the level picks the major
                            // ones.
                            boolean minorNegative;
                            boolean minorPositive;
                            if (cap != 0)
                            {
                                if (cap != 1)
                                {
                                    if (cap != 3)
                                    {
                                        minorNegative = false;
                                        minorPositive = false;
                                    }
                                    else if (spec.getHandleSize() >= 0)
                                    {
                                        minorNegative = false;
                                        minorPositive = true;
                                    }
                                    else
                                    {
                                        minorNegative = true;
                                        minorPositive = false;
                                    }
                                }
                                else if (spec.getHandleSize() < 0)
                                {
                                    minorNegative = false;
                                    minorPositive = true;
                                }
                                else
                                {
                                    minorNegative = true;
                                    minorPositive = false;
                                }
                            }
                            else
                            {
                                minorNegative = true;
                                minorPositive = true;
                            }
                            // Minor ticks restart at the first point and move by the base units of
                            // one minor step (the spacing, with the sequence as unit selector).
                            float minorX = start.getX();
                            float minorY = start.getY();
                            while (true)
                            {
                                // Same exit rule as the major loop, applied to the minor position.
                                if (!(start.getX() <= minorX && minorX <= end.getX()) && !(start.getX() >= minorX && minorX >= end.getX()))
                                {
                                    if (MathUtil3.round(minorX) != MathUtil3.round(start.getX())
                                            && MathUtil3.round(minorX) != MathUtil3.round(end.getX()))
                                    {
                                        break;
                                    }
                                }
                                if (minorNegative)
                                {
                                    LineDrawer.drawLine(canvas, minorX, minorY - axis.getRightPad(), minorX, minorY, axis.getFillFormat());
                                }
                                if (minorPositive)
                                {
                                    LineDrawer.drawLine(canvas, minorX, minorY, minorX, minorY + axis.getRightPad(), axis.getFillFormat());
                                }
                                // Each minor move is recomputed from the tick value, so every
                                // minor step has the same length.
                                minorX += dateDifference(order, shiftDate(axis.getOrder(), axis.getSequence(), (int) axis.getSpacing(), (int) axis.getTickValue(), axis.getWorkbook().isDirty()), (int) axis.getTickValue(),
                                        axis.getWorkbook().isDirty()) * stepX;
                                minorY += dateDifference(order, shiftDate(axis.getOrder(), axis.getSequence(), (int) axis.getSpacing(), (int) axis.getTickValue(), axis.getWorkbook().isDirty()), (int) axis.getTickValue(),
                                        axis.getWorkbook().isDirty()) * stepY;
                            }
                            // Leaves the major loop once the minors are drawn.
                            break;
                        }
                    }
                    if (majorNegative)
                    {
                        LineDrawer.drawLine(canvas, tickX, tickY - axis.getTickLength(), tickX, tickY, axis.getFillFormat());
                    }
                    if (majorPositive)
                    {
                        LineDrawer.drawLine(canvas, tickX, tickY, tickX, tickY + axis.getTickLength(), axis.getFillFormat());
                    }
                    tickX += dateDifference(order, shiftDate(axis.getOrder(), axis.getStepIndex(), (int) axis.getMajorUnit(), (int) axis.getTickValue(), axis.getWorkbook().isDirty()), (int) axis.getTickValue(), axis.getWorkbook().isDirty())
                            * stepX;
                    tickY += dateDifference(order, shiftDate(axis.getOrder(), axis.getStepIndex(), (int) axis.getMajorUnit(), (int) axis.getTickValue(), axis.getWorkbook().isDirty()), (int) axis.getTickValue(), axis.getWorkbook().isDirty()) * stepY;
                }
            }
            else
            {
                // On a steep line the ticks are horizontal. Level 1 draws toward larger x when the
                // chart rotation is under 90 or from 225 up to 270, and toward smaller x
                // otherwise. Level 3 draws the reverse, level 0 draws both and other levels none.
                int level = axis.getLevel();
                boolean majorPositive;
                boolean majorNegative;
                if (level != 0)
                {
                    if (level != 1)
                    {
                        if (level != 3)
                        {
                            majorPositive = false;
                            majorNegative = false;
                        }
                        else if (spec.getRotation() >= 90 && (spec.getRotation() < 225 || spec.getRotation() >= 270))
                        {
                            majorPositive = true;
                            majorNegative = false;
                        }
                        else
                        {
                            majorPositive = false;
                            majorNegative = true;
                        }
                    }
                    else if (spec.getRotation() < 90 || spec.getRotation() >= 225 && spec.getRotation() < 270)
                    {
                        majorPositive = true;
                        majorNegative = false;
                    }
                    else
                    {
                        majorPositive = false;
                        majorNegative = true;
                    }
                }
                else
                {
                    majorPositive = true;
                    majorNegative = true;
                }
                Point start;
                Point end;
                if (!axis.isSelected())
                {
                    start = points[0];
                    end = points[1];
                }
                else
                {
                    start = points[1];
                    end = points[0];
                }
                float divisions = count;
                float stepX = (end.getX() - start.getX()) / divisions;
                float stepY = (end.getY() - start.getY()) / divisions;
                float tickX = start.getX();
                float tickY = start.getY();
                while (true)
                {
                    // Same exit test as the flat case, on y.
                    if (!(start.getY() <= tickY && tickY <= end.getY()) && !(start.getY() >= tickY && tickY >= end.getY()))
                    {
                        if (MathUtil3.round(tickY) != MathUtil3.round(start.getY())
                                && MathUtil3.round(tickY) != MathUtil3.round(end.getY()))
                        {
                            // Past the last major tick: draw the minor ticks, then stop.
                            int cap = axis.getCap();
                            boolean minorPositive;
                            boolean minorNegative;
                            if (cap != 0)
                            {
                                if (cap != 1)
                                {
                                    if (cap != 3)
                                    {
                                        minorPositive = false;
                                        minorNegative = false;
                                    }
                                    else if (spec.getRotation() >= 90 && (spec.getRotation() < 225 || spec.getRotation() >= 270))
                                    {
                                        minorPositive = true;
                                        minorNegative = false;
                                    }
                                    else
                                    {
                                        minorPositive = false;
                                        minorNegative = true;
                                    }
                                }
                                else if (spec.getRotation() < 90 || spec.getRotation() >= 225 && spec.getRotation() < 270)
                                {
                                    minorPositive = true;
                                    minorNegative = false;
                                }
                                else
                                {
                                    minorPositive = false;
                                    minorNegative = true;
                                }
                            }
                            else
                            {
                                minorPositive = true;
                                minorNegative = true;
                            }
                            float minorX = start.getX();
                            float minorY = start.getY();
                            while (true)
                            {
                                // Minor exit test on y, as for the major ticks.
                                if (!(start.getY() <= minorY && minorY <= end.getY()) && !(start.getY() >= minorY && minorY >= end.getY()))
                                {
                                    if (MathUtil3.round(minorY) != MathUtil3.round(start.getY())
                                            && MathUtil3.round(minorY) != MathUtil3.round(end.getY()))
                                    {
                                        break;
                                    }
                                }
                                if (minorPositive)
                                {
                                    LineDrawer.drawLine(canvas, minorX, minorY, minorX + axis.getRightPad(), minorY, axis.getFillFormat());
                                }
                                if (minorNegative)
                                {
                                    LineDrawer.drawLine(canvas, minorX - axis.getRightPad(), minorY, minorX, minorY, axis.getFillFormat());
                                }
                                boolean dirty = axis.getWorkbook().isDirty();
                                minorX += dateDifference(order, shiftDate(axis.getOrder(), axis.getSequence(), (int) axis.getSpacing(), (int) axis.getTickValue(), dirty), (int) axis.getTickValue(), dirty) * stepX;
                                minorY += stepY * dateDifference(order, shiftDate(axis.getOrder(), axis.getSequence(), (int) axis.getSpacing(), (int) axis.getTickValue(), dirty), (int) axis.getTickValue(), dirty);
                            }
                            break;
                        }
                    }
                    if (majorPositive)
                    {
                        LineDrawer.drawLine(canvas, tickX, tickY, tickX + axis.getTickLength(), tickY, axis.getFillFormat());
                    }
                    if (majorNegative)
                    {
                        LineDrawer.drawLine(canvas, tickX - axis.getTickLength(), tickY, tickX, tickY, axis.getFillFormat());
                    }
                    tickX += dateDifference(order, shiftDate(axis.getOrder(), axis.getStepIndex(), (int) axis.getMajorUnit(), (int) axis.getTickValue(), axis.getWorkbook().isDirty()), (int) axis.getTickValue(), axis.getWorkbook().isDirty())
                            * stepX;
                    tickY += dateDifference(order, shiftDate(axis.getOrder(), axis.getStepIndex(), (int) axis.getMajorUnit(), (int) axis.getTickValue(), axis.getWorkbook().isDirty()), (int) axis.getTickValue(), axis.getWorkbook().isDirty()) * stepY;
                }
            }
            // Second pass with the line moved by offset. offset is then zeroed, so at most two
            // passes run.
            if (offset <= 0)
            {
                return;
            }
            // Repeat once with the line shifted by the offset.
            points[0].setY(points[0].getY() - offset);
            points[1].setY(points[1].getY() - offset);
            offset = 0;
        }
    }

    /**
     * Draws evenly spaced tick marks along the label line of a category axis cut into
     * divisionCount intervals. On ticks that is one fewer, at least 1. Major ticks stand every
     * axis.getHeight() intervals from the start, with minor ticks halfway between them. Near-flat
     * lines get vertical ticks and steep ones horizontal. A positive offset repeats the pass once,
     * moved by offset.
     */
    static void drawSpacedTicks(Canvas canvas, Axis axis, int offset, int divisionCount)
    {
        AutoFitTextItem spec = axis.getWorkbook();
        spec.getAlignmentManager();
        if (axis.getLevel() == 2 && axis.getCap() == 2 || !axis.getFillFormat().isVisible())
        {
            return;
        }
        // Intervals are counted inclusively when the axis is active or the chart is selected.
        boolean inclusive = axis.isActive() || axis.getWorkbook().isSelected();
        Point[] points;
        // The series axis (type 4) takes the base endpoints and always counts inclusively, whatever isActive
        // and isSelected return.
        if (axis.getType() == 4)
        {
            points = AxisGeometry.computeLabelEdges(spec);
            inclusive = true;
        }
        else
        {
            points = AxisGeometry.computeLabelCorners(spec);
        }
        // Angle of the axis line in degrees; small angles mean a near-horizontal axis.
        boolean flat = AngleUtil.normalizeAngle((points[1].getX() == points[0].getX() ? 1.5707963267948966
                : Math.atan(Math.abs((points[0].getY() - points[1].getY()) / (points[1].getX() - points[0].getX())))) * 180.0 / 3.141592653589793)
                <= angleLimit;
        // On ticks n labels leave n - 1 intervals; a single label keeps one.
        if (!inclusive)
        {
            divisionCount--;
            if (divisionCount == 0)
            {
                divisionCount = 1;
            }
        }
        if (spec.getHandleSize() < 0 && offset > 0)
        {
            points[0].setY(points[0].getY() - offset);
            points[1].setY(points[1].getY() - offset);
            offset = 0;
        }
        while (true)
        {
            if (flat)
            {
                int level = axis.getLevel();
                boolean majorPositive;
                boolean majorNegative;
                if (level != 0)
                {
                    if (level != 1)
                    {
                        if (level != 3)
                        {
                            majorNegative = false;
                            majorPositive = false;
                        }
                        else if (spec.getHandleSize() >= 0)
                        {
                            majorNegative = false;
                            majorPositive = true;
                        }
                        else
                        {
                            majorNegative = true;
                            majorPositive = false;
                        }
                    }
                    else if (spec.getHandleSize() < 0)
                    {
                        majorNegative = false;
                        majorPositive = true;
                    }
                    else
                    {
                        majorNegative = true;
                        majorPositive = false;
                    }
                }
                else
                {
                    majorNegative = true;
                    majorPositive = true;
                }
                Point start;
                Point end;
                if (!axis.isSelected())
                {
                    start = points[0];
                    end = points[1];
                }
                else
                {
                    start = points[1];
                    end = points[0];
                }
                float divisions = divisionCount;
                float stepX = (end.getX() - start.getX()) / divisions;
                float stepY = (end.getY() - start.getY()) / divisions;
                // On a zero-length line a tick would never move off its start, so nothing is
                // drawn.
                if (stepX == 0.0F && stepY == 0.0F)
                {
                    return;
                }
                float tickX = start.getX();
                float tickY = start.getY();
                while (true)
                {
                    // The major tick has left the segment and rounds apart from both ends, so the
                    // minors follow and the pass ends.
                    if (!(start.getX() <= tickX && tickX <= end.getX()) && !(start.getX() >= tickX && tickX >= end.getX()))
                    {
                        if (MathUtil3.round(tickX) != MathUtil3.round(start.getX())
                                && MathUtil3.round(tickX) != MathUtil3.round(end.getX()))
                        {
                            // Past the last major tick: draw the minor ticks between them, then stop.
                            int cap = axis.getCap();
                            boolean minorNegative;
                            boolean minorPositive;
                            if (cap != 0)
                            {
                                if (cap != 1)
                                {
                                    if (cap != 3)
                                    {
                                        minorNegative = false;
                                        minorPositive = false;
                                    }
                                    else if (spec.getHandleSize() >= 0)
                                    {
                                        minorNegative = false;
                                        minorPositive = true;
                                    }
                                    else
                                    {
                                        minorNegative = true;
                                        minorPositive = false;
                                    }
                                }
                                else if (spec.getHandleSize() < 0)
                                {
                                    minorNegative = false;
                                    minorPositive = true;
                                }
                                else
                                {
                                    minorNegative = true;
                                    minorPositive = false;
                                }
                            }
                            else
                            {
                                minorNegative = true;
                                minorPositive = true;
                            }
                            // Minor ticks sit halfway between majors: the first half a major step
                            // from the start, then one major step apart.
                            float minorX = start.getX() + axis.getHeight() * stepX / 2.0F;
                            float minorY = start.getY() + axis.getHeight() * stepY / 2.0F;
                            while (true)
                            {
                                // Same exit rule as the major ticks.
                                if (!(start.getX() <= minorX && minorX <= end.getX()) && !(start.getX() >= minorX && minorX >= end.getX()))
                                {
                                    if (MathUtil3.round(minorX) != MathUtil3.round(start.getX())
                                            && MathUtil3.round(minorX) != MathUtil3.round(end.getX()))
                                    {
                                        break;
                                    }
                                }
                                if (minorNegative)
                                {
                                    LineDrawer.drawLine(canvas, minorX, minorY - axis.getRightPad(), minorX, minorY, axis.getFillFormat());
                                }
                                if (minorPositive)
                                {
                                    LineDrawer.drawLine(canvas, minorX, minorY, minorX, minorY + axis.getRightPad(), axis.getFillFormat());
                                }
                                // Level 2 turns the major marks off above, so here a minor-sized
                                // tick is also drawn half a step on, on the next major position.
                                // The position is restored before the normal advance.
                                if (axis.getLevel() == 2)
                                {
                                    float halfX = minorX + axis.getHeight() * stepX / 2.0F;
                                    float halfY = minorY + axis.getHeight() * stepY / 2.0F;
                                    if (start.getY() <= halfY && halfY <= end.getY() || start.getY() >= halfY && halfY >= end.getY()
                                            || MathUtil3.round(halfY) == MathUtil3.round(start.getY())
                                            || MathUtil3.round(halfY) == MathUtil3.round(end.getY()))
                                    {
                                        if (minorNegative)
                                        {
                                            LineDrawer.drawLine(canvas, halfX, halfY - axis.getRightPad(), halfX, halfY, axis.getFillFormat());
                                        }
                                        if (minorPositive)
                                        {
                                            LineDrawer.drawLine(canvas, halfX, halfY, halfX, halfY + axis.getRightPad(), axis.getFillFormat());
                                        }
                                    }
                                    minorX = halfX - axis.getHeight() * stepX / 2.0F;
                                    minorY = halfY - axis.getHeight() * stepY / 2.0F;
                                }
                                minorX += axis.getHeight() * stepX;
                                minorY += axis.getHeight() * stepY;
                            }
                            break;
                        }
                    }
                    if (majorNegative)
                    {
                        LineDrawer.drawLine(canvas, tickX, tickY - axis.getTickLength(), tickX, tickY, axis.getFillFormat());
                    }
                    if (majorPositive)
                    {
                        LineDrawer.drawLine(canvas, tickX, tickY, tickX, tickY + axis.getTickLength(), axis.getFillFormat());
                    }
                    // axis.getHeight() is the number of intervals between majors. With 12
                    // intervals over 240 px and a value of 3, majors fall every 60 px.
                    tickX += axis.getHeight() * stepX;
                    tickY += axis.getHeight() * stepY;
                }
            }
            else
            {
                int level = axis.getLevel();
                boolean majorPositive;
                boolean majorNegative;
                if (level != 0)
                {
                    if (level != 1)
                    {
                        if (level != 3)
                        {
                            majorPositive = false;
                            majorNegative = false;
                        }
                        else if (spec.getRotation() >= 90 && (spec.getRotation() < 225 || spec.getRotation() >= 270))
                        {
                            majorPositive = true;
                            majorNegative = false;
                        }
                        else
                        {
                            majorPositive = false;
                            majorNegative = true;
                        }
                    }
                    else if (spec.getRotation() < 90 || spec.getRotation() >= 225 && spec.getRotation() < 270)
                    {
                        majorPositive = true;
                        majorNegative = false;
                    }
                    else
                    {
                        majorPositive = false;
                        majorNegative = true;
                    }
                }
                else
                {
                    majorPositive = true;
                    majorNegative = true;
                }
                Point start;
                Point end;
                if (!axis.isSelected())
                {
                    start = points[0];
                    end = points[1];
                }
                else
                {
                    start = points[1];
                    end = points[0];
                }
                float divisions = divisionCount;
                float stepX = (end.getX() - start.getX()) / divisions;
                float stepY = (end.getY() - start.getY()) / divisions;
                // Same stop for a zero-length steep line.
                if (stepX == 0.0F && stepY == 0.0F)
                {
                    return;
                }
                float tickX = start.getX();
                float tickY = start.getY();
                while (true)
                {
                    if (!(start.getY() <= tickY && tickY <= end.getY()) && !(start.getY() >= tickY && tickY >= end.getY()))
                    {
                        if (MathUtil3.round(tickY) != MathUtil3.round(start.getY())
                                && MathUtil3.round(tickY) != MathUtil3.round(end.getY()))
                        {
                            // Past the last major tick: draw the minor ticks between them, then stop.
                            int cap = axis.getCap();
                            boolean minorPositive;
                            boolean minorNegative;
                            if (cap != 0)
                            {
                                if (cap != 1)
                                {
                                    if (cap != 3)
                                    {
                                        minorPositive = false;
                                        minorNegative = false;
                                    }
                                    else if (spec.getRotation() >= 90 && (spec.getRotation() < 225 || spec.getRotation() >= 270))
                                    {
                                        minorPositive = true;
                                        minorNegative = false;
                                    }
                                    else
                                    {
                                        minorPositive = false;
                                        minorNegative = true;
                                    }
                                }
                                else if (spec.getRotation() < 90 || spec.getRotation() >= 225 && spec.getRotation() < 270)
                                {
                                    minorPositive = true;
                                    minorNegative = false;
                                }
                                else
                                {
                                    minorPositive = false;
                                    minorNegative = true;
                                }
                            }
                            else
                            {
                                minorPositive = true;
                                minorNegative = true;
                            }
                            // Same halfway placement on a steep line.
                            float minorX = start.getX() + axis.getHeight() * stepX / 2.0F;
                            float minorY = start.getY() + axis.getHeight() * stepY / 2.0F;
                            while (true)
                            {
                                if (!(start.getY() <= minorY && minorY <= end.getY()) && !(start.getY() >= minorY && minorY >= end.getY()))
                                {
                                    if (MathUtil3.round(minorY) != MathUtil3.round(start.getY())
                                            && MathUtil3.round(minorY) != MathUtil3.round(end.getY()))
                                    {
                                        break;
                                    }
                                }
                                if (minorPositive)
                                {
                                    LineDrawer.drawLine(canvas, minorX, minorY, minorX + axis.getRightPad(), minorY, axis.getFillFormat());
                                }
                                if (minorNegative)
                                {
                                    LineDrawer.drawLine(canvas, minorX - axis.getRightPad(), minorY, minorX, minorY, axis.getFillFormat());
                                }
                                // Level 2 adds the tick on each major position here too.
                                if (axis.getLevel() == 2)
                                {
                                    float halfX = minorX + axis.getHeight() * stepX / 2.0F;
                                    float halfY = minorY + axis.getHeight() * stepY / 2.0F;
                                    if (start.getY() <= halfY && halfY <= end.getY() || start.getY() >= halfY && halfY >= end.getY()
                                            || MathUtil3.round(halfY) == MathUtil3.round(start.getY())
                                            || MathUtil3.round(halfY) == MathUtil3.round(end.getY()))
                                    {
                                        if (minorPositive)
                                        {
                                            LineDrawer.drawLine(canvas, halfX, halfY, halfX + axis.getRightPad(), halfY, axis.getFillFormat());
                                        }
                                        if (minorNegative)
                                        {
                                            LineDrawer.drawLine(canvas, halfX - axis.getRightPad(), halfY, halfX, halfY, axis.getFillFormat());
                                        }
                                    }
                                    minorX = halfX - axis.getHeight() * stepX / 2.0F;
                                    minorY = halfY - axis.getHeight() * stepY / 2.0F;
                                }
                                minorX += axis.getHeight() * stepX;
                                minorY += axis.getHeight() * stepY;
                            }
                            break;
                        }
                    }
                    if (majorPositive)
                    {
                        LineDrawer.drawLine(canvas, tickX, tickY, tickX + axis.getTickLength(), tickY, axis.getFillFormat());
                    }
                    if (majorNegative)
                    {
                        LineDrawer.drawLine(canvas, tickX - axis.getTickLength(), tickY, tickX, tickY, axis.getFillFormat());
                    }
                    tickX += axis.getHeight() * stepX;
                    tickY += axis.getHeight() * stepY;
                }
            }
            // Second pass moved by offset, at most once.
            if (offset <= 0)
            {
                return;
            }
            // Repeat once with the line shifted by the offset.
            points[0].setY(points[0].getY() - offset);
            points[1].setY(points[1].getY() - offset);
            offset = 0;
        }
    }

    /**
     * Draws a vertical category axis. It draws the axis line at the label corner and a second line
     * at the crossing offset. It places one label per page-size-th slot left of the line and draws
     * the ticks through drawGridLines. When the chart has series levels it adds the multi-level
     * labels left of the single labels. An invisible axis draws nothing, and a limit-2 axis goes
     * to drawIndexAxis. Label boxes are paddingY wide and paddingX high.
     */
    static void drawLabels(final Canvas canvas, final Axis axis, final int labelCount, final Bounds bounds) {
        if (!axis.isVisible()) {
            return;
        }
        if (axis.getLimit() == 2) {
            drawIndexAxis(canvas, axis);
            return;
        }
        final AutoFitTextItem axisSpec = axis.getWorkbook();
        axisSpec.getAlignmentManager();
        final Point[] labelCorners = AxisGeometry.computeLabelCorners(axisSpec);
        AxisGeometry.computeLabelAnchor(axisSpec);
        double upper;
        double lower;
        // The offset is the share of the edge handle's range between its tick value and its raw
        // value, or between raw value and maximum when selected. With tick value 0, maximum 10 and
        // raw value 4 it is 0.4 of the alignment height.
        if (axisSpec.getLeftEdgeHandle().isSelected()) {
            upper = axisSpec.getLeftEdgeHandle().getMaximum();
            lower = axisSpec.getLeftEdgeHandle().getRawValue();
        }
        else {
            upper = axisSpec.getLeftEdgeHandle().getRawValue();
            lower = axisSpec.getLeftEdgeHandle().getTickValue();
        }
        final double range = axisSpec.getLeftEdgeHandle().getMaximum() - axisSpec.getLeftEdgeHandle().getTickValue();
        final int offset = (int)((upper - lower) / range * axisSpec.getAlignmentManager().getHeight());
        // The axis line runs from the corner toward smaller y by the alignment height.
        LineDrawer.drawLine(canvas, labelCorners[0].x(), labelCorners[0].y(), labelCorners[0].x(), labelCorners[0].y() - axisSpec.getAlignmentManager().getHeight(), axis.getFillFormat());
        if (offset > 0) {
            LineDrawer.drawLine(canvas, labelCorners[0].x() + offset, labelCorners[0].y(), labelCorners[0].x() + offset, labelCorners[0].y() - axisSpec.getAlignmentManager().getHeight(), axis.getFillFormat());
        }
        // Scale 2 moves the label column to the crossing line.
        if (axis.getScale() == 2) {
            labelCorners[0].setX(labelCorners[0].x() + offset);
        }
        final float pending = axis.getAxisHelper().getPending();
        // Labels end pending px left of the line and are right-aligned with anchor 8.
        float labelX = labelCorners[0].x() - axis.paddingY - pending;
        final float step = axisSpec.getAlignmentManager().getHeight() / labelCount;
        final RenderState axisHelper = axis.getAxisHelper();
        final ArrayList<CategoryEntry> labels = axis.getWorkbook().getChildList().getPrimaryLabels();
        final boolean useCategories = axisHelper.isEnabled() && labels.size() > 0;
        for (int i = 0; i < labelCount; ++i) {
            // Slot centres count from the bottom, or from the top when selected. 300 px and 6
            // labels give 50 px slots, with the first centre 25 px from the end; each box is then
            // raised by half its height.
            final double center = (double)(i * step) + step / 2.0f;
            float labelY;
            if (axis.isSelected()) {
                labelY = (float)(labelCorners[0].y() - axisSpec.getAlignmentManager().getHeight() + center) - axis.paddingX / 2.0f;
            }
            else {
                labelY = (float)(labelCorners[0].y() - center) - axis.paddingX / 2.0f;
            }
            if (axis.getScale() != 3) {
                // Only every page-size-th slot that has a child gets a label.
                if (i % axis.getPageSize() == 0 && i < axis.children.size()) {
                    final Color settings = axisHelper.getSettings();
                    Color style;
                    String text;
                    if (!useCategories) {
                        text = formatLabel(axis, axis.children.get(i));
                        style = LabelFormatter.resolveColor(axis.children.get(i), axisHelper.getLabel(), settings);
                    }
                    else {
                        String name;
                        // Category names and flags come from the primary labels at the same index,
                        // empty and false past their end.
                        if (i < labels.size()) {
                            name = labels.get(i).getName();
                        }
                        else {
                            name = "";
                        }
                        boolean flag;
                        if (i < labels.size()) {
                            flag = labels.get(i).isFlag();
                        }
                        else {
                            flag = false;
                        }
                        text = LabelFormatter.formatCategory(axis.getWorkbook().getStyleSettings(), axis.children.get(i), name, flag, axisSpec.isDirty());
                        style = LabelFormatter.resolveColor(axis.children.get(i), name, settings);
                    }
                    drawLabel(canvas, Bounds.fromRect(new Rect(labelX, labelY, axis.paddingY, axis.paddingX)), text, axisHelper.getEffectiveValue(), axisHelper.getSurface(), style, 8, 1);
                }
            }
        }
        // drawGridLines draws the ticks of this vertical line and moves right by offset for its
        // second pass.
        drawGridLines(canvas, axis, offset, labelCount);
        axisSpec.getLeftEdgeHandle().isSelected();
        final ArrayList<CategoryEntry>[] seriesLabels = axisSpec.getChildList().getSeriesLabels();
        // Series levels are drawn only when categories exist and the scale is not 3. They start at
        // the line's bottom (top when selected) and sit left of the labels by (level count + 1)
        // pending gaps plus the band width.
        if (seriesLabels != null && seriesLabels.length > 0 && labels.size() > 0 && axis.getScale() != 3) {
            final CategoryEntry categoryEntry = seriesLabels[0].get(0);
            final String formatCategoryLabel = LabelFormatter.formatCategory(axis.getWorkbook().getStyleSettings(), categoryEntry.getLabel(), categoryEntry.getName(), categoryEntry.isFlag(), axisSpec.isDirty());
            TextMetrics.measureText(axis.getWorkbook().getCanvas(), formatCategoryLabel, 0, axisHelper.getSurface(), new Size2(bounds.getWidth(), bounds.getHeight()), 1, 1);
            float y;
            if (!axis.isSelected()) {
                y = labelCorners[0].y();
            }
            else {
                y = labelCorners[0].y() - axisSpec.getAlignmentManager().getHeight();
            }
            final float levelX = labelCorners[0].x() - (seriesLabels.length + 1) * pending - axis.offsetX;
            drawVerticalLevels(canvas, seriesLabels, true, axis, axisHelper, step, bounds, pending, labelCorners[0].x(), levelX, y);
        }
    }
    
    /**
     * Draws a category axis along the label corners: an extra line at the crossing offset, the
     * axis line itself when the handle is not negative, and one label per page-size-th slot. It
     * then draws the ticks through drawSpacedTicks and, on a horizontal line with series levels,
     * the multi-level labels. Limit 2 goes to drawCategoryAxis, and empty bounds draw nothing.
     * Label boxes are paddingY wide and paddingX high, as placeLabels stores them.
     */
    static void drawTicks(final Canvas canvas, final Axis axis, final int labelCount, final Bounds bounds, final boolean flag) {
        if (MathUtil3.isEmpty(bounds)) {
            return;
        }
        if (axis.getLimit() == 2) {
            drawCategoryAxis(canvas, axis);
            return;
        }
        final AutoFitTextItem axisSpec = axis.getWorkbook();
        axisSpec.getAlignmentManager();
        final Point[] labelCorners = AxisGeometry.computeLabelCorners(axisSpec);
        final Axis leftEdgeHandle = axisSpec.getLeftEdgeHandle();
        final double maximum = leftEdgeHandle.getScaledMaximum();
        final double minimum = leftEdgeHandle.getScaledMinimum();
        final double rawValue = leftEdgeHandle.getScaledRawValue();
        // Labels go to the far side only when the edge handle's tick value differs from its raw
        // value.
        final boolean atTick = leftEdgeHandle.getTickValue() == leftEdgeHandle.getRawValue();
        // Same crossing offset as drawLabels, computed on the scaled values.
        final int offset = (int)(((leftEdgeHandle.isSelected() ? (maximum - rawValue) : (rawValue - minimum)) / (maximum - minimum) * axisSpec.getAlignmentManager().getHeight()));
        if (offset != 0) {
            LineDrawer.drawLine(canvas, labelCorners[0].x(), labelCorners[0].y() - offset, labelCorners[1].x(), labelCorners[1].y() - offset, axis.getFillFormat());
        }
        if (axisSpec.getHandleSize() >= 0) {
            LineDrawer.drawLine(canvas, labelCorners[0].x(), labelCorners[0].y(), labelCorners[1].x(), labelCorners[1].y(), axis.getFillFormat());
        }
        if (axis.getScale() == 2) {
            labelCorners[0].setY(labelCorners[0].y() - offset);
            labelCorners[1].setY(labelCorners[1].y() - offset);
        }
        axisSpec.getChildList();
        final RenderState axisHelper = axis.getAxisHelper();
        final ArrayList<CategoryEntry> labels = axisSpec.getChildList().getPrimaryLabels();
        final ArrayList<CategoryEntry>[] seriesLabels = axisSpec.getChildList().getSeriesLabels();
        final float pending = axis.getAxisHelper().getPending();
        // Labels between ticks use labelCount intervals; labels on ticks use one fewer, at least
        // 1.
        final boolean centered = axis.isActive() || axisSpec.isSelected();
        int divisions;
        if (centered) {
            divisions = labelCount;
        }
        else {
            divisions = labelCount - 1;
            if (divisions == 0) {
                divisions = 1;
            }
        }
        // Slope of the axis line in radians.
        double angle;
        // A vertical line takes a right angle directly, avoiding division by zero.
        if (labelCorners[1].x() == labelCorners[0].x()) {
            angle = 1.5707963267948966;
        }
        else {
            angle = Math.atan(Math.abs((labelCorners[0].y() - labelCorners[1].y()) / (labelCorners[1].x() - labelCorners[0].x())));
        }
        // Rounded slope in degrees against angleLimit.
        final boolean flat = MathUtil3.normalize(180.0 * angle / 3.141592653589793) <= IndexUtil.angleLimit;
        final float stepX = (labelCorners[1].x() - labelCorners[0].x()) / divisions;
        final float stepY = (labelCorners[1].y() - labelCorners[0].y()) / divisions;
        for (int i = 0; i < labelCount; ++i) {
            int index;
            // On a selected axis slot i shows the label counted from the end, while its box is
            // still placed by i.
            if (axis.isSelected()) {
                index = labelCount - 1 - i;
            }
            else {
                index = i;
            }
            Color style = axisHelper.getSettings();
            String text = "";
            // Slots past the children keep an empty text and the helper's colour.
            if (index < axis.children.size()) {
                text = formatLabel(axis, axis.children.get(index));
                style = LabelFormatter.resolveColor(axis.children.get(index), axisHelper.getLabel(), style);
                if (axisHelper.isEnabled() && labels.size() > 0) {
                    String name;
                    if (index < labels.size()) {
                        name = labels.get(index).getName();
                    }
                    else {
                        name = "";
                    }
                    boolean entryFlag;
                    if (index < labels.size()) {
                        entryFlag = labels.get(index).isFlag();
                    }
                    else {
                        entryFlag = false;
                    }
                    text = LabelFormatter.formatCategory(axis.getWorkbook().getStyleSettings(), axis.children.get(index), name, entryFlag, axisSpec.isDirty());
                    style = LabelFormatter.resolveColor(axis.children.get(index), name, style);
                }
            }
            // Scale 3 hides labels, and page-size skipping counts by the label index.
            if (axis.getScale() != 3 && index % axis.getPageSize() == 0) {
                final Rect rect = Rect.create();
                int horizontalAlign;
                int verticalAlign;
                if (axisSpec.getHandleSize() >= 0) {
                    // Horizontal line: the box is centred on the slot and sits pending px past the
                    // line, with anchors 1 and 9.
                    if (labelCorners[0].y() == labelCorners[1].y()) {
                        rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - axis.paddingY / 2.0f);
                        rect.setY(labelCorners[0].y() + pending);
                        if (!centered) {
                            rect.setX(rect.getX() - stepX / 2.0f);
                        }
                        rect.setWidth(axis.paddingY);
                        rect.setHeight(axis.paddingX);
                        horizontalAlign = 1;
                        verticalAlign = 9;
                    }
                    else {
                        if (flat) {
                            rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - axis.paddingY / 2.0f);
                            rect.setY(labelCorners[0].y() + i * stepY + stepY / 2.0f);
                            rect.setY(rect.getY() + pending);
                            rect.setWidth(axis.paddingY);
                            rect.setHeight(axis.paddingX);
                            verticalAlign = 9;
                            horizontalAlign = 1;
                        }
                        else {
                            // Steep line: the same sideways push as layoutLabels. The anchor faces
                            // the line: 8 when the box lies left of it, 7 when right.
                            final float shift = (float)(axis.paddingX / 2.0f / Math.tan(angle) + pending / Math.sin(angle));
                            if (stepX > 0.0f && stepY > 0.0f) {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - shift - axis.paddingY);
                                horizontalAlign = 8;
                            }
                            else if (stepX < 0.0f && stepY > 0.0f) {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f + shift);
                                horizontalAlign = 7;
                            }
                            else if (stepX < 0.0f && stepY < 0.0f) {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - shift - axis.paddingY);
                                horizontalAlign = 8;
                            }
                            else {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f + shift);
                                horizontalAlign = 7;
                            }
                            rect.setY(labelCorners[0].y() + i * stepY + stepY / 2.0f - axis.paddingX / 2.0f);
                            rect.setWidth(axis.paddingY);
                            rect.setHeight(axis.paddingX);
                            verticalAlign = 1;
                        }
                        if (!centered) {
                            rect.setX(rect.getX() - stepX / 2.0f);
                            rect.setY(rect.getY() - stepY / 2.0f);
                        }
                    }
                }
                else if (axisSpec.getHandleSize() < 0 && !atTick && axis.getScale() == 2) {
                    // Far side, reached only for scale 2 with the crossing off the tick value: the
                    // boxes go toward smaller y of the line, mirrored.
                    if (labelCorners[0].y() != labelCorners[1].y()) {
                        if (flat) {
                            rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - axis.paddingY / 2.0f);
                            rect.setY(labelCorners[0].y() + i * stepY + stepY / 2.0f);
                            rect.setY(rect.getY() - pending);
                            rect.setY(rect.getY() - axis.paddingX);
                            rect.setWidth(axis.paddingY);
                            rect.setHeight(axis.paddingX);
                            verticalAlign = 0;
                            horizontalAlign = 1;
                        }
                        else {
                            final float shift = (float)(axis.paddingX / 2.0f / Math.tan(angle) + pending / Math.sin(angle));
                            if (stepX > 0.0f && stepY < 0.0f) {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - shift - axis.paddingY);
                                horizontalAlign = 8;
                            }
                            else if (stepX < 0.0f && stepY < 0.0f) {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f + shift);
                                horizontalAlign = 7;
                            }
                            else if (stepX < 0.0f && stepY > 0.0f) {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - shift - axis.paddingY);
                                horizontalAlign = 8;
                            }
                            else {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f + shift);
                                horizontalAlign = 7;
                            }
                            rect.setY(labelCorners[0].y() + i * stepY + stepY / 2.0f - axis.paddingX / 2.0f);
                            rect.setWidth(axis.paddingY);
                            rect.setHeight(axis.paddingX);
                            verticalAlign = 1;
                        }
                        if (!centered) {
                            rect.setX(rect.getX() - stepX / 2.0f);
                            rect.setY(rect.getY() - stepY / 2.0f);
                        }
                    }
                    else {
                        rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - axis.paddingY / 2.0f);
                        rect.setY(labelCorners[0].y() - axis.paddingX - pending);
                        if (!centered) {
                            rect.setX(rect.getX() - stepX / 2.0f);
                        }
                        rect.setWidth(axis.paddingY);
                        rect.setHeight(axis.paddingX);
                        horizontalAlign = 1;
                        verticalAlign = 1;
                    }
                }
                else {
                    // Any other case leaves the rect empty, so no label is drawn for the slot.
                    horizontalAlign = 1;
                    verticalAlign = 1;
                }
                if (!rect.isEmpty() && rect.getWidth() > 0.0f && rect.getHeight() > 0.0f) {
                    drawLabel(canvas, Bounds.fromRect(rect), text, axisHelper.getEffectiveValue(), axisHelper.getSurface(), style, horizontalAlign, verticalAlign);
                }
            }
        }
        // The ticks use the same crossing offset for their second pass.
        drawSpacedTicks(canvas, axis, offset, labelCount);
        axisSpec.getLeftEdgeHandle().isSelected();
        final float y = labelCorners[0].y();
        if (seriesLabels != null && seriesLabels.length > 0 && labels.size() > 0 && axis.getScale() != 3) {
            final CategoryEntry categoryEntry = seriesLabels[0].get(0);
            final String formatCategoryLabel = LabelFormatter.formatCategory(axis.getWorkbook().getStyleSettings(), categoryEntry.getLabel(), categoryEntry.getName(), categoryEntry.isFlag(), axisSpec.isDirty());
            TextMetrics.measureText(axis.getWorkbook().getCanvas(), formatCategoryLabel, 0, axisHelper.getSurface(), new Size2(bounds.getWidth(), bounds.getHeight()), 1, 1);
            float x;
            if (!axis.isSelected()) {
                x = labelCorners[0].x();
            }
            else {
                x = labelCorners[1].x();
            }
            // Levels start past the labels: (level count + 1) pending gaps plus the band height
            // beyond the line.
            final float levelY = (seriesLabels.length + 1) * pending + y + axis.offsetY;
            // Only an exactly horizontal line draws the levels.
            if (labelCorners[0].y() == labelCorners[1].y()) {
                drawHorizontalLevels(canvas, seriesLabels, x, levelY, pending, false, axis, stepX, axisHelper, 9, y, bounds, flag);
            }
        }
    }
    
    // Draws the rings of a radar grid as regular polygons, one per major and minor step.
    static void drawTickMarks(final Canvas canvas, final Axis axis, final Bounds bounds, final int sides) {
        if (MathUtil3.isEmpty(bounds)) {
            return;
        }
        // One polygon corner per side. The radius is half the bounds width, so the bounds are
        // treated as square. With 5 sides, range 0 to 50, major unit 10 and width 200, the rings
        // have radii 20, 40, 60, 80 and 100.
        final double angleStep = 6.283185307179586 / sides;
        final double centerX = bounds.getX() + bounds.getWidth() / 2.0;
        final double centerY = bounds.getY() + bounds.getHeight() / 2.0;
        new Point((float)centerX, (float)centerY);
        final double radius = bounds.getWidth() / 2;
        // The margin values replace the scale only when the chart has customScale and this axis is
        // its left edge handle.
        if (!axis.getWorkbook().customScale || axis != axis.getWorkbook().getLeftEdgeHandle()) {
            final double maximum = axis.getScaledMaximum();
            final double minimum = axis.getScaledMinimum();
            final double majorStep = axis.scale(axis.getMajorUnit());
            final double minorStep = axis.getScaledSpacing();
            if (majorStep > 0.0) {
                // Rings start one step above the minimum, so none is drawn at the centre. They run
                // up to the maximum inclusive, stepping with MathUtil3.add.
                for (double value = minimum + majorStep; value <= maximum; value = MathUtil3.add(value, majorStep)) {
                    final double ringRadius = Math.abs(value - minimum) * radius / (maximum - minimum);
                    Point previous = Point.empty();
                    double theta = 1.5707963267948966;
                    for (int i = 0; i < sides; ++i) {
                        if (axis.getPrimaryFormatOs().isEnabled()) {
                            final double px = centerX + Math.cos(theta) * ringRadius;
                            final double py = centerY - Math.sin(theta) * ringRadius;
                            final Point current = new Point((float)px, (float)py);
                            // The first vertex pairs with the one a step back in angle, which is
                            // the last vertex, so the first edge closes the ring.
                            if (i == 0) {
                                final double nextTheta = theta + angleStep;
                                final double nx = centerX + Math.cos(nextTheta) * ringRadius;
                                final double ny = centerY - Math.sin(nextTheta) * ringRadius;
                                previous = new Point((float)nx, (float)ny);
                            }
                            // An edge shorter than 1 px in both x and y is skipped and previous
                            // stays, so the next edge runs from the older corner.
                            if (Math.abs(current.x() - previous.x()) > 1.0f || Math.abs(current.y() - previous.y()) > 1.0f) {
                                LineDrawer.drawLine(canvas, current, previous, axis.getPrimaryFormatOs());
                                previous = current;
                            }
                        }
                        theta -= angleStep;
                    }
                }
            }
            if (minorStep > 0.0) {
                // Minor rings are drawn the same way, with the secondary format.
                for (double value = minimum + minorStep; value <= maximum; value = MathUtil3.add(value, minorStep)) {
                    final double ringRadius = radius * Math.abs(value - minimum) / (maximum - minimum);
                    Point previous = Point.empty();
                    double theta = 1.5707963267948966;
                    for (int j = 0; j < sides; ++j) {
                        if (axis.getSecondaryFormatOs().isEnabled()) {
                            final double dx = Math.cos(theta) * ringRadius;
                            final double dy = Math.sin(theta) * ringRadius;
                            final Point current = new Point((float)(centerX + dx), (float)(centerY - dy));
                            if (j == 0) {
                                final double nextTheta = theta + angleStep;
                                previous = new Point((float)(centerX + Math.cos(nextTheta) * ringRadius), (float)(centerY - Math.sin(nextTheta) * ringRadius));
                            }
                            if (Math.abs(current.x() - previous.x()) > 1.0f || Math.abs(current.y() - previous.y()) > 1.0f) {
                                LineDrawer.drawLine(canvas, current, previous, axis.getSecondaryFormatOs());
                                previous = current;
                            }
                        }
                        theta -= angleStep;
                    }
                }
            }
            return;
        }
        // Each margin maps to one value: marginLeft to the maximum, marginTop to the minimum,
        // marginRight to the major step and marginBottom to the minor step. Each passes through
        // the log scale (toLog) only when auto scale is on.
        double maximum;
        if (axis.isAutoScale()) {
            maximum = MathUtil3.toLog(axis.marginLeft);
        }
        else {
            maximum = axis.marginLeft;
        }
        double minimum;
        if (axis.isAutoScale()) {
            minimum = MathUtil3.toLog(axis.marginTop);
        }
        else {
            minimum = axis.marginTop;
        }
        double majorStep;
        if (axis.isAutoScale()) {
            majorStep = MathUtil3.toLog(axis.marginRight);
        }
        else {
            majorStep = axis.marginRight;
        }
        double minorStep;
        if (axis.isAutoScale()) {
            minorStep = MathUtil3.toLog(axis.marginBottom);
        }
        else {
            minorStep = axis.marginBottom;
        }
        // The same rings built from the margin values.
        final double range = maximum - minimum;
        if (majorStep > 0.0) {
            double value = minimum + majorStep;
            while (value <= maximum) {
                final double ringRadius = radius * Math.abs(value - minimum) / range;
                Point previous = Point.empty();
                double theta = 1.5707963267948966;
                for (int k = 0; k < sides; ++k) {
                    if (axis.getPrimaryFormatOs().isEnabled()) {
                        final double px = centerX + Math.cos(theta) * ringRadius;
                        final double py = centerY - Math.sin(theta) * ringRadius;
                        final Point current = new Point((float)px, (float)py);
                        if (k == 0) {
                            final double nextTheta = theta + angleStep;
                            final double nx = centerX + Math.cos(nextTheta) * ringRadius;
                            final double ny = centerY - Math.sin(nextTheta) * ringRadius;
                            previous = new Point((float)nx, (float)ny);
                        }
                        if (Math.abs(current.x() - previous.x()) > 1.0f || Math.abs(current.y() - previous.y()) > 1.0f) {
                            LineDrawer.drawLine(canvas, current, previous, axis.getPrimaryFormatOs());
                            previous = current;
                        }
                    }
                    theta -= angleStep;
                }
                value = MathUtil3.add(value, majorStep);
            }
        }
        if (minorStep > 0.0) {
            double value = minimum + minorStep;
            while (value <= maximum) {
                final double ringRadius = radius * Math.abs(value - minimum) / range;
                Point previous = Point.empty();
                double theta = 1.5707963267948966;
                for (int l = 0; l < sides; ++l) {
                    if (axis.getSecondaryFormatOs().isEnabled()) {
                        final double px = centerX + Math.cos(theta) * ringRadius;
                        final double py = centerY - Math.sin(theta) * ringRadius;
                        final Point current = new Point((float)px, (float)py);
                        if (l == 0) {
                            final double nextTheta = theta + angleStep;
                            previous = new Point((float)(centerX + Math.cos(nextTheta) * ringRadius), (float)(centerY - Math.sin(nextTheta) * ringRadius));
                        }
                        if (Math.abs(current.x() - previous.x()) > 1.0f || Math.abs(current.y() - previous.y()) > 1.0f) {
                            LineDrawer.drawLine(canvas, current, previous, axis.getSecondaryFormatOs());
                            previous = current;
                        }
                    }
                    theta -= angleStep;
                }
                value = MathUtil3.add(value, minorStep);
            }
        }
    }

   /**
    * Draws major gridlines (primary format) and minor gridlines (secondary format) across the
    * bounds for one axis. A category or date axis of a non-XY chart counts whole categories or
    * base units from its tick value. Every other axis runs from tick value to maximum, on log10
    * under auto scale; scale is pixels per unit. Category types (0, 2) draw vertical lines and
    * others horizontal, swapped when transposed, and a selected axis measures from the right or
    * top edge.
    */
   static void drawTickMarks(Canvas canvas, Axis axis, Bounds bounds, boolean transposed, PlotSeries model) {
      if(MathUtil3.isEmpty(bounds)) {
         return;
      }
      if(!axis.getPrimaryFormatOs().isVisible() && !axis.getSecondaryFormatOs().isVisible()) {
         return;
      }

      int type = axis.getType();
      int length;
      // Bounds height for value-type axes and width for category types, swapped when transposed.
      if(transposed ? type == 0 || axis.getType() == 2 : type != 0 && axis.getType() != 2) {
         length = bounds.getHeight();
      } else {
         length = bounds.getWidth();
      }

      // Date axis: limit 2 on a category-type axis.
      boolean dateAxis = axis.getLimit() == 2 && (axis.getType() == 0 || axis.getType() == 2);

      double maximum;
      if(axis.isAutoScale()) {
         maximum = MathUtil3.log10(axis.getMaximum());
      } else {
         maximum = axis.getMaximum();
      }

      double majorUnit;
      if(axis.isAutoScale()) {
         majorUnit = MathUtil3.log10(axis.getMajorUnit());
      } else {
         majorUnit = axis.getMajorUnit();
      }

      double start;
      double span;
      // Category axes span a whole number of categories (or days on a date axis).
      if(!model.isXyChart() && (axis.getType() == 0 || axis.getType() == 2)) {
         // Category slots are whole numbers, so the maximum and tick value are cut to ints.
         double max = (int)axis.getMaximum();
         start = (int)axis.getTickValue();
         boolean between = axis.getWorkbook().isCrossBetween();
         int count;
         // Labels between ticks add a slot: the count grows by one and the maximum moves one base
         // unit on, so the last line closes the last slot.
         if(dateAxis) {
            if(between || axis.getWorkbook().isCrossBetween()) {
               count = dateDifference(axis.getOrder(), (int)max, (int)start, axis.getWorkbook().isDirty()) + 1;
               maximum = shiftDate(axis.getOrder(), axis.getSequence(), 1, (int)maximum, axis.getWorkbook().isDirty());
            } else {
               count = dateDifference(axis.getOrder(), (int)max, (int)start, axis.getWorkbook().isDirty());
               if(count == 0) {
                  count = 1;
               }
            }
         } else if(between || axis.getWorkbook().isCrossBetween()) {
            // Categories 1 to 5 between ticks give 5 slots, with lines at 1 through 6.
            count = (int)max - (int)start + 1;
            maximum += 1.0D;
         } else {
            count = (int)max - (int)start;
            if(count == 0) {
               count = 1;
            }
         }
         span = count;
      } else {
         double max = axis.isAutoScale() ? MathUtil3.log10(axis.getMaximum()) : axis.getMaximum();
         if(axis.isAutoScale()) {
            start = MathUtil3.log10(axis.getTickValue());
         } else {
            start = axis.getTickValue();
         }
         span = max - start;
      }

      // Pixels per unit: 400 px over 5 slots gives 80 px per category.
      double scale = length / span;

      if(axis.getPrimaryFormatOs().isVisible() && majorUnit > 0.0D) {
         double value = start;
         while(value <= maximum) {
            // Date lines are placed by base units from the start, other lines by value distance.
            double offset = (dateAxis ? dateDifference(axis.getOrder(), (int)value, (int)start, axis.getWorkbook().isDirty()) : value - start) * scale;
            // With a visible plot-area border, the lines at the start and at the maximum are left
            // to the border.
            if(!axis.getWorkbook().getPlotArea().getStrokeStyle().isVisible() || value != start && value != maximum) {
               if(transposed ? axis.getType() != 0 && axis.getType() != 2 : axis.getType() == 0 || axis.getType() == 2) {
                  if(axis.isSelected()) {
                     LineDrawer.drawLine(canvas, (float)(bounds.getRight() - offset), bounds.getTop(), (float)(bounds.getRight() - offset), bounds.getBottom(), axis.getPrimaryFormatOs());
                  } else {
                     LineDrawer.drawLine(canvas, (float)(bounds.getLeft() + offset), bounds.getTop(), (float)(bounds.getLeft() + offset), bounds.getBottom(), axis.getPrimaryFormatOs());
                  }
               } else if(axis.isSelected()) {
                  LineDrawer.drawLine(canvas, bounds.getLeft(), (float)(bounds.getTop() + offset), bounds.getRight(), (float)(bounds.getTop() + offset), axis.getPrimaryFormatOs());
               } else {
                  LineDrawer.drawLine(canvas, bounds.getLeft(), (float)(bounds.getBottom() - offset), bounds.getRight(), (float)(bounds.getBottom() - offset), axis.getPrimaryFormatOs());
               }
            }

            // Dates step by the major unit through shiftDate, non-XY categories by
            // axis.getHeight() major units, and other values with MathUtil3.add.
            if(dateAxis) {
               value = shiftDate(axis.getOrder(), axis.getSequence(), (int)majorUnit, (int)value, axis.getWorkbook().isDirty());
            } else if(!model.isXyChart() && (axis.getType() == 0 || axis.getType() == 2)) {
               value += axis.getHeight() * majorUnit;
            } else {
               value = MathUtil3.add(value, majorUnit);
            }
         }
      }

      if(!axis.isAutoScale()) {
         double minorUnit = axis.getSpacing();
         if(axis.getSecondaryFormatOs().isVisible() && minorUnit > 0.0D) {
            int majorCount;
            // For dates majorCount is the base units in one major step, so a minor line at a
            // multiple of it lies on a major line.
            if(dateAxis) {
               int order = axis.getOrder();
               int period = axis.getSequence();
               int startDate = (int)start;
               int nextMajor = shiftDate(order, period, (int)majorUnit, startDate, axis.getWorkbook().isDirty());
               majorCount = dateDifference(axis.getOrder(), nextMajor, startDate, axis.getWorkbook().isDirty());
            } else {
               majorCount = 0;
            }

            double value = start;
            while(value <= maximum) {
               double offset;
               boolean onMajor;
               // Minor ticks that coincide with a drawn major tick are skipped.
               if(dateAxis) {
                  int days = dateDifference(axis.getOrder(), (int)value, (int)start, axis.getWorkbook().isDirty());
                  offset = days * scale;
                  // A minor line counts as sitting on a major only when the major lines are
                  // visible.
                  onMajor = days % majorCount == 0 && axis.getPrimaryFormatOs().isVisible();
               } else {
                  offset = (value - start) * scale;
                  // Non-date values need an exact zero remainder of their distance from the start
                  // by the major unit.
                  onMajor = MathUtil3.subtract(value, start) % majorUnit == 0.0D && axis.getPrimaryFormatOs().isVisible();
               }

               if((!axis.getWorkbook().getPlotArea().getStrokeStyle().isVisible() || value != start && value != maximum) && !onMajor) {
                  if(transposed ? axis.getType() != 0 && axis.getType() != 2 : axis.getType() == 0 || axis.getType() == 2) {
                     if(axis.isSelected()) {
                        LineDrawer.drawLine(canvas, (float)(bounds.getRight() - offset), bounds.getTop(), (float)(bounds.getRight() - offset), bounds.getBottom(), axis.getSecondaryFormatOs());
                     } else {
                        LineDrawer.drawLine(canvas, (float)(bounds.getLeft() + offset), bounds.getTop(), (float)(bounds.getLeft() + offset), bounds.getBottom(), axis.getSecondaryFormatOs());
                     }
                  } else if(axis.isSelected()) {
                     LineDrawer.drawLine(canvas, bounds.getLeft(), (float)(bounds.getTop() + offset), bounds.getRight(), (float)(bounds.getTop() + offset), axis.getSecondaryFormatOs());
                  } else {
                     LineDrawer.drawLine(canvas, bounds.getLeft(), (float)(bounds.getBottom() - offset), bounds.getRight(), (float)(bounds.getBottom() - offset), axis.getSecondaryFormatOs());
                  }
               }

               // Minor date steps use getStepIndex, where major date steps use getSequence.
               if(dateAxis) {
                  value = shiftDate(axis.getOrder(), axis.getStepIndex(), (int)minorUnit, (int)value, axis.getWorkbook().isDirty());
               } else if(!model.isXyChart() && (axis.getType() == 0 || axis.getType() == 2)) {
                  value += axis.getHeight() * minorUnit;
               } else {
                  value = MathUtil3.add(value, minorUnit);
               }
            }
         }
      } else {
         double minorUnit = axis.getSpacing();
         // Log axis: the minor unit's exponent comes from MathUtil3.exponent, and its log10 is the
         // step of the decade walk.
         int exponent = MathUtil3.exponent(minorUnit);
         double logStep;
         if(axis.isAutoScale()) {
            logStep = MathUtil3.log10(minorUnit);
         } else {
            logStep = minorUnit;
         }

         if(axis.getSecondaryFormatOs().isVisible() && minorUnit > 0.0D) {
            // Logarithmic scale: minor ticks at each multiple within a decade.
            for(double value = start; value <= maximum + logStep; value = MathUtil3.add(value, logStep)) {
               for(int multiple = 1; multiple <= 10; multiple++) {
                  // Positions are log10(multiple^exponent × 10^value). With exponent 1 and start 0
                  // they run 0, 0.301 up to 1. Multiple 1 is skipped after the first decade, since
                  // the previous decade's multiple 10 already drew it. The walk runs one log step
                  // past the maximum but draws only up to it.
                  double position = MathUtil3.log10(Math.pow(multiple, exponent) * Math.pow(10.0D, value));
                  if((multiple != 1 || value == start) && position <= maximum) {
                     double offset = scale * (position - start);
                     int tickType = axis.getType();
                     if(transposed ? tickType != 0 && axis.getType() != 2 : tickType == 0 || axis.getType() == 2) {
                        if(axis.isSelected()) {
                           LineDrawer.drawLine(canvas, (float)(bounds.getRight() - offset), bounds.getTop(), (float)(bounds.getRight() - offset), bounds.getBottom(), axis.getSecondaryFormatOs());
                        } else {
                           LineDrawer.drawLine(canvas, (float)(bounds.getLeft() + offset), bounds.getTop(), (float)(bounds.getLeft() + offset), bounds.getBottom(), axis.getSecondaryFormatOs());
                        }
                     } else if(axis.isSelected()) {
                        LineDrawer.drawLine(canvas, bounds.getLeft(), (float)(bounds.getTop() + offset), bounds.getRight(), (float)(bounds.getTop() + offset), axis.getSecondaryFormatOs());
                     } else {
                        LineDrawer.drawLine(canvas, bounds.getLeft(), (float)(bounds.getBottom() - offset), bounds.getRight(), (float)(bounds.getBottom() - offset), axis.getSecondaryFormatOs());
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Draws one major tick across a vertical axis at (x, y), each side right-pad long: forward
    * toward larger x, backward toward smaller x. Type 0 draws both sides. Type 1 draws forward, or
    * backward when transposed, and type 3 the reverse of type 1. A dirty cross axis flips types 1
    * and 3, and any other type draws nothing.
    */
   static void drawEndTicks(Canvas canvas, Axis axis, boolean transposed, float x, float y) {
      Axis crossAxis = axis.getCrossAxis();
      int tickType = axis.getMajorTickMark();
      boolean drawForward = false;
      boolean drawBackward = true;
      if(tickType != 0) {
         boolean forward;
         boolean backward;
         if(tickType != 1) {
            if(tickType != 3) {
               drawBackward = false;
            } else {
               if(transposed) {
                  forward = true;
                  backward = false;
               } else {
                  forward = false;
                  backward = true;
               }

               if(!crossAxis.dirty) {
                  drawForward = forward;
                  drawBackward = backward;
               } else if(!transposed) {
                  drawForward = true;
                  drawBackward = false;
               }
            }
         } else {
            if(transposed) {
               forward = false;
               backward = true;
            } else {
               forward = true;
               backward = false;
            }

            if(!crossAxis.dirty) {
               drawForward = forward;
               drawBackward = backward;
            } else if(transposed) {
               drawForward = true;
               drawBackward = false;
            }
         }
      } else {
         drawForward = true;
      }

      if(drawForward) {
         LineDrawer.drawLine(canvas, x, y, x + axis.getRightPad(), y, axis.getFillFormat());
      }

      if(drawBackward) {
         LineDrawer.drawLine(canvas, x - axis.getRightPad(), y, x, y, axis.getFillFormat());
      }

   }

   /**
    * Repeats minor ticks along a vertical axis from bottom to top (top to bottom when selected),
    * one every spacing / (maximum - tick value) of the span, minor-tick-length long. Cap chooses
    * the sides the way drawEndTicks chooses them by tick type, and cap 2 draws nothing.
    */
   private static void drawRepeatedTicks(Canvas canvas, Axis axis, boolean transposed, float x, float top, float bottom) {
      if(axis.getCap() == 2) {
         return;
      }
      Axis crossAxis = axis.getCrossAxis();
      int tickType = axis.getCap();
      boolean drawForward = false;
      boolean drawBackward = true;
      if(tickType != 0) {
         boolean forward;
         boolean backward;
         if(tickType != 1) {
            if(tickType != 3) {
               drawBackward = false;
            } else {
               if(transposed) {
                  forward = true;
                  backward = false;
               } else {
                  forward = false;
                  backward = true;
               }

               if(!crossAxis.dirty) {
                  drawForward = forward;
                  drawBackward = backward;
               } else if(!transposed) {
                  drawForward = true;
                  drawBackward = false;
               }
            }
         } else {
            if(transposed) {
               forward = false;
               backward = true;
            } else {
               forward = true;
               backward = false;
            }

            if(!crossAxis.dirty) {
               drawForward = forward;
               drawBackward = backward;
            } else if(transposed) {
               drawForward = true;
               drawBackward = false;
            }
         }
      } else {
         drawForward = true;
      }

      // Spacing 2 on a range of 0 to 10 over 100 px gives a tick every 20 px, six in all.
      float step = (float)(axis.getSpacing() / (axis.getMaximum() - axis.getTickValue()) * (bottom - top));
      float position;
      if(!axis.isSelected()) {
         step = -step;
         position = bottom;
      } else {
         position = top;
      }

      // The first tick is drawn before the range test, so at least one is drawn.
      do {
         if(drawForward) {
            LineDrawer.drawLine(canvas, x, position, x + axis.getMinorTickLength(), position, axis.getFillFormat());
         }

         if(drawBackward) {
            LineDrawer.drawLine(canvas, x - axis.getMinorTickLength(), position, x, position, axis.getFillFormat());
         }

         position += step;
      } while(top <= position && position <= bottom);
   }

   /**
    * Horizontal twin of drawRepeatedTicks: minor ticks along a line at y between start and end,
    * forward ones toward smaller y and backward ones toward larger y.
    */
   static void drawRepeatedCrossTicks(Canvas canvas, Axis axis, boolean transposed, float y, float start, float end, Bounds bounds) {
      if(axis.getCap() == 2) {
         return;
      }
      Axis crossAxis = axis.getCrossAxis();
      int tickType = axis.getCap();
      boolean drawForward = false;
      boolean drawBackward = true;
      if(tickType != 0) {
         boolean forward;
         boolean backward;
         if(tickType != 1) {
            if(tickType != 3) {
               drawBackward = false;
            } else {
               if(transposed) {
                  forward = true;
                  backward = false;
               } else {
                  forward = false;
                  backward = true;
               }

               if(!crossAxis.dirty) {
                  drawForward = forward;
                  drawBackward = backward;
               } else if(!transposed) {
                  drawForward = true;
                  drawBackward = false;
               }
            }
         } else {
            if(transposed) {
               forward = false;
               backward = true;
            } else {
               forward = true;
               backward = false;
            }

            if(!crossAxis.dirty) {
               drawForward = forward;
               drawBackward = backward;
            } else if(transposed) {
               drawForward = true;
               drawBackward = false;
            }
         }
      } else {
         drawForward = true;
      }

      // Unlike drawRepeatedTicks, a selected axis here starts at end and walks back, while an
      // unselected one starts at start.
      float step = (float)(axis.getSpacing() / (axis.getMaximum() - axis.getTickValue()) * (end - start));
      float position;
      if(axis.isSelected()) {
         step = -step;
         position = end;
      } else {
         position = start;
      }

      do {
         if(drawForward) {
            LineDrawer.drawLine(canvas, position, y, position, y - axis.getMinorTickLength(), axis.getFillFormat());
         }

         if(drawBackward) {
            LineDrawer.drawLine(canvas, position, y, position, y + axis.getMinorTickLength(), axis.getFillFormat());
         }

         position += step;
      } while(start <= position && position <= end);
   }

   /**
    * One major tick across a horizontal axis at (x, y), right-pad long, toward smaller y (forward)
    * and/or larger y (backward). The sides are chosen as in drawEndTicks.
    */
   static void drawEndCrossTicks(Canvas canvas, Axis axis, boolean transposed, float x, float y, Bounds bounds) {
      Axis crossAxis = axis.getCrossAxis();
      int tickType = axis.getMajorTickMark();
      boolean drawForward = false;
      boolean drawBackward = true;
      if(tickType != 0) {
         boolean forward;
         boolean backward;
         if(tickType != 1) {
            if(tickType != 3) {
               drawBackward = false;
            } else {
               if(transposed) {
                  forward = true;
                  backward = false;
               } else {
                  forward = false;
                  backward = true;
               }

               if(!crossAxis.dirty) {
                  drawForward = forward;
                  drawBackward = backward;
               } else if(!transposed) {
                  drawForward = true;
                  drawBackward = false;
               }
            }
         } else {
            if(transposed) {
               forward = false;
               backward = true;
            } else {
               forward = true;
               backward = false;
            }

            if(!crossAxis.dirty) {
               drawForward = forward;
               drawBackward = backward;
            } else if(transposed) {
               drawForward = true;
               drawBackward = false;
            }
         }
      } else {
         drawForward = true;
      }

      if(drawForward) {
         LineDrawer.drawLine(canvas, x, y - axis.getRightPad(), x, y, axis.getFillFormat());
      }

      if(drawBackward) {
         LineDrawer.drawLine(canvas, x, y, x, y + axis.getRightPad(), axis.getFillFormat());
      }

   }

   /**
    * Draws a horizontal date category axis: the line at pos, a label for each page-size-th child
    * placed by its date distance from the minimum, and major ticks one major step apart. It then
    * draws minor ticks between them until they leave the area. categoryLength is the pixel width
    * of one base unit over the interval count. Between ticks the count grows by one and labels
    * move half a unit to the slot centre.
    */
   private static void drawCategoryLabels(Canvas canvas, Axis axis, boolean reversed, float pos, Bounds bounds) {
      ArrayList categories = axis.children;
      AutoFitTextItem axisSpec = axis.getSpec();
      LineDrawer.drawLine(canvas, bounds.getX(), pos, bounds.getRight(), pos, axis.getLineStyle());
      // Shown labels keep the tick length clear as well as the label offset.
      float labelPadding = axis.getLabelStyle().getOffset();
      if(axis.getLabelSide() != 0) {
         labelPadding += (float)axis.getTickLength();
      }

      int position = axis.getLabelSide();
      float labelTop;
      float rotatedLabelY;
      // getLabelSide() chooses the label placement: 1 is below the area, 2 is above it, and 3 follows
      // the crossing position pos, flipping side when reversed. Any other value puts labels at 0.
      if(position == 1) {
         labelTop = bounds.getBottom() + labelPadding;
         rotatedLabelY = labelPadding + bounds.getBottom();
      } else if(position == 2) {
         labelTop = bounds.getY() - labelPadding - axis.paddingX;
         rotatedLabelY = bounds.getY() - labelPadding;
      } else if(position == 3) {
         if(reversed) {
            rotatedLabelY = pos - labelPadding;
            labelTop = rotatedLabelY - axis.paddingX;
         } else {
            labelTop = pos + labelPadding;
            rotatedLabelY = labelTop;
         }
      } else {
         labelTop = 0.0F;
         rotatedLabelY = 0.0F;
      }

      RenderState labelStyle = axis.getLabelStyle();
      ArrayList columnHeaders;
      ArrayList[] categoryPaths;
      boolean categoryWrap;
      if(axis.getType() == 0) {
         columnHeaders = axisSpec.getChildList().getColumnHeaders();
         categoryPaths = axisSpec.getChildList().getColumnHeaderLevels();
         categoryWrap = axisSpec.getChildList().columnWrap;
      } else {
         columnHeaders = axisSpec.getChildList().getRowHeaders();
         categoryPaths = axisSpec.getChildList().getRowHeaderLevels();
         categoryWrap = axisSpec.getChildList().rowWrap;
      }

      boolean isColumnHeader = labelStyle.isEnabled() && columnHeaders.size() > 0;
      boolean isCategoryPaths = categoryPaths != null && categoryPaths.length > 0 && columnHeaders.size() > 0 || isColumnHeader;
      int maximum = (int)axis.getMaximum();
      int minimum = (int)axis.getMinimum();
      int periodUnit = axis.getPeriodUnit();
      int intervals;
      // Labels on ticks: the span itself, at least 1. Between ticks: one more base unit.
      if(!axis.isActive() && !axisSpec.isCrossBetween()) {
         intervals = dateDifference(periodUnit, maximum, minimum, axis.getSpec().isDirty());
         if(intervals == 0) {
            intervals = 1;
         }
      } else {
         intervals = dateDifference(periodUnit, maximum, minimum, axis.getSpec().isDirty()) + 1;
      }

      // With 10 intervals over 500 px, one base unit is 50 px.
      double width = bounds.getWidth();
      double categoryLength = width / intervals;
      // Ticks accumulate from the left edge, or from the right edge when reversed.
      float previousTick = axis.isReversed() ? bounds.getX() + bounds.getWidth() : bounds.getX();
      Size2 boundingBox = new Size2(axis.offsetX, axis.paddingX);

      for(int i = 0; i < categories.size(); ++i) {
         // Each child is read as text and parsed to its serial date.
         int categoryPeriod = NumberParser2.toInt(BuilderStrings.toText(axis.children.get(i)));
         int slot = dateDifference(periodUnit, categoryPeriod, minimum, axis.getSpec().isDirty());
         float labelOffset = (float)(slot * categoryLength);
         int unit = axis.getPeriodUnit();
         int majorUnit = axis.getStepIndex();
         // Pixel width of one major step starting at this category's date. Each tick moves on from
         // the previous one by it, so the ticks add up one major step per category.
         float tickOffset = (float)(dateDifference(periodUnit, shiftDate(unit, majorUnit, (int)axis.getMajorStep(), categoryPeriod, axis.getSpec().isDirty()), categoryPeriod, axis.getSpec().isDirty()) * categoryLength);
         if(axis.isActive() || axisSpec.isCrossBetween()) {
            labelOffset += (float)(categoryLength / 2.0D);
         }

         float labelX;
         float tickPos;
         if(axis.isReversed()) {
            labelX = bounds.getX() + bounds.getWidth() - labelOffset;
            tickPos = previousTick - tickOffset;
         } else {
            labelX = bounds.getX() + labelOffset;
            tickPos = previousTick + tickOffset;
         }

         if(axis.getLabelSide() != 0 && i % axis.getPageSize() == 0) {
            Color baseStyle = labelStyle.getSettings();
            String formattedLabel;
            Color fontStyle;
            // Wrapped headers apply only when header levels or enabled headers exist, together
            // with the wrap flag.
            if(isCategoryPaths && categoryWrap) {
               formattedLabel = formatLabel(axis, axis.children.get(i));
               fontStyle = LabelFormatter.resolveColor(axis.children.get(i), labelStyle.getLabel(), baseStyle);
               Iterator headers = columnHeaders.iterator();

               // a header whose value matches this category supplies the label text and style
               while(headers.hasNext()) {
                  CategoryEntry columnHeader = (CategoryEntry)headers.next();
                  Object rowHeader = columnHeader.getValue();
                  if(AngleUtil.toNumber(rowHeader, axisSpec.isDirty()) == NumberParser.parse(axis.children.get(i))) {
                     String categoryWrapLabelColumn = columnHeader.getName();
                     boolean categoryWrapLabelBold = columnHeader.isBold();
                     formattedLabel = LabelFormatter.formatCategory(axis.getSpec().getStyleSettings(), axis.children.get(i), categoryWrapLabelColumn, categoryWrapLabelBold, axisSpec.isDirty());
                     fontStyle = LabelFormatter.resolveColor(axis.children.get(i), categoryWrapLabelColumn, fontStyle);
                     break;
                  }
               }
            } else {
               formattedLabel = formatLabel(axis, axis.children.get(i));
               fontStyle = LabelFormatter.resolveColor(axis.children.get(i), labelStyle.getLabel(), baseStyle);
            }

            String labelText = formattedLabel;
            float labelHeight = axis.paddingX;
            Size labelSize = TextMetrics.measure(canvas, labelText, labelStyle.getRotation(), labelStyle.getFont(), boundingBox, 1, 1);
            // The box is as high as the measured label, up to paddingX.
            if(labelSize.getHeight() < axis.paddingX) {
               labelHeight = labelSize.getHeight();
            }

            float labelWidth = axis.offsetX;
            Rect labelRect = new Rect(labelX - labelWidth / 2.0F, labelTop, labelWidth, labelHeight);
            // Angles other than 0 and plus or minus 90 are drawn through drawRotatedLabel at the
            // label's anchor point; the rest are drawn in a box centred on labelX.
            if(labelStyle.getRotation() != 0 && labelStyle.getRotation() != 90 && labelStyle.getRotation() != -90) {
               drawRotatedLabel(canvas, labelText, new Point(labelX, rotatedLabelY), new Size2(axis.offsetX, labelHeight), labelStyle.getRotation(), labelStyle.getFont(), fontStyle, axis.getStepIndex());
            } else {
               drawLabel(canvas, Bounds.fromRect(labelRect), labelText, labelStyle.getRotation(), labelStyle.getFont(), fontStyle, 1, 1);
            }
         }

         // The first tick sits at the area edge where the axis starts.
         if(i == 0) {
            int firstTick = !axis.isReversed() ? bounds.getX() : bounds.getRight();
            drawEndCrossTicks(canvas, axis, reversed, firstTick, pos, bounds);
         }

         // Only every getHeight()-th category draws its tick, and only inside the area widened by
         // tolerance.
         if(i % axis.getHeight() == 0 && tolerance + tickPos >= bounds.getX() && tickPos - tolerance <= bounds.getX() + bounds.getWidth()) {
            drawEndCrossTicks(canvas, axis, reversed, tickPos, pos, bounds);
         }

         previousTick = tickPos;
      }

      // minor ticks between the major ones, until they leave the plot area
      float previousMinorTick = axis.isReversed() ? bounds.getX() + bounds.getWidth() : bounds.getX();
      int nextMajor = shiftDate(axis.getPeriodUnit(), axis.getStepIndex(), (int)axis.getMajorStep(), minimum, axis.getSpec().isDirty());
      int current = minimum;

      while(true) {
         int nextMinor = shiftDate(axis.getPeriodUnit(), axis.getSequence(), (int)axis.getMinorStep(), current, axis.getSpec().isDirty());
         boolean minorOnly;
         // A minor step landing on the next major is not drawn, since the major tick covers it,
         // and the next major moves on; a step passing the next major also moves it on. With days,
         // minor 1 and major 7 from day 0, minor ticks fall on days 1 to 6 and day 7 is skipped.
         if(nextMinor == nextMajor) {
            nextMajor = shiftDate(axis.getPeriodUnit(), axis.getStepIndex(), (int)axis.getMajorStep(), nextMajor, axis.getSpec().isDirty());
            minorOnly = false;
         } else {
            minorOnly = true;
         }

         if(nextMinor >= nextMajor) {
            nextMajor = shiftDate(axis.getPeriodUnit(), axis.getStepIndex(), (int)axis.getMajorStep(), nextMajor, axis.getSpec().isDirty());
         }

         float offset = (float)(dateDifference(periodUnit, nextMinor, current, axis.getSpec().isDirty()) * categoryLength);
         float minorTick = axis.isReversed() ? previousMinorTick - offset : previousMinorTick + offset;
         if(minorOnly && minorTick >= bounds.getX() && minorTick <= bounds.getX() + bounds.getWidth()) {
            drawTickMarks(canvas, axis, reversed, minorTick, pos, bounds);
         }

         // The walk ends at the first minor position outside the area.
         if(!(minorTick >= bounds.getX()) || !(minorTick <= bounds.getX() + bounds.getWidth())) {
            return;
         }

         current = nextMinor;
         previousMinorTick = minorTick;
      }
   }

   /**
    * Draws the categories of a vertical axis: the line at pos and a label per page-size-th slot
    * beside it. It draws a major tick every axis.getHeight() slots, with a minor tick half a major
    * step back toward the start, then the multi-level labels. A type-2 axis goes to
    * drawVerticalCategoryLabels. Slots count from the bottom, or from the top when reversed, and
    * label boxes are paddingY wide and paddingX high.
    */
   static void drawValueLabels(Canvas canvas, Axis axis, boolean reversed, float pos, Bounds labelArea, int intervals) {
      if(MathUtil3.isEmpty(labelArea)) {
         return;
      }

      if(axis.getAxisType() == 2) {
         drawVerticalCategoryLabels(canvas, axis, reversed, pos, labelArea);
         return;
      }

      LineDrawer.drawLine(canvas, pos, labelArea.getY(), pos, labelArea.getBottom(), axis.getLineStyle());
      AutoFitTextItem axisSpec = axis.getSpec();
      // Room between line and labels: tick length, pending gap and label offset.
      float labelPadding = axis.getTickLength() + axis.getAxisHelper().getPending() + axis.getLabelStyle().getOffset();
      float pivotAdjustment = axis.offsetY / 2.0F;
      // Labels are right-aligned (8) by default. They are centred (1) when the band across them is
      // over 1.5 font sizes (offsetY at rotation 0, offsetX at plus or minus 90), and left-aligned
      // (7) when they lie right of the line.
      int align = 8;
      if((axis.getLabelStyle().getRotation() == 0 ? axis.offsetY : (Math.abs(axis.getLabelStyle().getRotation()) == 90 ? axis.offsetX : 0.0F)) > axis.getLabelStyle().getFont().getSize() * 1.5F) {
         align = 1;
      }

      int position = axis.getLabelSide();
      float labelPosX;
      float rotatedLabelX;
      if(position == 1) {
         labelPosX = labelArea.getX() - axis.paddingY - labelPadding;
         rotatedLabelX = labelArea.getX() - labelPadding;
      } else if(position == 2) {
         labelPosX = labelArea.getRight() + labelPadding;
         rotatedLabelX = labelArea.getRight() + labelPadding;
         align = 7;
      } else if(position != 3) {
         rotatedLabelX = 0.0F;
         labelPosX = 0.0F;
      } else if(!reversed) {
         rotatedLabelX = pos - labelPadding;
         labelPosX = rotatedLabelX - axis.paddingY;
      } else {
         rotatedLabelX = pos + labelPadding;
         labelPosX = rotatedLabelX;
         align = 7;
      }

      int seriesCount;
      // Labels on ticks leave intervals - 1 gaps, at least 1.
      if(!axis.isActive() && !axisSpec.isCrossBetween()) {
         seriesCount = intervals - 1;
         if(seriesCount == 0) {
            seriesCount = 1;
         }
      } else {
         seriesCount = intervals;
      }

      double categoryLength = (double)labelArea.getHeight() / seriesCount;
      RenderState labelStyle = axis.getLabelStyle();
      ArrayList[] seriesLevels;
      ArrayList series;
      if(axis.getType() == 0) {
         series = axisSpec.getChildList().getColumnHeaders();
         seriesLevels = axisSpec.getChildList().getColumnHeaderLevels();
      } else {
         series = axisSpec.getChildList().getRowHeaders();
         seriesLevels = axisSpec.getChildList().getRowHeaderLevels();
      }

      boolean isSeriesNameLabel = labelStyle.isEnabled() && series.size() > 0;

      int next;
      // labelMinY lands on tick index (on ticks) or mid-slot (between). 200 px in 4 slots between
      // ticks puts the first label 175 px below the top.
      for(int index = 0; index < intervals; index = next) {
         next = index + 1;
         double startPos = next * categoryLength;
         double endPos;
         if(!axis.isActive() && !axis.getSpec().isCrossBetween()) {
            endPos = startPos;
         } else {
            endPos = startPos + categoryLength / 2.0D;
         }

         float tickPos;
         double labelMinY;
         if(axis.isReversed()) {
            tickPos = (float)(labelArea.getY() + startPos);
            labelMinY = labelArea.getY() + endPos - categoryLength;
         } else {
            tickPos = (float)(labelArea.getY() + labelArea.getHeight() - startPos);
            labelMinY = labelArea.getY() + labelArea.getHeight() - endPos + categoryLength;
         }

         // The box is centred on labelY by pivotAdjustment, half of offsetY.
         float labelY = (float)labelMinY;
         if(axis.getLabelSide() != 0 && index % axis.getPageSize() == 0 && index < axis.children.size()) {
            Color baseStyle = labelStyle.getSettings();
            String formattedLabel;
            Color labelTextStyle;
            if(!isSeriesNameLabel) {
               formattedLabel = formatLabel(axis, axis.children.get(index));
               labelTextStyle = LabelFormatter.resolveColor(axis.children.get(index), labelStyle.getLabel(), baseStyle);
            } else {
               String seriesName;
               if(index < series.size()) {
                  seriesName = ((CategoryEntry)series.get(index)).getName();
               } else {
                  seriesName = "";
               }

               boolean seriesLabelBold = index < series.size() ? ((CategoryEntry)series.get(index)).isBold() : false;
               formattedLabel = LabelFormatter.formatCategory(axis.getSpec().getStyleSettings(), axis.children.get(index), seriesName, seriesLabelBold, axisSpec.isDirty());
               labelTextStyle = LabelFormatter.resolveColor(axis.children.get(index), seriesName, baseStyle);
            }

            Rect labelRect = new Rect(labelPosX, labelY - pivotAdjustment, axis.paddingY, axis.paddingX);
            if(labelStyle.getRotation() != 0 && labelStyle.getRotation() != 90 && labelStyle.getRotation() != -90) {
               drawRotatedLabel(canvas, formattedLabel, new Point(rotatedLabelX, labelY), new Size2(axis.offsetX, axis.offsetY), labelStyle.getRotation(), labelStyle.getFont(), labelTextStyle, axis.getStepIndex());
            } else {
               drawLabel(canvas, Bounds.fromRect(labelRect), formattedLabel, labelStyle.getRotation(), labelStyle.getFont(), labelTextStyle, align, 1);
            }
         }

         // The first slot draws the end tick and, when it lies inside the area, its minor tick.
         if(index == 0) {
            float firstTick = axis.isReversed() ? labelArea.getY() : labelArea.getBottom();
            if(firstTick >= labelArea.getY() && firstTick <= labelArea.getY() + labelArea.getHeight()) {
               drawEndTicks(canvas, axis, reversed, pos, firstTick);
            }

            float minorTick = !axis.isReversed() ? firstTick + (float)(axis.getHeight() * categoryLength / 2.0D) : firstTick - (float)(axis.getHeight() * categoryLength / 2.0D);
            if(minorTick >= labelArea.getY() && minorTick <= labelArea.getY() + labelArea.getHeight()) {
               drawMinorTick(canvas, axis, reversed, pos, minorTick, labelArea);
            }
         }

         // Every getHeight()-th tick is a major, with a minor half a major step back toward the
         // start.
         if(next % axis.getHeight() == 0) {
            if(tickPos >= labelArea.getY() && tickPos <= labelArea.getY() + labelArea.getHeight()) {
               drawEndTicks(canvas, axis, reversed, pos, tickPos);
            }

            float minorTick = !axis.isReversed() ? tickPos + (float)(axis.getHeight() * categoryLength / 2.0D) : tickPos - (float)(axis.getHeight() * categoryLength / 2.0D);
            if(minorTick >= labelArea.getY() && minorTick <= labelArea.getY() + labelArea.getHeight()) {
               drawMinorTick(canvas, axis, reversed, pos, minorTick, labelArea);
            }
         }
      }

      boolean labelsPerSeries = true;
      // Levels sit past the labels by (level count + 1) paddings and the band width.
      // labelsPerSeries tells drawVerticalLevels whether its columns step toward larger x.
      if(seriesLevels != null && seriesLevels.length > 0 && series.size() > 0 && axis.getLabelSide() != 0) {
         float levelsOffset = (seriesLevels.length + 1) * labelPadding;
         float defaultPos = labelArea.getX();
         int levelPosition = axis.getLabelSide();
         if(levelPosition == 1) {
            labelPosX = labelArea.getX() - axis.offsetX - levelsOffset;
            pos = labelArea.getX();
            labelsPerSeries = true;
         } else if(levelPosition == 2) {
            labelPosX = labelArea.getRight() + levelsOffset + axis.offsetX;
            pos = labelArea.getRight();
            labelsPerSeries = false;
         } else if(levelPosition == 3) {
            if(reversed) {
               labelPosX = levelsOffset + pos + axis.offsetX;
               labelsPerSeries = false;
            } else {
               labelPosX = pos - levelsOffset - axis.offsetX;
            }
         } else {
            pos = defaultPos;
            labelsPerSeries = false;
         }

         drawVerticalLevels(canvas, seriesLevels, labelsPerSeries, axis, labelStyle, categoryLength, labelArea, labelPadding, pos, labelPosX, !axis.isReversed() ? labelArea.getBottom() : labelArea.getY());
      }
   }

   /**
    * Draws the categories of a horizontal axis: the line at pos and a label per page-size-th slot
    * on one side. It draws a major tick every axis.getHeight() slots, with a minor tick half a
    * major step before, then the multi-level labels. A type-2 axis goes to drawCategoryLabels.
    * labelPosX holds the top y of the label row and labelPosY the anchor y of turned labels.
    */
   static void drawSeriesLabels(Canvas canvas, Axis axis, boolean reversed, float pos, Bounds labelArea, int intervals, boolean limitValue) {
      if(MathUtil3.isEmpty(labelArea)) {
         return;
      }

      if(axis.getAxisType() == 2) {
         drawCategoryLabels(canvas, axis, reversed, pos, labelArea);
         return;
      }

      LineDrawer.drawLine(canvas, labelArea.getX(), pos, labelArea.getRight(), pos, axis.getLineStyle());
      float labelPadding = axis.getLabelStyle().getOffset();
      // When labels are hidden (getLabelSide() 0), only the label padding is reserved, without tick size
      // or offset.
      float longestLabelWidth = axis.getLabelSide() != 0 ? labelPadding + (axis.getTickLength() + axis.getAxisHelper().getPending()) : labelPadding;
      // Side 1 puts the row past the bottom, side 2 before the top, and side 3 beside pos, flipped
      // when reversed. Labels after the line use anchor 9, those before it anchor 0.
      int position = axis.getLabelSide();
      int labelAnchor;
      float labelPosY;
      float labelPosX;
      if(position == 1) {
         labelPosX = labelArea.getBottom() + longestLabelWidth;
         labelPosY = labelArea.getBottom() + longestLabelWidth;
         labelAnchor = 9;
      } else if(position == 2) {
         labelPosX = labelArea.getY() - longestLabelWidth - axis.paddingX;
         labelPosY = labelArea.getY() - longestLabelWidth;
         labelAnchor = 0;
      } else if(position != 3) {
         labelPosY = 0.0F;
         labelPosX = 0.0F;
         labelAnchor = 9;
      } else if(!reversed) {
         labelPosY = pos + longestLabelWidth;
         labelPosX = labelPosY;
         labelAnchor = 9;
      } else {
         labelPosY = pos - longestLabelWidth;
         labelPosX = labelPosY - axis.paddingX;
         labelAnchor = 0;
      }

      AutoFitTextItem axisSpec = axis.getSpec();
      axisSpec.getChildList();
      RenderState labelStyle = axis.getLabelStyle();
      ArrayList columnHeaders;
      ArrayList[] categoryPaths;
      if(axis.getType() == 0) {
         columnHeaders = axisSpec.getChildList().getColumnHeaders();
         categoryPaths = axisSpec.getChildList().getColumnHeaderLevels();
      } else {
         columnHeaders = axisSpec.getChildList().getRowHeaders();
         categoryPaths = axisSpec.getChildList().getRowHeaderLevels();
      }

      boolean isColumnHeader = labelStyle.isEnabled() && columnHeaders.size() > 0;
      boolean isCategoryPaths = categoryPaths != null && categoryPaths.length > 0 && columnHeaders.size() > 0 || isColumnHeader;
      // A locked axis takes its maximum as the slot count.
      if(axis.locked) {
         intervals = (int)axis.getMaximum();
      }

      int seriesCount;
      if(!axis.isActive() && !axisSpec.isCrossBetween()) {
         seriesCount = intervals - 1;
         if(seriesCount == 0) {
            seriesCount = 1;
         }
      } else {
         seriesCount = intervals;
      }

      // Pixels per slot, over the interval count chosen above.
      double categoryLength = (double)labelArea.getWidth() / seriesCount;
      Size2 boundingBox = new Size2(axis.paddingY, axis.paddingX);
      // last drawn tick positions, so ticks closer than half a line width are not drawn twice
      float lastMajorTick = -1.0F;
      float lastMinorTick = -1.0F;

      int next;
      for(int index = 0; index < intervals; index = next) {
         next = index + 1;
         double startPos = next * categoryLength;
         double endPos;
         // On ticks the label start moves back half a slot, so slot centres fall on ticks. With
         // 300 px and 3 slots between ticks, slot 0 spans 0 to 100, with its centre at 50 and its
         // tick at 100.
         if(!axis.isActive() && !axis.getSpec().isCrossBetween()) {
            endPos = startPos - categoryLength / 2.0D;
         } else {
            endPos = startPos;
         }

         float tickPos;
         float labelStart;
         double labelCenter;
         if(!axis.isReversed()) {
            tickPos = (float)(labelArea.getX() + startPos);
            labelStart = (float)(labelArea.getX() + endPos - categoryLength);
            labelCenter = labelArea.getX() + startPos - categoryLength / 2.0D;
         } else {
            tickPos = (float)(labelArea.getX() + labelArea.getWidth() - startPos);
            labelStart = (float)(labelArea.getX() + labelArea.getWidth() - endPos);
            labelCenter = labelArea.getX() + labelArea.getWidth() - startPos + categoryLength / 2.0D;
         }

         float labelCenterX = (float)labelCenter;
         if(axis.getLabelSide() != 0 && index % axis.getPageSize() == 0 && index < axis.children.size()) {
            Color baseStyle = labelStyle.getSettings();
            String formattedLabel;
            Color labelTextStyle;
            if(!isCategoryPaths) {
               formattedLabel = formatLabel(axis, axis.children.get(index));
               labelTextStyle = LabelFormatter.resolveColor(axis.children.get(index), labelStyle.getLabel(), baseStyle);
            } else {
               String seriesName;
               if(index < columnHeaders.size()) {
                  seriesName = ((CategoryEntry)columnHeaders.get(index)).getName();
               } else {
                  seriesName = "";
               }

               boolean seriesLabelBold = index < columnHeaders.size() ? ((CategoryEntry)columnHeaders.get(index)).isBold() : false;
               formattedLabel = LabelFormatter.formatCategory(axis.getSpec().getStyleSettings(), axis.children.get(index), seriesName, seriesLabelBold, axisSpec.isDirty());
               labelTextStyle = LabelFormatter.resolveColor(axis.children.get(index), seriesName, baseStyle);
            }

            String labelText = formattedLabel;
            float labelHeight = axis.paddingX;
            Size hasLabelSize = TextMetrics.measure(canvas, labelText, labelStyle.getRotation(), labelStyle.getFont(), boundingBox, 1, 1);
            if(hasLabelSize.getHeight() < axis.paddingX) {
               labelHeight = hasLabelSize.getHeight();
            }

            double slotCenter = labelStart + categoryLength / 2.0D;
            float labelWidth = axis.paddingY;
            // Unturned labels are centred on the slot centre.
            Rect labelRect = new Rect((float)(slotCenter - labelWidth / 2.0F), labelPosX, labelWidth, labelHeight);
            if(labelStyle.getRotation() != 0 && labelStyle.getRotation() != 90 && labelStyle.getRotation() != -90) {
               // Rotation 255 is drawn as stacked text through TextMetrics.drawStacked; other odd
               // angles go through drawRotatedLabel.
               if(labelStyle.getRotation() == 255) {
                  TextMetrics.drawStacked(canvas, labelText, labelStyle.getFont(), labelTextStyle, labelCenterX, labelPosX, axis.paddingY, axis.paddingX, TextStyle.getDefault());
               } else {
                  drawRotatedLabel(canvas, labelText, new Point(labelCenterX, labelPosY), new Size2(axis.paddingY, labelHeight), labelStyle.getRotation(), labelStyle.getFont(), labelTextStyle, axis.getStepIndex());
               }
            } else if(labelStyle.getRotation() != 90 && labelStyle.getRotation() != -90) {
               drawLabel(canvas, Bounds.fromRect(labelRect), labelText, labelStyle.getRotation(), labelStyle.getFont(), labelTextStyle, 1, 1);
            } else {
               // Upright labels: the box is the turned measure centred on the slot, shifted by
               // half the difference between its height and the unturned text width. In rendering
               // mode 2 a zero unturned measure falls back to the turned height and the font size.
               // Label side 2 also places the box before labelPosY.
               Size hasTextStyle = TextMetrics.measure(canvas, labelText, labelStyle.getRotation(), labelStyle.getFont(), labelRect.getSize(), 1, 1);
               Size2 hasAnchor = MathUtil3.measureText(canvas, labelText, labelStyle.getFont(), new Size2(labelRect.getWidth(), labelRect.getHeight()));
               if(axisSpec.getCanvas().getRenderingMode() == 2 && (hasAnchor.getWidth() == 0.0F || hasAnchor.getHeight() == 0.0F)) {
                  hasAnchor = new Size2(hasTextStyle.getHeight(), labelStyle.getFont().getSize());
               }

               Rect bounds = new Rect((float)(slotCenter - hasTextStyle.getWidth() / 2.0F), labelPosX, hasTextStyle.getWidth(), hasTextStyle.getHeight());
               float rectY;
               if(axis.getLabelSide() == 2) {
                  bounds.setY(labelPosY - hasTextStyle.getHeight());
                  rectY = bounds.getY() + (hasTextStyle.getHeight() - hasAnchor.getWidth()) / 2.0F;
               } else {
                  rectY = bounds.getY() - (hasTextStyle.getHeight() - hasAnchor.getWidth()) / 2.0F;
               }

               bounds.setY(rectY);
               drawLabel(canvas, Bounds.fromRect(bounds), labelText, labelStyle.getRotation(), labelStyle.getFont(), labelTextStyle, 1, 1);
            }
         }

         if(index == 0) {
            float firstTick = !axis.isReversed() ? labelArea.getX() : labelArea.getRight();
            if(firstTick >= labelArea.getX() && firstTick <= labelArea.getX() + labelArea.getWidth()) {
               drawEndCrossTicks(canvas, axis, reversed, firstTick, pos, labelArea);
            }

            float minorTick = !axis.isReversed() ? firstTick - (float)(axis.getHeight() * categoryLength / 2.0D) : firstTick + (float)(axis.getHeight() * categoryLength / 2.0D);
            if(minorTick > labelArea.getX() && minorTick < labelArea.getX() + labelArea.getWidth()) {
               drawTickMarks(canvas, axis, reversed, minorTick, pos, labelArea);
            }
         }

         if(next % axis.getHeight() == 0) {
            // A tick within half a line width of the last one drawn is not drawn again.
            if(tickPos >= labelArea.getX() && tickPos <= labelArea.getX() + labelArea.getWidth() && Math.abs(lastMajorTick - tickPos) > axis.getLineStyle().getStroke().getWidth() / 2.0F) {
               drawEndCrossTicks(canvas, axis, reversed, tickPos, pos, labelArea);
               lastMajorTick = tickPos;
            }

            float minorTick;
            if(!axis.isReversed()) {
               minorTick = tickPos - (float)(axis.getHeight() * categoryLength / 2.0D);
            } else {
               minorTick = tickPos + (float)(axis.getHeight() * categoryLength / 2.0D);
            }

            if(minorTick > labelArea.getX() && minorTick < labelArea.getX() + labelArea.getWidth() && Math.abs(lastMinorTick - minorTick) > axis.getLineStyle().getStroke().getWidth() / 2.0F) {
               drawTickMarks(canvas, axis, reversed, minorTick, pos, labelArea);
               lastMinorTick = minorTick;
            }
         }
      }

      // Levels sit beyond the labels by (level count + 1) paddings plus the band height. For side
      // 3 the first header's height is taken back from that distance.
      if(categoryPaths != null && categoryPaths.length > 0 && columnHeaders.size() > 0 && axis.getLabelSide() != 0) {
         float levelsOffset = (categoryPaths.length + 1) * longestLabelWidth;
         CategoryEntry firstHeader = (CategoryEntry)categoryPaths[0].get(0);
         String headerLabel = LabelFormatter.formatCategory(axis.getSpec().getStyleSettings(), firstHeader.getValue(), firstHeader.getName(), firstHeader.isBold(), axisSpec.isDirty());
         Size headerSize = TextMetrics.measure(axis.getSpec().getCanvas(), headerLabel, 0, labelStyle.getFont(), new Size2(labelArea.getWidth(), labelArea.getHeight()), 1, 1);
         int levelPosition = axis.getLabelSide();
         boolean levelsAbove;
         if(levelPosition == 1) {
            labelPosX = labelArea.getBottom() + levelsOffset + axis.offsetY;
            pos = labelArea.getBottom();
            levelsAbove = false;
         } else if(levelPosition == 2) {
            labelPosX = labelArea.getY() - levelsOffset - axis.offsetY;
            pos = labelArea.getY();
            levelsAbove = true;
         } else if(levelPosition == 3) {
            if(reversed) {
               labelPosX = pos - levelsOffset - axis.offsetY + headerSize.getHeight();
               levelsAbove = true;
            } else {
               labelPosX = pos + levelsOffset + axis.offsetY - headerSize.getHeight();
               levelsAbove = false;
            }
         } else {
            levelsAbove = true;
            pos = 0.0F;
         }

         drawHorizontalLevels(canvas, categoryPaths, !axis.isReversed() ? labelArea.getX() : labelArea.getRight(), labelPosX, longestLabelWidth, levelsAbove, axis, categoryLength, labelStyle, labelAnchor, pos, labelArea, limitValue);
      }
   }

    /**
     * Draws a vertical value axis: the line at f, a label and major tick for each kept child value
     * at its height, then minor ticks and the display-units frame. Labels go left of the bounds
     * (side 1), right of them (2) or beside the line (3, right when flag is set). The frame is
     * placed next to the labels, sized to the bounds and passed to PlotSync. Under auto scale,
     * values are converted back with fromScale for their labels.
     */
    static void paintLabels(Canvas canvas, Axis axis, boolean flag, float f, Bounds bounds, PlotSeries cell) {
        float scaleVal;
        if (MathUtil3.isEmpty(bounds)) {
            return;
        }
        AutoFitTextItem shape = axis.getWorkbook();
        cell.getKind();
        RenderState labelStyle = axis.getAxisHelper();
        PlotSeries p = cell;
        String text = p != null ? p.getNumberFormat() : "";
        boolean useHelper = true;
        if (p != null) {
            useHelper = p.isSourceLinked();
        }
        // The series' number format is used only when labels are enabled and a series is given.
        boolean useCellFormat = (!labelStyle.isEnabled() || p == null) ? false : true;
        int level = 8;
        LineDrawer.drawLine(canvas, f, bounds.getTop(), f, bounds.getBottom(), axis.getFillFormat());
        DisplayUnits rendererHost = axis.getRendererHost();
        // Gap between line and labels: twice computeCount() plus the left pad.
        float labelGap = (axis.computeCount() * 2) + axis.getLeftPad();
        float halfLabelHeight = axis.offsetY / 2.0f;
        int count = axis.getLabelSide();
        // place the label area according to the axis position
        if (count == 1) {
            scaleVal = bounds.getStart() - axis.offsetX;
            rendererHost.getPlotFrame().frame.setX(((int) scaleVal) - rendererHost.getPlotFrame().frame.getExtent());
        } else if (count == 2) {
            scaleVal = bounds.getEnd() + labelGap;
            rendererHost.getPlotFrame().frame.setX((int) (scaleVal + axis.offsetX));
            level = 7;
        } else if (count != 3) {
            scaleVal = 0.0f;
        } else {
            if (!flag) {
                scaleVal = f - axis.offsetX;
                rendererHost.getPlotFrame().frame.setX(((int) scaleVal) - rendererHost.getPlotFrame().frame.getExtent());
            } else {
                scaleVal = f + labelGap;
                rendererHost.getPlotFrame().frame.setX((int) (scaleVal + axis.offsetX));
                level = 7;
            }
        }
        rendererHost.getPlotFrame().frame.setY(bounds.getTop());
        List children = axis.children;
        double scaledMaximum = axis.getScaledMaximum();
        double scaledTickValue = axis.getScaledTickValue();
        double minimumVal = axis.scale(axis.getMajorUnit());
        axis.getScaledSpacing();
        if (!axis.isSelected()) {
            // Not selected: larger values sit higher, at top + (max - value) / (max - tick) ×
            // height. With max 100, tick 0, value 25 and height 400 that is 300 px down.
            for (int i = children.size() - 1; i >= 0; i--) {
                Object obj = children.get(i);
                double g = NumberParser.toDouble(obj);
                double unlog = axis.isAutoScale() ? MathUtil3.fromScale(g) : g;
                // skip ticks that are not a whole step away from their neighbour
                int prevIndex = i - 1;
                // A value is kept only when MathUtil3.remainder of the major unit by the remainder
                // against its neighbour, taken relative to the major unit, stays within epsilon.
                // The first two values test the next neighbour and later ones the previous.
                if (prevIndex > 0) {
                    double remainder = MathUtil3.remainder(minimumVal, Math.abs(MathUtil3.remainder(g, NumberParser.toDouble(children.get(prevIndex)))));
                    double abs = Math.abs(remainder) / minimumVal;
                    if (abs > epsilon) {
                        continue;
                    }
                } else if (i + 1 < children.size()) {
                    double remainder2 = MathUtil3.remainder(minimumVal, Math.abs(MathUtil3.remainder(g, NumberParser.toDouble(children.get(i + 1)))));
                    if (Math.abs(remainder2) / minimumVal > epsilon) {
                        continue;
                    }
                }
                double origin = bounds.getTop();
                float length = (float) (origin + (((scaledMaximum - g) / (scaledMaximum - scaledTickValue)) * bounds.getHeight()));
                if (axis.getLabelSide() != 0) {
                    // Percent axes show value / 100 with a '0%' format.
                    if (axis.isPercent()) {
                        unlog /= 100.0d;
                        text = "0%";
                    }
                    // Non-log values are scaled to the display units by 10 to the scale power.
                    if (!axis.isAutoScale()) {
                        unlog *= Math.pow(10.0d, axis.getRendererHost().getScalePower());
                    }
                    Color settings = labelStyle.getSettings();
                    String label;
                    Color styleSettings;
                    if (useCellFormat) {
                        label = LabelFormatter.format(axis.getWorkbook().getStyleSettings(), Double.valueOf(unlog), text, useHelper, shape.isDirty());
                        styleSettings = LabelFormatter.resolveColor(Double.valueOf(unlog), text, settings);
                    } else {
                        label = formatLabel(axis, Double.valueOf(unlog));
                        styleSettings = LabelFormatter.resolveColor(Double.valueOf(unlog), labelStyle.getLabel(), settings);
                    }
                    drawStyledLabel(canvas, Bounds.fromRect(new Rect(scaleVal, length - halfLabelHeight, axis.offsetX - labelGap, axis.offsetY)), label, labelStyle.getEffectiveValue(), labelStyle.getSurface(), styleSettings, level, 1, TextStyle.getDefault());
                }
                drawEndTicks(canvas, axis, flag, f, length);
            }
        } else {
            // Selected: values run from the top, at top + (value - tick) / (max - tick) × height,
            // on the unscaled tick value and maximum.
            for (int i = 0; i < children.size(); i++) {
                Object obj = children.get(i);
                double g = NumberParser.toDouble(obj);
                double unlog = axis.isAutoScale() ? MathUtil3.fromScale(g) : g;
                int prevIndex = i - 1;
                if (prevIndex > 0) {
                    double remainder = MathUtil3.remainder(minimumVal, Math.abs(MathUtil3.remainder(g, NumberParser.toDouble(children.get(prevIndex)))));
                    double abs = Math.abs(remainder) / minimumVal;
                    if (abs > epsilon) {
                        continue;
                    }
                } else if (i + 1 < children.size()) {
                    double remainder2 = MathUtil3.remainder(minimumVal, Math.abs(MathUtil3.remainder(g, NumberParser.toDouble(children.get(i + 1)))));
                    if (Math.abs(remainder2) / minimumVal > epsilon) {
                        continue;
                    }
                }
                double origin = bounds.getTop();
                float length = (float) (origin + (((g - axis.getTickValue()) / (axis.getMaximum() - axis.getTickValue())) * bounds.getHeight()));
                if (axis.getLabelSide() != 0) {
                    if (axis.isPercent()) {
                        unlog /= 100.0d;
                        text = "0%";
                    }
                    if (!axis.isAutoScale()) {
                        unlog *= Math.pow(10.0d, axis.getRendererHost().getScalePower());
                    }
                    Color settings = labelStyle.getSettings();
                    String label;
                    Color styleSettings;
                    if (useCellFormat) {
                        label = LabelFormatter.format(axis.getWorkbook().getStyleSettings(), Double.valueOf(unlog), text, useHelper, shape.isDirty());
                        styleSettings = LabelFormatter.resolveColor(Double.valueOf(unlog), text, settings);
                    } else {
                        label = formatLabel(axis, Double.valueOf(unlog));
                        styleSettings = LabelFormatter.resolveColor(Double.valueOf(unlog), labelStyle.getLabel(), settings);
                    }
                    Bounds index = Bounds.fromRect(new Rect(scaleVal, length - halfLabelHeight, axis.offsetX - labelGap, axis.offsetY));
                    int effectiveValue = labelStyle.getEffectiveValue();
                    Dash surface = labelStyle.getSurface();
                    TextStyle textStyle = TextStyle.getDefault();
                    drawStyledLabel(canvas, index, label, effectiveValue, surface, styleSettings, level, 1, textStyle);
                }
                drawEndTicks(canvas, axis, flag, f, length);
            }
        }
        // The frame size must be set before PlotSync draws the units label in it.
        drawRepeatedTicks(canvas, axis, flag, f, bounds.getTop(), bounds.getBottom());
        rendererHost.getPlotFrame().frame.setWidth(bounds.getWidth());
        rendererHost.getPlotFrame().frame.setHeight(bounds.getHeight());
        PlotSync.sync(axis.getWorkbook(), rendererHost);
    }

    /**
     * Draws text turned by orientation degrees about position, laid out in the width that a turned
     * box of rectWidth allows. alignMode 0 and 3 hang the text off the point on a side set by the
     * sign of orientation; mode 1 ends the text at the point, and any other mode starts it there.
     * The graphics state is saved first and restored at the end, and the brush is disposed in a
     * finally block.
     */
    static void drawRotatedLabel(Canvas canvas, String str, Point position, Size2 rectWidth, int orientation, Dash surface, Color textStyle, int alignMode) {
        float maxWidth;
        float offsetX = 0.0f;
        float offsetY = 0.0f;
        GraphicsState state = canvas.getGraphicsState();
        Brush brush = new Brush(textStyle);
        try {
            TextStyle settings = new TextStyle(TextStyle.getDefault());
            settings.setLineAlignment(0);
            Size2 measured = canvas.measureText(str, surface);
            // The variable named cos holds the angle as a fraction of 180 degrees; radians is the
            // angle itself.
            double cos = Math.abs(orientation) / 180.0d;
            double radians = cos * 3.141592653589793d;
            // Width of the turned text's bounding box. When it exceeds the allowed width, the text
            // box shrinks to fit. A 100 × 10 label at 45 degrees needs about 77.8 px, so 60 px
            // allows (60 - 7.07) / 0.707, about 74.9 px of text.
            float scaledWidth = (float) ((measured.getWidth() * Math.cos(radians)) + (measured.getHeight() * Math.sin(radians)));
            if (scaledWidth <= rectWidth.getWidth()) {
                maxWidth = measured.getWidth();
            } else {
                maxWidth = (float) ((rectWidth.getWidth() - (measured.getHeight() * Math.sin(radians))) / Math.cos(radians));
            }
            // Small nudges: 40 % of the text height along each turned axis, and a tenth of it as a
            // gap from the point.
            float shiftX = (float) (measured.getHeight() * 0.8d * Math.sin(radians)) / 2.0f;
            float height = (float) (measured.getHeight() * 0.8d * Math.cos(radians)) / 2.0f;
            float gapX = measured.getHeight() * 0.1f;
            canvas.translate(position.getX(), position.getY());
            canvas.rotate(-orientation);
            Rect.empty();
            Rect bounds;
            // In modes 0 and 3 the text is also raised by half its height, so its middle row
            // passes through the point.
            if (alignMode == 0) {
                if (orientation > 0) {
                    bounds = new Rect(-maxWidth, offsetX, maxWidth, measured.getHeight());
                    settings.setAlignment(2);
                    canvas.translate(-gapX, height);
                } else {
                    bounds = new Rect(offsetX, offsetX, maxWidth, measured.getHeight());
                    settings.setAlignment(0);
                    canvas.translate(gapX, height);
                }
                bounds.setY(bounds.getY() - (measured.getHeight() / 2.0f));
            } else if (alignMode == 3) {
                if (orientation < 0) {
                    bounds = new Rect(-maxWidth, offsetX, maxWidth, measured.getHeight());
                    settings.setAlignment(2);
                    canvas.translate(-gapX, -height);
                } else {
                    bounds = new Rect(offsetX, offsetX, maxWidth, measured.getHeight());
                    settings.setAlignment(0);
                    canvas.translate(gapX, -height);
                }
                bounds.setY(bounds.getY() - (measured.getHeight() / 2.0f));
            } else if (alignMode == 1) {
                bounds = new Rect(-maxWidth, -(measured.getHeight() / 2.0f), maxWidth, measured.getHeight());
                settings.setAlignment(2);
                canvas.translate(-shiftX, offsetY);
            } else {
                bounds = new Rect(offsetX, -(measured.getHeight() / 2.0f), maxWidth, measured.getHeight());
                settings.setAlignment(0);
                canvas.translate(shiftX, offsetY);
            }
            bounds.setHeight(bounds.getHeight() + 3.0f);
            canvas.drawText(str, surface, brush, bounds, settings);
        } finally {
            brush.dispose();
        }
        canvas.restoreState(state);
    }

    /**
     * Draws multi-level category labels in rows beside a horizontal axis. Each entry of a level is
     * centred over its leaf count times offsetFactor, with a divider from labelHeight (the y of
     * the axis) to the row at the entry's start and one after the last. Unless the level is 2,
     * each entry also gets dividers for its children. Rows step by the tallest label of the row
     * plus levelHeight, toward larger y when labelWithin and smaller y otherwise. flag decides
     * whether the measuring box is cut along the height or the width.
     */
    private static void drawHorizontalLevels(Canvas canvas, ArrayList[] levels, float firstX, float y, float levelHeight, boolean labelWithin, Axis axis, double offsetFactor, RenderState labelStyle, int orientation, float labelHeight, Bounds bounds, boolean flag) {
        AutoFitTextItem shape = axis.getWorkbook();
        for (int i = 0; i < levels.length; i++) {
            List level = levels[i];
            Size2 pt = new Size2(0.0f, 0.0f);
            if (flag) {
                pt.setHeight(bounds.getHeight() / level.size());
                pt.setWidth(bounds.getWidth() * 0.5f);
            } else {
                pt.setWidth(bounds.getWidth() / level.size());
                pt.setHeight(bounds.getHeight() * 0.5f);
            }
            Size tr = measureLabelList(canvas, level, 0, labelStyle, pt);
            float currentX = firstX;
            for (int j = 0; j < level.size(); j++) {
                CategoryEntry entry = (CategoryEntry) level.get(j);
                String str = LabelFormatter.format(axis.getWorkbook().getStyleSettings(), entry.getText(), entry.getFormat(), entry.isDate(), shape.isDirty());
                // With offsetFactor 50, an entry of 3 leaves spans 150 px and is centred 75 px
                // from its start.
                float span = (float) (countLeaves(entry) * offsetFactor);
                float centerX = !axis.isSelected() ? currentX + (span / 2.0f) : currentX - (span / 2.0f);
                float labelX = (centerX - (tr.getWidth() / 2)) - 0.0f;
                // With labelWithin the label hangs from y; otherwise it ends at y.
                float labelY = labelWithin ? y : y - tr.getHeight();
                drawLabel(canvas, Bounds.fromRect(new Rect(labelX, labelY, tr.getWidth(), tr.getHeight())), str, 0, labelStyle.getSurface(), labelStyle.getSettings(), 1, orientation);
                // Divider at the start of the entry, running from the axis to the row.
                LineDrawer.drawLine(canvas, currentX, labelHeight, currentX, y, axis.getFillFormat());
                if (axis.getLevel() != 2) {
                    float rowHeight = levelHeight + tr.getHeight();
                    drawVerticalGuides(canvas, entry.getChildren(), currentX, labelHeight, labelWithin ? rowHeight + y : y - rowHeight, labelWithin, axis, offsetFactor);
                }
                if (!axis.isSelected()) {
                    currentX += span;
                } else {
                    currentX -= span;
                }
            }
            LineDrawer.drawLine(canvas, currentX, labelHeight, currentX, y, axis.getFillFormat());
            // The next row moves past the tallest label and the level gap.
            float rowHeight = tr.getHeight() + levelHeight;
            if (labelWithin) {
                y += rowHeight;
            } else {
                y -= rowHeight;
            }
        }
    }

    /**
     * Draws multi-level category labels in columns beside a vertical axis. Each entry is turned 90
     * degrees and centred on its leaf count times offsetFactor, counting from labelPadX toward
     * smaller y (larger when selected). firstY and offsetY act as x positions, and labelPadX is
     * the starting y. Dividers run from firstY to the column at each entry's start and after the
     * last. Columns step by the last measured label's width plus labelWidth, toward larger x when
     * labelWithin.
     */
    private static void drawVerticalLevels(Canvas canvas, ArrayList[] levels, boolean labelWithin, Axis axis, RenderState labelStyle, double offsetFactor, Bounds bounds, float labelWidth, float firstY, float offsetY, float labelPadX) {
        AutoFitTextItem shape = axis.getWorkbook();
        for (int i = 0; i < levels.length; i++) {
            Size tr = new Size(0, 0);
            List level = levels[i];
            float currentY = labelPadX;
            for (int j = 0; j < level.size(); j++) {
                CategoryEntry entry = (CategoryEntry) level.get(j);
                // The entry spans its leaf count of slots, for example 2 leaves at 40 px give 80
                // px.
                float span = (float) (countLeaves(entry) * offsetFactor);
                String str = LabelFormatter.format(axis.getWorkbook().getStyleSettings(), entry.getText(), entry.getFormat(), entry.isDate(), shape.isDirty());
                tr = TextMetrics.measure(axis.getWorkbook().getCanvas(), str, 90, labelStyle.getSurface(), new Size2(bounds.getWidth(), span), 1, 1);
                float labelX = labelWithin ? offsetY : offsetY - tr.getWidth();
                // Centre of the entry's span along the axis.
                float centerY = !axis.isSelected() ? currentY - (span / 2.0f) : currentY + (span / 2.0f);
                float labelY = centerY - (tr.getHeight() / 2);
                drawLabel(canvas, Bounds.fromRect(new Rect(labelX, labelY, tr.getWidth(), tr.getHeight())), str, 90, labelStyle.getSurface(), labelStyle.getSettings(), 1, 9);
                LineDrawer.drawLine(canvas, firstY, currentY, offsetY, currentY, axis.getFillFormat());
                if (axis.getLevel() != 2) {
                    float columnWidth = labelWidth + tr.getWidth();
                    float guideEnd = labelWithin ? columnWidth + offsetY : offsetY - columnWidth;
                    drawHorizontalGuides(canvas, entry.getChildren(), firstY, guideEnd, currentY, axis, offsetFactor);
                }
                if (!axis.isSelected()) {
                    currentY -= span;
                } else {
                    currentY += span;
                }
            }
            LineDrawer.drawLine(canvas, firstY, currentY, offsetY, currentY, axis.getFillFormat());
            // tr holds the size of the level's last entry at this point.
            float lastWidth = tr.getWidth();
            if (labelWithin) {
                offsetY = offsetY + lastWidth + labelWidth;
            } else {
                offsetY = offsetY - lastWidth - labelWidth;
            }
        }
    }

    /**
     * Decides which overhang rule the sizing methods use: true gives both scale fields half the
     * band. Hidden or scale-3 axes give false. Types 1 and 3 and chart types 60 and 12 give true.
     * Otherwise an active axis, a nonzero effective rotation, or chart type 57 or 59 gives false.
     */
    static boolean isLabelVisible(Axis axis, PlotSeries cell) {
        if (!axis.isDisplayed() || axis.getScale() == 3) {
            return false;
        }
        if (axis.getType() == 1 || axis.getType() == 3 || cell.getChartType() == 60 || cell.getChartType() == 12) {
            return true;
        }
        if (axis.isActive()) {
            return false;
        }
        if (axis.getAxisHelper().getEffectiveValue() != 0) {
            return false;
        }
        if (cell.getChartType() == 57 || cell.getChartType() == 59) {
            return false;
        }
        return true;
    }

    /**
     * Like dateDifference, but a month or year count rises by one when serial1 passes the same day
     * of its period. Months rise when serial1's day is later; years rise unless both its month and
     * its day are not later. With months, 10 January to 15 March gives 3, while 10 January to 10
     * March gives 2. Days are a plain difference.
     */
    static int dateUnitDistance(int unit, int serial1, int serial2, boolean date1904) {
        CalendarDate value1 = MathUtil3.toDate(serial1, date1904);
        CalendarDate value2 = MathUtil3.toDate(serial2, date1904);
        int diff;
        if (unit == 1) {
            diff = serial1 - serial2;
        } else {
            if (unit == 2) {
                diff = ((value1.getYear() - value2.getYear()) * 12) + value1.getMonth() - value2.getMonth();
                if (value1.getDay() - value2.getDay() <= 0) {
                    return diff;
                }
            } else {
                diff = value1.getYear() - value2.getYear();
                if (value1.getMonth() - value2.getMonth() <= 0 && value1.getDay() - value2.getDay() <= 0) {
                    return diff;
                }
            }
            diff++;
        }
        return diff;
    }

    /**
     * Smallest label step implied by the blank entries of a time-scale category list. It is 1 when
     * the list is not time-scale, has a single entry, or a gap gives a step of 1. Blanks before
     * the first text and after each text are counted. At each later text the step is 1 + 2 ×
     * min(blanks before, half the blanks after), rounded.
     */
    private static int computeLabelStep(Axis axis) {
        AutoFitTextItem shape = axis.getWorkbook();
        List children;
        boolean timeScale;
        if (axis.getType() == 0) {
            children = shape.getSheetList().getChildren();
            shape.getSheetList().prepareChildren();
            timeScale = shape.getSheetList().timeScale;
        } else {
            children = shape.getSheetList().getChildrenAlt();
            shape.getSheetList().prepareChildrenAlt();
            timeScale = shape.getSheetList().altTimeScale;
        }
        boolean first = true;
        int step = Integer.MAX_VALUE;
        float leftCount = 0.0f;
        float rightCount = 0.0f;
        // For 'A', four blanks, 'B': the first text at index 0 sets the leading count to 100, so
        // the step is 1 + 2 × min(100, 2) = 5.
        if (timeScale && children.size() != 1) {
            for (int i = 0; i < children.size(); i++) {
                CategoryEntry entry = (CategoryEntry) children.get(i);
                if (entry.getText() == null || entry.getText().equals("")) {
                    if (!first) {
                        rightCount++;
                    } else {
                        leftCount++;
                    }
                } else if (!first) {
                    if (i == children.size()) {
                        rightCount = 100.0f;
                    }
                    // After each text the smaller count carries over as the count on both sides of
                    // the next gap.
                    float f = rightCount / 2.0f;
                    float skip = leftCount < f ? leftCount : f;
                    leftCount = skip;
                    int gapStep = MathUtil3.roundToInt((double) (1.0f + skip + skip));
                    if (gapStep <= 1) {
                        return 1;
                    }
                    if (gapStep < step) {
                        step = gapStep;
                    }
                    rightCount = skip;
                } else {
                    if (i == 0) {
                        leftCount = 100.0f;
                    }
                    if (leftCount > 0.0f) {
                        first = false;
                    } else {
                        return 1;
                    }
                }
            }
            if (step != Integer.MAX_VALUE) {
                return step;
            }
            return 1;
        }
        return 1;
    }

	/**
	 * Sizes the label band of an axis (horizontal, or vertical when paintOnlyBetween) and returns
	 * it, fixing the page size and possibly the fixed rotation. It stores the tallest label in
	 * paddingX and the widest in paddingY, the band in offsetX/offsetY, the pending gap, and the
	 * end overhangs in scaleX/scaleY. Category axes (type 0) use the label corners and category
	 * captions; others use the label edges. Three branches measure: auto rotation, fixed 0 or plus
	 * or minus 90, and any other fixed angle.
	 */
	static Size placeLabels(final Canvas canvas, final Axis axis,
			final Bounds realBounds, final int aMaxLabels,
			final boolean paintOnlyBetween, PlotSeries grid) {
		int maxLabels;
		float spaceX;
		float spaceY;
		String text;
		ArrayList base = (ArrayList) axis.children.clone();
		final RenderState ad = axis.getAxisHelper();
		// Hidden, scale 3, no labels or empty bounds give a zero size with the axis untouched.
		if (!axis.isDisplayed() || axis.getScale() == 3
				|| base.size() == 0
				|| MathUtil3.isEmpty(realBounds)) {
			return new Size(0, 0);
		}
		final AutoFitTextItem acd = axis.getWorkbook();
		final Axis aa = acd.getLeftEdgeHandle();
		final boolean dateFromHandle = aa.getTickValue() == aa.getRawValue();
		// With a negative handle, labels exist only for scale 2 with the crossing off the tick
		// value; every other negative-handle case returns a zero size.
		if (acd.getHandleSize() < 0 && (acd.getHandleSize() >= 0
				|| dateFromHandle || axis.getScale() != 2)) {
			return new Size(0, 0);
		}
		Point[] calculateWhiteProp;
		boolean checkTrim;
		if (axis.getType() == 0) {
			checkTrim = true;
			calculateWhiteProp = AxisGeometry.computeLabelCorners(acd);
		} else {
			checkTrim = false;
			calculateWhiteProp = AxisGeometry.computeLabelEdges(acd);
		}
		boolean isDateAxis = false;
		// Date category axes turn grouping off and start from page size 1.
		if (checkTrim && axis.getLimit() == 2) {
			isDateAxis = true;
			axis.setGrouped(false);
			axis.setPageSize(1);
		}
		final boolean horizontalAxisFlag = calculateWhiteProp[0].getY() == calculateWhiteProp[1]
				.getY();
		// Slot count: the date span in base units (plus one between ticks), the label count minus
		// one on ticks, or the count itself. Value axes use one slot per label.
		if (checkTrim) {
			final boolean border = axis.isActive() || acd.isSelected();
			if (isDateAxis) {
				final int orgX = (int) acd.getHandleTop().getMaximum();
				final int orgY = (int) acd.getHandleTop().getTickValue();
				final int pageSize = axis.getOrder();
				if (border) {
					maxLabels = dateDifference(pageSize, orgX, orgY,
							axis.getWorkbook().isDirty()) + 1;
				} else {
					maxLabels = dateDifference(pageSize, orgX, orgY,
							axis.getWorkbook().isDirty());
					if (maxLabels == 0) {
						maxLabels = 1;
					}
				}
			} else if (!border) {
				maxLabels = aMaxLabels - 1;
				if (maxLabels == 0) {
					maxLabels = 1;
				}
			} else {
				maxLabels = aMaxLabels;
			}
		} else {
			maxLabels = base.size();
		}
		// Per-slot distances, unsigned: endpoints 400 px apart horizontally with 8 slots give 50
		// px in x and 0 in y.
		spaceX = calculateWhiteProp[1].getX() - calculateWhiteProp[0].getX();
		spaceX = Math.abs(spaceX / maxLabels);
		spaceY = calculateWhiteProp[1].getY() - calculateWhiteProp[0].getY();
		spaceY = Math.abs(spaceY / maxLabels);

		// heights
		if (checkTrim && paintOnlyBetween) {
			// A vertical category axis cuts the alignment width into its slots.
			spaceY = acd.getAlignmentManager().getWidth()
					/ (float) maxLabels;
			spaceX = 0;
		}

		double slope;
		double degrees;

		if (calculateWhiteProp[1].getX() == calculateWhiteProp[0].getX()) {
			slope = Math.PI / 2.0D;
		} else {
			slope = Math.abs((calculateWhiteProp[0].getY() - calculateWhiteProp[1].getY())
					/ (calculateWhiteProp[1].getX() - calculateWhiteProp[0]
							.getX()));
			slope = Math.atan(slope);
		}

		degrees = slope * 180 / Math.PI;

		degrees = AngleUtil.normalizeAngle(degrees);

		final boolean validAngle = degrees <= angleLimit;
		// Auto rotation is turned off (fixed 0) for a category axis that is exactly horizontal or
		// steeper than angleLimit, and for a steep value axis. It stays on only for flat value
		// axes and for category axes that are flat but not exactly horizontal.
		if (ad.isAuto()) {
			if (checkTrim) {
				if (horizontalAxisFlag || !validAngle) {
					ad.setAuto(false);
					ad.setFixedValue(0);
				}
			} else if (!validAngle) {
				ad.setAuto(false);
				ad.setFixedValue(0);
			}
		}
		int pageSizeN = 0;
		// pageSizeN is the smallest step from blank category entries, used when it exceeds the
		// page size.
		pageSizeN = computeLabelStep(axis);
		final float correction = 1;
		final ArrayList arr = acd.getChildList().getPrimaryLabels();

		final ArrayList h[] = acd.getChildList().getSeriesLists();
		final boolean CATEGORIES = acd.getChildList().categoryMode;
		// Series levels apply to category axes with series lists and categories.
		final boolean ser = checkTrim && h != null && h.length > 0
				&& arr.size() > 0;
		float scaleFactor = 0;

		scaleFactor = ScaleCalc.computeScale(acd, paintOnlyBetween);

		boolean applyLabels;
		// Category captions apply when they are enabled and categories exist, or whenever series
		// lists and categories exist.
		if (checkTrim) {
			applyLabels = ad.isEnabled() && arr.size() > 0;
			if (h != null && h.length > 0 && arr.size() > 0) {
				applyLabels = true;
			}
		} else {
			applyLabels = false;
		}
		Size2 labelSize = new Size2(0f, 0f);
		// widest and highest label, half sizes of the last and first label
		int areaWidth = 0;
		int areaHeight = 0;
		int lastOverhang = 0;
		int firstOverhang = 0;
		if (ad.isAuto()) {
			Size ds = TextMetrics.measureText(canvas, "a",
					ad.getSurface());
			// Widest label text, the target for page-size growth and for the padding share.
			float maxWidth = maxLabelWidth(canvas, axis, grid);
			float amount = 0.55f;
			while (true) {
				// Horizontal or flat axes: the box is as wide as the larger of pageSizeN and the
				// page size in slots, and a share of the bounds high. Steep axes get half the
				// bounds width and that many slots of height.
				if (!paintOnlyBetween) {
					int ps = axis.getPageSize();
					if (pageSizeN > ps) {
						if (horizontalAxisFlag || validAngle) {
							labelSize.setWidth(pageSizeN * spaceX);
							labelSize.setHeight(realBounds.getHeight()
									* amount);
						} else {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(pageSizeN * spaceY);
						}
					} else {
						if (horizontalAxisFlag || validAngle) {
							labelSize.setWidth(axis.getPageSize() * spaceX);
							labelSize.setHeight(realBounds.getHeight()
									* amount);
						} else {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(axis.getPageSize() * spaceY);
						}
					}
					if (axis.getAxisHelper().isAuto()) {
						if (Math.abs(ad.getFixedValue()) == 0) {
							if (horizontalAxisFlag) {
								// Zero-width slots show a single label: the page size jumps to the
								// label count and the box takes half the bounds width.
								if (labelSize.getWidth() == 0) {
									axis.setPageSize(base.size());
									labelSize.setWidth(
											realBounds.getWidth() * .5f);
								} else if ((labelSize.getWidth() < maxWidth)
										&& (axis.getPageSize() < base
												.size())) {
									// Too narrow on a horizontal line: a category axis shows fewer
									// labels (page size + 1). A value axis turns its labels to 90
									// and also grows the page size when even a character height
									// does not fit.
									if (checkTrim) {
										axis.setPageSize(
												axis.getPageSize() + 1);
										continue;
									}
									ad.setFixedValue(90);
									if (labelSize.getWidth() < ds.getHeight()) {
										axis.setPageSize(
												axis.getPageSize() + 1);
									}
									continue;
								}
							} else if (validAngle) {
								// Flat but not horizontal: too narrow turns labels to 90, growing
								// the page size when a character height does not fit.
								if (labelSize.getWidth() < maxWidth
										&& axis.getPageSize() < base.size()) {
									ad.setFixedValue(90);
									if (labelSize.getWidth() < ds.getHeight()) {
										axis.setPageSize(axis.getPageSize() + 1);
									}
									continue;
								}
							} else if (labelSize
									.getHeight() < ds.getHeight()) {
								// Steep: grow the page size while the slot is shorter than a
								// character.
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}

						} else if (Math.abs(ad.getFixedValue()) == 90) {
							// Upright labels need the slot to be at least a character height wide.
							if (labelSize.getWidth() < ds.getHeight()
									&& axis.getPageSize() < base.size()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}
						}
					}
				} else {
					// Vertical axis: the box is the page size in slots high and a share of the
					// bounds wide. The page size grows while a character height (at 0) or the
					// widest text (at 90) does not fit.
					labelSize.setHeight(axis.getPageSize() * spaceY);
					labelSize.setWidth(realBounds.getWidth() * amount);
					if (axis.getAxisHelper().isAuto()) {
						if (Math.abs(ad.getFixedValue()) == 0) {
							if (labelSize.getHeight() < ds.getHeight()
									&& axis.getPageSize() < base.size()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}
						} else if (Math.abs(ad.getFixedValue()) == 90) {
							if (labelSize.getHeight() < maxWidth
									&& axis.getPageSize() < base.size()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}
						}
					}
				}
				firstOverhang = 0;
				lastOverhang = 0;
				areaWidth = 0;
				areaHeight = 0;
				for (int i = 0; i < base.size(); i++) {
					if (i == 0) {
						// Pending gap: width of 'a' × helper limit / scale factor, rounded to an
						// int.
						axis.getAxisHelper().setPending(MathUtil3
								.roundToInt((double) (ds.getWidth()
										* axis.getAxisHelper()
												.getLimit() / scaleFactor)));
					}
					text = formatLabel(axis, base.get(i));
					if (checkTrim && applyLabels) {
						// Date axes in category mode take the caption of the first category whose
						// key matches the value. Others take the caption at the same index, empty
						// past the end.
						if (isDateAxis && CATEGORIES) {
							for (CategoryEntry categoryEntry : (ArrayList<CategoryEntry>) arr) {
								if (AngleUtil.normalize(categoryEntry.getKey(),
										acd.isDirty()) == NumberParser
												.toKey(base.get(i))) {
									String str = categoryEntry.getLabel();
									boolean template = categoryEntry.isFlagged();
									text = LabelFormatter.formatCategory(axis
											.getWorkbook().getStyleSettings(),
											base.get(i), str, template, acd.isDirty());

									break;
								}
							}
						} else {
							String str;
							if (i < arr.size()) {
								str = ((CategoryEntry) arr.get(i)).getLabel();
							} else {
								str = "";
							}
							boolean template;
							if (i < arr.size()) {
								template = ((CategoryEntry) arr.get(i))
										.isFlagged();
							} else {
								template = false;
							}

							text = LabelFormatter.formatCategory(
									axis.getWorkbook().getStyleSettings(),
									base.get(i), str, template, acd.isDirty());
						}
					}
					Size overallBounds = new Size(0, 0);
					// Series levels add 1 px to the box, and the same test stops the loop after
					// the first label.
					if (ser && ad.getFixedValue() == 0 && !paintOnlyBetween) {
						labelSize.setWidth(labelSize.getWidth() + correction);
					}
					overallBounds = TextMetrics.measureText(canvas, text,
							ad.getFixedValue(),
							ad.getSurface(), labelSize,
							1, 1);
					if (overallBounds.getWidth() > areaWidth) {
						areaWidth = overallBounds.getWidth();
					}
					if (overallBounds.getHeight() > areaHeight) {
						areaHeight = overallBounds.getHeight();
					}
					if (i == 0) {
						// Half of the first and the last label along the axis, kept as the
						// overhangs.
						firstOverhang = (paintOnlyBetween
								? overallBounds.getHeight()
								: overallBounds.getWidth()) / 2;
					}
					if (i == base.size() - 1) {
						lastOverhang = (paintOnlyBetween
								? overallBounds.getHeight()
								: overallBounds.getWidth()) / 2;
					}
					if (ser && i == 0 && ad.getFixedValue() == 0
							&& !paintOnlyBetween) {
						break;
					}
				}
				// paddingX takes the tallest label and paddingY the widest, the reverse of
				// layoutLabels.
				axis.paddingX = areaHeight;
				axis.paddingY = areaWidth;

				// shrink the label box while it is still far larger than the text
				if (paintOnlyBetween) {
					// Vertical: repeat with a smaller share while the box is over twice the label
					// height, the share is above 0.2, and four fifths of the box width still
					// exceed the widest text. From 0.55 the share goes 0.44, 0.352, 0.2816, 0.225
					// and 0.18, where it stops.
					if (!(labelSize.getHeight() / areaHeight > 2.0F)) {
						break;
					}
					if (!(amount > 0.2)
							|| !(labelSize.getWidth() * 4.0F / 5.0F > maxWidth)) {
						break;
					}
				} else if (horizontalAxisFlag || (validAngle
						? !(labelSize.getWidth() / areaWidth > 2.0F) || !(amount > 0.2)
						: !(labelSize.getHeight() / areaHeight > 2.0F) || !(amount > 0.2))) {
					// Horizontal axes stop at once. Flat ones repeat while the box is over twice
					// the label width, steep ones while it is over twice the label height, both
					// only while the share is above 0.2.
					break;
				}
				amount = amount * 4.0F / 5.0F;
			}
			// A reversed axis swaps the overhangs.
			if (axis.isReversed()) {
				int swap = lastOverhang;
				lastOverhang = firstOverhang;
				firstOverhang = swap;
			}
		} else if (ad.getFixedValue() == 0 || Math.abs(ad.getFixedValue()) == 90) {
			// Fixed 0 or plus or minus 90: the same loop with growth rules for fixed angles, which
			// never switch the rotation.
			Size ds = TextMetrics.measureText(canvas, "a",
					ad.getSurface());
			float maxWidth = maxLabelWidth(canvas, axis, grid);
			float amount = 0.55f;
			while (true) {
				int ps = axis.getPageSize();
				if (paintOnlyBetween) {
					labelSize.setHeight(ps * spaceY);
					labelSize.setWidth(realBounds.getWidth() * amount);
					if (axis.getAxisHelper().isAuto()) {
						if (Math.abs(ad.getFixedValue()) == 0) {
							if (labelSize.getHeight() < ds.getHeight()
									&& axis.getPageSize() < base.size()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}
						} else if (Math.abs(ad.getFixedValue()) == 90) {
							if (labelSize.getHeight() < maxWidth
									&& axis.getPageSize() < base.size()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}
						}
					}

				} else {
					if (pageSizeN > ps) {
						if (horizontalAxisFlag || validAngle) {
							labelSize.setWidth(pageSizeN * spaceX);
							labelSize.setHeight(realBounds.getHeight()
									* amount);
						} else {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(pageSizeN * spaceY);
						}
					} else {
						if (horizontalAxisFlag || validAngle) {
							labelSize.setWidth(axis.getPageSize() * spaceX);
							labelSize.setHeight(realBounds.getHeight()
									* amount);
						} else {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(axis.getPageSize() * spaceY);
						}
					}
					if (axis.getAxisHelper().isAuto()) {
						if (Math.abs(ad.getFixedValue()) == 0) {
							if (horizontalAxisFlag) {
								if (labelSize.getWidth() == 0) {
									axis.setPageSize(base.size());
									labelSize.setWidth(
											realBounds.getWidth() * .5f);
								} else {
									if ((labelSize.getWidth() < maxWidth)
											&& (axis.getPageSize() < base
													.size())) {
										axis.setPageSize(
												axis.getPageSize() + 1);
										continue;
									}
								}
							} else if (validAngle) {
								if (labelSize.getWidth() < maxWidth
										&& axis.getPageSize() < base.size()) {
									axis.setPageSize(axis.getPageSize() + 1);
									continue;
								}
							} else if (labelSize.getHeight() < ds.getHeight()
									&& axis.getPageSize() < base.size()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}

						} else if (Math.abs(ad.getFixedValue()) == 90) {
							// Upright labels need a slot at least one character height wide.
							if (horizontalAxisFlag) {
								if (labelSize.getWidth() < ds.getHeight()
										&& axis.getPageSize() < base
												.size()) {
									axis.setPageSize(axis.getPageSize() + 1);
									continue;
								}
							} else if (validAngle) {
								if (labelSize.getWidth() < ds.getHeight()
										&& axis.getPageSize() < base
												.size()) {
									axis.setPageSize(axis.getPageSize() + 1);
									continue;
								}
							} else if (labelSize
									.getWidth() < ds.getHeight()) {
								if (axis.getPageSize() < base.size()) {
									axis.setPageSize(axis.getPageSize() + 1);
									continue;
								}
							}
						}
					}
				}
				areaWidth = 0;
				areaHeight = 0;
				firstOverhang = 0;
				lastOverhang = 0;
				for (int i = 0; i < base.size(); i++) {
					if (i == 0) {
						axis.getAxisHelper().setPending(MathUtil3
								.roundToInt((double) (ds.getWidth()
										* axis.getAxisHelper()
												.getLimit() / scaleFactor)));
					}
					text = formatLabel(axis, base.get(i));
					if (checkTrim && applyLabels) {
						if (isDateAxis && CATEGORIES) {
							for (CategoryEntry categoryEntry : (ArrayList<CategoryEntry>) arr) {
								if (AngleUtil.normalize(categoryEntry.getKey(),
										acd.isDirty()) == NumberParser
												.toKey(
														base.get(i))) {
									String str = categoryEntry.getLabel();
									boolean template = categoryEntry.isFlagged();
									text = LabelFormatter.formatCategory(
											axis.getWorkbook()
													.getStyleSettings(),
											base.get(i), str, template, acd.isDirty());

									break;
								}
							}
						} else {
							String str;
							if (i < arr.size()) {
								str = ((CategoryEntry) arr.get(i))
										.getLabel();
							} else {
								str = "";
							}
							boolean template;
							if (i < arr.size()) {
								template = ((CategoryEntry) arr.get(i))
										.isFlagged();
							} else {
								template = false;
							}

							text = LabelFormatter.formatCategory(
									axis.getWorkbook().getStyleSettings(),
									base.get(i), str, template, acd.isDirty());
						}
					}
					Size overallBounds = new Size(0, 0);
					if (ser && ad.getFixedValue() == 0 && !paintOnlyBetween) {
						labelSize.setWidth(labelSize.getWidth() + correction);
					}
					overallBounds = TextMetrics.measureText(canvas, text,
							ad.getFixedValue(), ad.getSurface(),
							labelSize, 1, 1);
					if (overallBounds.getWidth() > areaWidth) {
						areaWidth = overallBounds.getWidth();
					}
					if (overallBounds.getHeight() > areaHeight) {
						areaHeight = overallBounds.getHeight();
					}
					if (i == 0) {
						firstOverhang = (paintOnlyBetween
								? overallBounds.getHeight()
								: overallBounds.getWidth()) / 2;
					}
					if (i == base.size() - 1) {
						lastOverhang = (paintOnlyBetween
								? overallBounds.getHeight()
								: overallBounds.getWidth()) / 2;
					}
				}
				axis.paddingX = areaHeight;
				axis.paddingY = areaWidth;

				// Same stop rule as the auto branch.
				if (paintOnlyBetween
						? !(labelSize.getHeight() / areaHeight > 2.0F) || !(amount > 0.2)
								|| !(labelSize.getWidth() * 4.0F / 5.0F > maxWidth)
						: horizontalAxisFlag || (validAngle
								? !(labelSize.getWidth() / areaWidth > 2.0F) || !(amount > 0.2)
								: !(labelSize.getHeight() / areaHeight > 2.0F) || !(amount > 0.2))) {
					break;
				}
				amount = amount * 4.0F / 5.0F;
			}
			if (axis.isReversed()) {
				int swap = lastOverhang;
				lastOverhang = firstOverhang;
				firstOverhang = swap;
			}
		} else {
			// rotated labels: each label gets its own box along the axis
			if (paintOnlyBetween) {
				// A vertical axis steps along y, so its slot length replaces the x one.
				spaceX = spaceY;
			}
			Size labelSizeRect = new Size(0, 0);
			lastOverhang = 0;
			firstOverhang = 0;
			areaHeight = 0;
			areaWidth = 0;
			for (int i = 0; i < base.size(); i++) {
				int index = base.size() - 1 - i;
				// Each label's box runs from it to the far end of the alignment extent, less half
				// a slot. Reversal and rotation sign decide whether it is counted from the first
				// or last label, and the floors below keep it at least half the bounds.
				if (paintOnlyBetween) {
					if (axis.isReversed()) {
						if (ad.getFixedValue() > 0) {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(
									acd.getAlignmentManager()
											.getWidth() - i * spaceX
											- spaceX / 2);
						} else {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(
									acd.getAlignmentManager()
											.getWidth() - index * spaceX
											- spaceX / 2);
						}
					} else {
						if (ad.getFixedValue() > 0) {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(
									acd.getAlignmentManager()
											.getWidth() - index * spaceX
											- spaceX / 2);
						} else {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(
									acd.getAlignmentManager()
											.getWidth() - i * spaceX
											- spaceX / 2);
						}
					}
				} else {
					if (axis.isReversed()) {
						if (ad.getFixedValue() <= 0) {
							labelSize.setWidth(
									acd.getAlignmentManager()
											.getHeight() - index * spaceX
											- spaceX / 2);
							labelSize.setHeight(
									realBounds.getHeight() * .5f);
						} else {
							labelSize.setWidth(
									acd.getAlignmentManager()
											.getHeight() - i * spaceX
											- spaceX / 2);
							labelSize.setHeight(
									realBounds.getHeight() * .5f);
						}
					} else {
						if (ad.getFixedValue() > 0) {
							labelSize.setWidth(
									acd.getAlignmentManager()
											.getHeight() - index * spaceX
											- spaceX / 2);
							labelSize.setHeight(
									realBounds.getHeight() * .5f);
						} else {
							labelSize.setWidth(
									acd.getAlignmentManager()
											.getHeight() - i * spaceX
											- spaceX / 2);
							labelSize.setHeight(
									realBounds.getHeight() * .5f);
						}
					}
				}

				if (labelSize.getWidth() < realBounds.getWidth() * .5f) {
					labelSize.setWidth(realBounds.getWidth() * .5f);
				}
				if (labelSize.getHeight() < realBounds.getHeight() * .5f) {
					labelSize.setHeight(realBounds.getHeight() * .5f);
				}

				if (i == 0) {
					Size ds = TextMetrics.measureText(canvas, "a",
							ad.getSurface());
					axis.getAxisHelper().setPending(MathUtil3
							.roundToInt((double) (ds.getWidth()
									* axis.getAxisHelper()
											.getLimit() / scaleFactor)));
				}
				text = formatLabel(axis, base.get(i));
				if (checkTrim && applyLabels) {
					if (isDateAxis && CATEGORIES) {
						for (CategoryEntry categoryEntry : (ArrayList<CategoryEntry>) arr) {
							if (AngleUtil.normalize(categoryEntry.getKey(),
									acd.isDirty()) == NumberParser
											.toKey(
													base.get(i))) {
								String str = categoryEntry.getLabel();
								boolean template = categoryEntry.isFlagged();
								text = LabelFormatter.formatCategory(
										axis.getWorkbook().getStyleSettings(),
										base.get(i), str, template, acd.isDirty());

								break;
							}
						}
					} else {
						String str;
						if (i < arr.size()) {
							str = ((CategoryEntry) arr.get(i)).getLabel();
						} else {
							str = "";
						}
						boolean template;
						if (i < arr.size()) {
							template = ((CategoryEntry) arr.get(i))
									.isFlagged();
						} else {
							template = false;
						}

						text = LabelFormatter.formatCategory(
								axis.getWorkbook().getStyleSettings(),
								base.get(i), str, template, acd.isDirty());
					}
				}

				Size overallBounds = TextMetrics.measureText(canvas, text,
						ad.getFixedValue(), ad.getSurface(),
						labelSize, 1, 1);

				if (overallBounds.getWidth() > areaWidth) {
					areaWidth = overallBounds.getWidth();
				}
				if (overallBounds.getHeight() > areaHeight) {
					areaHeight = overallBounds.getHeight();
				}

				// limit is the largest extent seen so far along the axis.
				int limit = 0;
				if (paintOnlyBetween) {
					limit = areaHeight;
				} else {
					limit = areaWidth;
				}
				switch (axis.getStateCode()) {
				case 0:
					if (axis.isReversed()) {
						if (ad.getFixedValue() > 0) {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > firstOverhang) {
									firstOverhang = (int) bm;
								}
							}
						} else {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > lastOverhang) {
									lastOverhang = (int) bm;
								}
							}
						}
					} else {
						if (ad.getFixedValue() > 0) {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > firstOverhang) {
									firstOverhang = (int) bm;
								}
							}
						} else {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > lastOverhang) {
									lastOverhang = (int) bm;
								}
							}
						}
					}
					break;
				case 1:
					if (axis.isReversed()) {
						if (ad.getFixedValue() > 0) {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > firstOverhang) {
									firstOverhang = (int) bm;
								}
							}
						} else {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > lastOverhang) {
									lastOverhang = (int) bm;
								}
							}
						}
					} else {
						if (ad.getFixedValue() > 0) {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > firstOverhang) {
									firstOverhang = (int) bm;
								}
							}
						} else {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > lastOverhang) {
									lastOverhang = (int) bm;
								}
							}
						}
					}
					break;
				case 2:
					if (axis.isReversed()) {
						if (ad.getFixedValue() < 0) {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > firstOverhang) {
									firstOverhang = (int) bm;
								}
							}
						} else {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > lastOverhang) {
									lastOverhang = (int) bm;
								}
							}
						}
					} else {
						if (ad.getFixedValue() < 0) {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > firstOverhang) {
									firstOverhang = (int) bm;
								}
							}
						} else {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > lastOverhang) {
									lastOverhang = (int) bm;
								}
							}
						}
					}
					break;
				case 3:
					if (axis.isReversed()) {
						if (ad.getFixedValue() < 0) {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > firstOverhang) {
									firstOverhang = (int) bm;
								}
							}
						} else {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > lastOverhang) {
									lastOverhang = (int) bm;
								}
							}
						}
					} else {
						if (ad.getFixedValue() < 0) {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > firstOverhang) {
									firstOverhang = (int) bm;
								}
							}
						} else {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > lastOverhang) {
									lastOverhang = (int) bm;
								}
							}
						}
					}
					break;
				}
			}
			axis.paddingY = areaWidth;
			axis.paddingX = areaHeight;
		}
		if (ser) {
			axis.setPageSize(1);
			int angle = paintOnlyBetween ? 90 : 0;
			for (int i = 0; i < h.length; i++) {
				final List e = h[i];
				if (paintOnlyBetween) {
					labelSize.setHeight(realBounds.getHeight() / e.size());
					labelSize.setWidth(realBounds.getWidth() * .5f);
				} else {
					labelSize.setWidth(realBounds.getWidth() / e.size());
					labelSize.setHeight(realBounds.getHeight() * .5f);
				}
				Size s = measureLabelList(canvas, e, angle, ad, labelSize);
				if (paintOnlyBetween) {
					areaWidth += s.getWidth();
				} else {
					areaHeight += s.getHeight();
				}
			}
		}
		float offsetWidth = axis.offsetX = areaWidth;
		float offsetHeight = axis.offsetY = areaHeight;

		if (isLabelVisible(axis, grid)) {
			if (paintOnlyBetween) {
				axis.scaleX = offsetHeight / 2.0F;
			} else {
				axis.scaleX = offsetWidth / 2.0F;
			}
			axis.scaleY = axis.scaleX;
		} else if (needsRotatedLabels(axis, grid)) {
			axis.scaleX = firstOverhang;
			axis.scaleY = lastOverhang;
		}
		return new Size(areaWidth, areaHeight);
	}

    static void drawAxisTicks(Canvas canvas, Axis axis) {
        if (axis.getSpec().getAlignmentManager().isCollapsed()) {
            return;
        }
        AutoFitTextItem axisSpec = axis.getSpec();
        axisSpec.getAlignmentManager();
        axisSpec.getAlignmentManager();
        Point[] endpoints = AxisGeometry.computeLabelCorners(axisSpec);
        LineDrawer.drawLine(canvas, endpoints[0], endpoints[1], axis.getLine());
        RenderState labelStyle = axis.getLabelStyle();
        PlotSeries cellStyle = axisSpec.getChildList().getCount() > 0 ? axisSpec.getChildList().getCell(0) : null;
        String number_format = cellStyle != null ? cellStyle.getNumberFormat() : "";
        boolean thousands_separator = cellStyle != null ? cellStyle.hasThousandsSeparator() : true;
        boolean sourceLinked = labelStyle.isEnabled() && cellStyle != null;
        float xPos = endpoints[0].getY() + axis.getTickLength();
        axisSpec.getAlignmentManager().getWidth();
        axis.getScaleMax();
        axis.getScaleMin();
        ArrayList list = axis.children;
        double axisMaximum = axis.isLogScale() ? MathUtil3.toLog(axis.getScaleMax()) : axis.getScaleMax();
        double axisMinimum = axis.isLogScale() ? MathUtil3.toLog(axis.getScaleMin()) : axis.getScaleMin();
        double axisIncrement = axis.isLogScale() ? MathUtil3.toLog(axis.getScaleMajorUnit()) : axis.getScaleMajorUnit();
        for (int i = 0; i < axis.children.size(); i++) {
            double doubleValue = (Double) axis.children.get(i);
            double labelValue;
            if (axis.isLogScale()) {
                labelValue = MathUtil3.fromScale(doubleValue);
            } else {
                labelValue = doubleValue;
            }
            if (i - 1 > 0) {
                if (Math.abs(MathUtil3.subtract(doubleValue, NumberParser.toDouble(list.get(i - 1)))) != axisIncrement) {
                    continue;
                }
            } else if (i + 1 < list.size() && Math.abs(MathUtil3.subtract(doubleValue, NumberParser.toDouble(list.get(i + 1)))) != axisIncrement) {
                continue;
            }
            float offset = (float) ((doubleValue - axisMinimum) / (axisMaximum - axisMinimum) * axisSpec.getAlignmentManager().getWidth());
            float labelX = !axis.isReversed() ? endpoints[0].getX() + offset : endpoints[1].getX() - offset;
            if (axis.getScale() != 3) {
                if (axis.isPercent()) {
                    labelValue /= 100.0d;
                    number_format = "0%";
                }
                if (!axis.isLogScale()) {
                    labelValue *= Math.pow(10.0d, axis.getRendererHost().getExponent());
                }
                Color baseStyle = labelStyle.getSettings();
                String label;
                Color textStyle;
                if (sourceLinked) {
                    label = LabelFormatter.formatValue(axis.getSpec().getStyleSettings(), Double.valueOf(labelValue), number_format, thousands_separator, axisSpec.isDirty());
                    textStyle = LabelFormatter.resolveColor(Double.valueOf(labelValue), number_format, baseStyle);
                } else {
                    label = formatLabel(axis, Double.valueOf(labelValue));
                    textStyle = LabelFormatter.resolveColor(Double.valueOf(labelValue), labelStyle.getLabel(), baseStyle);
                }
                drawLabel(canvas, Bounds.fromRect(new Rect(labelX - (axis.offsetX / 2.0f), xPos, axis.offsetX, axis.offsetY)), label, labelStyle.getRotation(), labelStyle.getFont(), textStyle, 1, 9);
            }
        }
        drawAxisExtras(canvas, axis);
    }

    private static void drawGridLines(Canvas canvas, Axis axis, int shift, int divisions) {
        AutoFitTextItem originalObject = axis.getSpec();
        AxisMetrics spec = originalObject.getAlignmentManager();
        if (axis.getMajorTickMark() == 2 && axis.getMinorTickMark() == 2 || !axis.getLine().isEnabled()) {
            return;
        }
        Point[] endpoints = AxisGeometry.computeLabelCorners(originalObject);
        while (true) {
            int majorType = axis.getMajorTickMark();
            boolean majorRight = majorType == 0 || majorType == 1;
            boolean majorLeft = majorType == 0 || majorType == 3;
            int minorType = axis.getMinorTickMark();
            boolean minorRight = minorType == 0 || minorType == 1;
            boolean minorLeft = minorType == 0 || minorType == 3;
            Point start;
            Point end;
            if (axis.isReversed()) {
                start = new Point(endpoints[0].getX(), endpoints[0].getY() - spec.getHeight());
                end = new Point(endpoints[0].getX(), endpoints[0].getY());
            } else {
                start = new Point(endpoints[0].getX(), endpoints[0].getY());
                end = new Point(endpoints[0].getX(), endpoints[0].getY() - spec.getHeight());
            }
            float step = (end.getY() - start.getY()) / divisions;
            float x = start.getX();
            float y = start.getY();
            while (true) {
                if ((!(start.getY() <= y) || !(y <= end.getY())) && (!(start.getY() >= y) || !(y >= end.getY()))) {
                    double pastValue = y;
                    if (MathUtil3.round(pastValue) != MathUtil3.round(start.getY()) && MathUtil3.round(pastValue) != MathUtil3.round(end.getY())) {
                        // Past the last tick: finish the pending minor tick, then repeat once moved right by shift.
                        if (axis.getHeight() * step > end.getY() - start.getY()) {
                            float edgeMinorY = y - axis.getHeight() * step / 2.0f;
                            double edgeMinorValue;
                            if (start.getY() <= edgeMinorY && edgeMinorY <= end.getY() || start.getY() >= edgeMinorY && edgeMinorY >= end.getY()
                                    || MathUtil3.round(edgeMinorValue = edgeMinorY) == MathUtil3.round(start.getY())
                                    || MathUtil3.round(edgeMinorValue) == MathUtil3.round(end.getY())) {
                                if (minorRight) {
                                    LineDrawer.drawLineAt(canvas, x, edgeMinorY, x + axis.getTickLength(), edgeMinorY, axis.getLine());
                                }
                                if (minorLeft) {
                                    LineDrawer.drawLineAt(canvas, x - axis.getTickLength(), edgeMinorY, x, edgeMinorY, axis.getLine());
                                }
                            }
                        }
                        if (shift > 0) {
                            endpoints[0].setX(endpoints[0].getX() + shift);
                            shift = 0;
                            break;
                        }
                        return;
                    }
                }
                double yValue;
                if (start.getY() <= y && y <= end.getY() || start.getY() >= y && y >= end.getY()
                        || MathUtil3.round(yValue = y) == MathUtil3.round(start.getY())
                        || MathUtil3.round(yValue) == MathUtil3.round(end.getY())) {
                    if (majorRight) {
                        LineDrawer.drawLineAt(canvas, x, y, x + axis.getTickLength(), y, axis.getLine());
                    }
                    if (majorLeft) {
                        LineDrawer.drawLineAt(canvas, x - axis.getTickLength(), y, x, y, axis.getLine());
                    }
                }
                float minorY = y - axis.getHeight() * step / 2.0f;
                double minorValue;
                if (start.getY() <= minorY && minorY <= end.getY() || start.getY() >= minorY && minorY >= end.getY()
                        || MathUtil3.round(minorValue = minorY) == MathUtil3.round(start.getY())
                        || MathUtil3.round(minorValue) == MathUtil3.round(end.getY())) {
                    if (minorRight) {
                        LineDrawer.drawLineAt(canvas, x, minorY, x + axis.getTickLength(), minorY, axis.getLine());
                    }
                    if (minorLeft) {
                        LineDrawer.drawLineAt(canvas, x - axis.getTickLength(), minorY, x, minorY, axis.getLine());
                    }
                }
                y += axis.getHeight() * step;
            }
        }
    }

    static void computeLabelOffsets(Canvas canvas, Axis axis, PlotSeries cell, boolean horizontal) {
        if (axis.getScale() == 3) {
            return;
        }
        AutoFitTextItem originalObject = axis.getSpec();
        PlotSeries cellStyle = cell;
        cell.prepare();
        RenderState labelStyle = axis.getLabelStyle();
        String number_format = cellStyle != null ? cellStyle.getNumberFormat() : "";
        boolean thousands_separator = cellStyle != null ? cellStyle.hasThousandsSeparator() : true;
        boolean sourceLinked = labelStyle.isEnabled() && cellStyle != null;
        int insetStart = 0;
        int insetEnd = 0;
        for (int index = 0; index < axis.children.size(); index++) {
            if (index == 0 || index == axis.children.size() - 1) {
                double value = (Double) axis.children.get(index) * Math.pow(10.0d, axis.getRendererHost().getExponent());
                String str;
                if (sourceLinked) {
                    if (axis.isPercent()) {
                        number_format = "0%";
                    }
                    str = LabelFormatter.formatValue(axis.getSpec().getStyleSettings(), Double.valueOf(value), number_format, thousands_separator, originalObject.isDirty());
                } else {
                    str = formatLabel(axis, Double.valueOf(value));
                }
                Size size = TextMetrics.measure(axis.getSpec().getCanvas(), str, labelStyle.getRotation(), labelStyle.getFont(),
                        new Size2(axis.getSpec().getAlignmentManager().getWidth(), axis.getSpec().getAlignmentManager().getHeight()), 1, 1);
                if (index == 0) {
                    if (horizontal) {
                        insetEnd = size.getWidth() / 2;
                    } else {
                        insetStart = size.getHeight() / 2;
                    }
                }
                if (index == axis.children.size() - 1) {
                    if (horizontal) {
                        insetStart = size.getWidth() / 2;
                    } else {
                        insetEnd = size.getHeight() / 2;
                    }
                }
            }
        }
        if (axis.isReversed()) {
            int swap = insetEnd;
            insetEnd = insetStart;
            insetStart = swap;
        }
        axis.labelInsetStart = insetStart;
        axis.labelInsetEnd = insetEnd;
    }

    static void drawRadialLabels2(Canvas canvas, CellGroup cellList, Axis axis, Bounds bounds) {
        if (MathUtil3.isEmpty(bounds)) {
            return;
        }
        if (!axis.isVisible()) {
            return;
        }
        AutoFitTextItem spec = axis.getSpec();
        DataPoint firstCell = cellList.getCell(0);
        RenderState labelStyle = axis.getLabelStyle();
        PlotSeries cellStyle = firstCell.getSeries();
        boolean sourceLinked = labelStyle.isEnabled() && cellStyle != null;
        int spokeCount = AngleUtil.countOf(cellList.getItems());
        double angleStep = 6.283185307179586d / spokeCount;
        double centerX = bounds.getX() + (bounds.getWidth() / 2.0d);
        double centerY = bounds.getY() + (bounds.getHeight() / 2.0d);
        Point center = new Point((float) centerX, (float) centerY);
        double angle = angleStep + 1.5707963267948966d;
        double radius = bounds.getWidth() / 2;
        // Spokes start at the top and go clockwise.
        for (int i = 0; i < spokeCount; i++) {
            angle -= angleStep;
            double cos = Math.cos(angle) * radius;
            double sin = Math.sin(angle) * radius;
            LineDrawer.drawLine(canvas, new Point((float) (centerX + cos), (float) (centerY - sin)), center, axis.getLine());
        }
        Collections.sort(axis.children);
        double max = axis.getMax();
        double min = axis.getMin();
        double majorUnit = axis.getMajorUnit();
        axis.getMinorUnit();
        ArrayList list = axis.children;
        if (axis.isVisible() && axis.getScale() != 3) {
            for (int i = 0; i < axis.children.size(); i++) {
                double value = NumberParser.toDouble(list.get(i));
                double labelValue;
                if (axis.isLogScale()) {
                    labelValue = MathUtil3.fromScale(value);
                } else {
                    labelValue = value;
                }
                if (i - 1 > 0) {
                    if (Math.abs(MathUtil3.subtract(value, NumberParser.toDouble(list.get(i - 1)))) != majorUnit) {
                        continue;
                    }
                } else if (i + 1 < list.size() && Math.abs(MathUtil3.subtract(value, NumberParser.toDouble(list.get(i + 1)))) != majorUnit) {
                    continue;
                }
                double distance = Math.abs(value - min) * radius / (max - min);
                // Labels sit along the vertical spoke.
                double labelX = Math.cos(1.5707963267948966d) * distance + centerX;
                double labelY = centerY - distance * Math.sin(1.5707963267948966d);
                if (!axis.isLogScale()) {
                    labelValue *= Math.pow(10.0d, axis.getRendererHost().getExponent());
                }
                String label = formatLabel(axis, Double.valueOf(labelValue));
                Color baseStyle = axis.getLabelStyle().getSettings();
                Color textStyle = LabelFormatter.resolveColor(Double.valueOf(labelValue), axis.getLabelStyle().getLabel(), baseStyle);
                if (sourceLinked) {
                    label = LabelFormatter.formatValue(axis.getSpec().getStyleSettings(), Double.valueOf(labelValue), cellStyle.getNumberFormat(), cellStyle.hasThousandsSeparator(), spec.isDirty());
                    textStyle = LabelFormatter.resolveColor(Double.valueOf(labelValue), cellStyle.getNumberFormat(), textStyle);
                }
                Dash dash = axis.getLabelStyle().getFont();
                int fontSize = axis.getLabelStyle().getRotation();
                Size size = TextMetrics.measureWithin(axis.getSpec().getCanvas(), label, fontSize, dash, new Size2(bounds.getWidth(), bounds.getHeight()), 1, 1);
                size.setWidth(size.getWidth() + axis.getAxisHelper().getPending() * 2);
                double left = labelX - size.getWidth() - axis.getSpec().getWidth() * 0.011d;
                double top = labelY - size.getHeight() / 2;
                drawStyledLabel(canvas, new Bounds((int) left, (int) top, size.getWidth(), size.getHeight()), label, fontSize, dash, textStyle, 1, 1,
                        TextStyle.getDefault());
            }
        }
        if (axis.getSpec().customScale && axis == axis.getSpec().getValueAxis()) {
            boolean q = axis.isLogScale();
            double scaleMax = axis.marginLeft;
            if (q) {
                scaleMax = MathUtil3.toLog(scaleMax);
            }
            double scaleMin = axis.marginTop;
            if (q) {
                scaleMin = MathUtil3.toLog(scaleMin);
            }
            double scaleMajor = axis.marginRight;
            if (q) {
                scaleMajor = MathUtil3.toLog(scaleMajor);
            }
            double scaleMinor = axis.marginBottom;
            if (q) {
                scaleMinor = MathUtil3.toLog(scaleMinor);
            }
            if (scaleMajor > 0.0d) {
                for (double tick = scaleMin + scaleMajor; tick <= scaleMax; tick = MathUtil3.add(tick, scaleMajor)) {
                    double distance = Math.abs(tick - scaleMin) * radius / (scaleMax - scaleMin);
                    Point.origin();
                    double spokeAngle = 1.5707963267948966d;
                    for (int i = 0; i < spokeCount; i++) {
                        if (!axis.getPrimaryFormatOs().isEnabled() && axis.getMajorTickMark() != 2 && !axis.getSecondaryFormatOs().isEnabled() && axis.isVisible()) {
                            double atan = Math.atan(axis.getTickLength() / distance);
                            double sqrt = Math.sqrt(Math.pow(distance, 2.0d) + Math.pow(axis.getTickLength(), 2.0d));
                            double fromAngle = spokeAngle + atan;
                            Point from = new Point((float) (centerX + (Math.cos(fromAngle) * sqrt)), (float) (centerY - (Math.sin(fromAngle) * sqrt)));
                            double toAngle = spokeAngle - atan;
                            LineDrawer.drawLine(canvas, from, new Point((float) (centerX + (Math.cos(toAngle) * sqrt)), (float) (centerY - (sqrt * Math.sin(toAngle)))), axis.getLine());
                        }
                        spokeAngle -= angleStep;
                    }
                }
            }
            if (scaleMinor > 0.0d) {
                for (double tick = scaleMin + scaleMinor; tick <= scaleMax; tick = MathUtil3.add(tick, scaleMinor)) {
                    double distance = radius * Math.abs(tick - scaleMin) / (scaleMax - scaleMin);
                    Point.origin();
                    double spokeAngle = 1.5707963267948966d;
                    for (int i = 0; i < spokeCount; i++) {
                        if (!axis.getSecondaryFormatOs().isEnabled() && axis.getMinorTickMark() != 2 && axis.isVisible()) {
                            double atan = Math.atan(axis.getMinorTickLength() / distance);
                            double sqrt = Math.sqrt(Math.pow(distance, 2.0d) + Math.pow(axis.getMinorTickLength(), 2.0d));
                            double fromAngle = spokeAngle + atan;
                            Point from = new Point((float) (centerX + (Math.cos(fromAngle) * sqrt)), (float) (centerY - (Math.sin(fromAngle) * sqrt)));
                            double toAngle = spokeAngle - atan;
                            LineDrawer.drawLine(canvas, from, new Point((float) (centerX + (Math.cos(toAngle) * sqrt)), (float) (centerY - (sqrt * Math.sin(toAngle)))), axis.getLine());
                        }
                        spokeAngle -= angleStep;
                    }
                }
            }
        } else {
            double rangeMax = axis.getMax();
            double rangeMin = axis.getMin();
            double majorStep = axis.getMajorUnit();
            double minorStep = axis.getMinorUnit();
            if (majorStep > 0.0d) {
                for (double tick = rangeMin + majorStep; tick <= rangeMax; tick = MathUtil3.add(tick, majorStep)) {
                    double distance = Math.abs(tick - rangeMin) * radius / (rangeMax - rangeMin);
                    Point.origin();
                    double spokeAngle = 1.5707963267948966d;
                    for (int i = 0; i < spokeCount; i++) {
                        if (!axis.getPrimaryFormatOs().isEnabled() && (axis.getMajorTickMark() != 2 && !axis.getSecondaryFormatOs().isEnabled() && axis.isVisible())) {
                            double atan = Math.atan(axis.getTickLength() / distance);
                            double sqrt = Math.sqrt(Math.pow(distance, 2.0d) + Math.pow(axis.getTickLength(), 2.0d));
                            double fromAngle = spokeAngle + atan;
                            Point from = new Point((float) (centerX + (Math.cos(fromAngle) * sqrt)), (float) (centerY - (Math.sin(fromAngle) * sqrt)));
                            double toAngle = spokeAngle - atan;
                            LineDrawer.drawLine(canvas, from, new Point((float) (centerX + (Math.cos(toAngle) * sqrt)), (float) (centerY - (sqrt * Math.sin(toAngle)))), axis.getLine());
                        }
                        spokeAngle -= angleStep;
                    }
                }
            }
            if (minorStep > 0.0d) {
                for (double tick = rangeMin + minorStep; tick <= rangeMax; tick = MathUtil3.add(tick, minorStep)) {
                    double distance = radius * Math.abs(tick - rangeMin) / (rangeMax - rangeMin);
                    Point.origin();
                    double spokeAngle = 1.5707963267948966d;
                    for (int i = 0; i < spokeCount; i++) {
                        if (!axis.getSecondaryFormatOs().isEnabled() && axis.getMinorTickMark() != 2 && axis.isVisible()) {
                            double atan = Math.atan(axis.getMinorTickLength() / distance);
                            double sqrt = Math.sqrt(Math.pow(distance, 2.0d) + Math.pow(axis.getMinorTickLength(), 2.0d));
                            double fromAngle = spokeAngle + atan;
                            Point from = new Point((float) (centerX + (Math.cos(fromAngle) * sqrt)), (float) (centerY - (Math.sin(fromAngle) * sqrt)));
                            double toAngle = spokeAngle - atan;
                            LineDrawer.drawLine(canvas, from, new Point((float) (centerX + (Math.cos(toAngle) * sqrt)), (float) (centerY - (sqrt * Math.sin(toAngle)))), axis.getLine());
                        }
                        spokeAngle -= angleStep;
                    }
                }
            }
        }
    }

    private static void drawTickMarks(Canvas canvas, Axis axis, boolean first, float scaledTick, float offsetY, Bounds bounds) {
        Axis otherAxis = axis.getCrossAxis();
        int minorType = axis.getMinorTickMark();
        boolean drawAbove = false;
        boolean drawBelow = true;
        if (minorType != 0) {
            boolean above;
            boolean below;
            if (minorType != 1) {
                if (minorType != 3) {
                    drawBelow = false;
                } else {
                    if (first) {
                        above = true;
                        below = false;
                    } else {
                        above = false;
                        below = true;
                    }
                    if (!otherAxis.dirty) {
                        drawAbove = above;
                        drawBelow = below;
                    } else if (!first) {
                        drawAbove = true;
                        drawBelow = false;
                    }
                }
            } else {
                if (first) {
                    above = false;
                    below = true;
                } else {
                    above = true;
                    below = false;
                }
                if (!otherAxis.dirty) {
                    drawAbove = above;
                    drawBelow = below;
                } else if (first) {
                    drawAbove = true;
                    drawBelow = false;
                }
            }
        } else {
            drawAbove = true;
        }
        if (drawAbove) {
            LineDrawer.drawLineAt(canvas, scaledTick, offsetY - axis.getMinorTickLength(), scaledTick, offsetY, axis.getLine());
        }
        if (drawBelow) {
            LineDrawer.drawLineAt(canvas, scaledTick, offsetY, scaledTick, offsetY + axis.getMinorTickLength(), axis.getLine());
        }
    }

    static void drawValueLabels(Canvas g, Axis axis, boolean flag, float f, Bounds hRange, PlotSeries chartModel) {
        if (MathUtil3.isEmpty(hRange)) {
            return;
        }
        AutoFitTextItem chartEx = axis.getWorkbook();
        LineDrawer.drawLine(g, hRange.getLeft(), f, hRange.getRight(), f, axis.getFillFormat());
        DisplayUnits plotAreaLayout = axis.getRendererHost();
        float pending = axis.getAxisHelper().getPending();
        float labelY = 0.0f;
        switch (axis.getLabelSide()) {
            case 1: {
                labelY = hRange.getBottom() + pending;
                plotAreaLayout.getLayout().frame.setY((int) (labelY + axis.offsetY));
                break;
            }
            case 2: {
                labelY = hRange.getTop() - pending - axis.offsetY;
                plotAreaLayout.getLayout().frame.setY((int) labelY - plotAreaLayout.getLayout().frame.getHeight());
                break;
            }
            case 3: {
                if (!flag) {
                    labelY = f + pending;
                    plotAreaLayout.getLayout().frame.setY((int) (labelY + axis.offsetY));
                    break;
                }
                labelY = f - pending - axis.offsetY;
                plotAreaLayout.getLayout().frame.setY((int) labelY - plotAreaLayout.getLayout().frame.getHeight());
                break;
            }
        }
        plotAreaLayout.getLayout().frame.setX(hRange.getRight() - plotAreaLayout.getLayout().frame.getWidth());
        RenderState axisHelper = axis.getAxisHelper();
        DataPoint cell = chartModel.getSeries().getPoint(0);
        String dataLabelPlaceholder = cell != null ? cell.getFormatCode() : "";
        boolean styleSettings = true;
        if (cell != null) {
            styleSettings = cell.isLinked();
        }
        boolean dataLabels = axisHelper.isEnabled() && cell != null;
        ArrayList children = axis.children;
        double maximum = axis.getMaximum();
        if (axis.isAutoScale()) {
            maximum = MathUtil3.toScale(maximum);
        }
        double tickValue = axis.getTickValue();
        if (axis.isAutoScale()) {
            tickValue = MathUtil3.toScale(tickValue);
        }
        double minimum = axis.getMajorUnit();
        if (axis.isAutoScale()) {
            minimum = MathUtil3.toScale(minimum);
        }
        if (!axis.isSelected()) {
            for (int i = 0; i < children.size(); ++i) {
                double graphValue = NumberParser.toDouble(children.get(i));
                double actualValue = graphValue;
                if (axis.isAutoScale()) {
                    actualValue = MathUtil3.fromScale(graphValue);
                }
                if (i - 1 > 0) {
                    if (Math.abs(MathUtil3.difference(graphValue, NumberParser.toDouble(children.get(i - 1)))) != minimum) {
                        continue;
                    }
                } else if (i + 1 < children.size() && Math.abs(MathUtil3.difference(graphValue, NumberParser.toDouble(children.get(i + 1)))) != minimum) {
                    continue;
                }
                float x = (float) (hRange.getLeft() + (graphValue - tickValue) / (maximum - tickValue) * hRange.getWidth());
                if (axis.getLabelSide() != 0) {
                    Color defaultTextColor = axisHelper.getSettings();
                    if (!axis.isAutoScale()) {
                        actualValue *= Math.pow(10.0, axis.getRendererHost().getUnitExponent());
                    }
                    String text;
                    Color labelTextColor;
                    if (dataLabels) {
                        text = LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), actualValue, dataLabelPlaceholder, styleSettings, chartEx.isDirty());
                        labelTextColor = LabelFormatter.resolveColor(actualValue, dataLabelPlaceholder, defaultTextColor);
                    } else {
                        text = formatLabel(axis, actualValue);
                        labelTextColor = LabelFormatter.resolveColor(actualValue, axisHelper.getLabel(), defaultTextColor);
                    }
                    Rect labelRect = new Rect(x - axis.offsetX / 2.0f, labelY, axis.offsetX, axis.offsetY);
                    Bounds labelBounds = Bounds.fromRect(labelRect);
                    drawLabel(g, labelBounds, text, axisHelper.getEffectiveValue(), axisHelper.getSurface(), labelTextColor, 1, 1);
                }
                drawEndCrossTicks(g, axis, flag, x, f, hRange);
            }
        } else {
            int length = children.size() - 1;
            while (length >= 0) {
                double graphValue = NumberParser.toDouble(children.get(length));
                double actualValue = graphValue;
                if (axis.isAutoScale()) {
                    actualValue = MathUtil3.fromScale(graphValue);
                }
                boolean onTick;
                if (length - 1 > 0) {
                    if (Math.abs(MathUtil3.difference(graphValue, NumberParser.toDouble(children.get(length - 1)))) != minimum) {
                        onTick = false;
                    } else {
                        onTick = true;
                    }
                } else if (length + 1 < children.size() && Math.abs(MathUtil3.difference(graphValue, NumberParser.toDouble(children.get(length + 1)))) != minimum) {
                    onTick = false;
                } else {
                    onTick = true;
                }
                if (onTick) {
                    float x = (float) (hRange.getLeft() + (maximum - graphValue) / (maximum - tickValue) * hRange.getWidth());
                    if (axis.getLabelSide() != 0) {
                        Color defaultTextColor = axisHelper.getSettings();
                        if (!axis.isAutoScale()) {
                            actualValue *= Math.pow(10.0, axis.getRendererHost().getUnitExponent());
                        }
                        String text;
                        Color labelTextColor;
                        if (dataLabels) {
                            text = LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), actualValue, dataLabelPlaceholder, styleSettings, chartEx.isDirty());
                            labelTextColor = LabelFormatter.resolveColor(actualValue, dataLabelPlaceholder, defaultTextColor);
                        } else {
                            text = formatLabel(axis, actualValue);
                            labelTextColor = LabelFormatter.resolveColor(actualValue, axisHelper.getLabel(), defaultTextColor);
                        }
                        Rect labelRect = new Rect(x - axis.offsetX / 2.0f, labelY, axis.offsetX, axis.offsetY);
                        Bounds labelBounds = Bounds.fromRect(labelRect);
                        drawLabel(g, labelBounds, text, axisHelper.getEffectiveValue(), axisHelper.getSurface(), labelTextColor, 1, 1);
                    }
                    drawEndCrossTicks(g, axis, flag, x, f, hRange);
                }
                --length;
            }
        }
        drawRepeatedCrossTicks(g, axis, flag, f, hRange.getLeft(), hRange.getRight(), hRange);
        PlotSync.sync(axis.getWorkbook(), plotAreaLayout);
    }

    private static void drawCategoryAxis(Canvas g, Axis axis) {
        boolean displayDateBasedAxis = false;
        boolean labelsBetweenTicks;
        AutoFitTextItem chartEx = axis.getWorkbook();
        chartEx.getAlignmentManager();
        Point[] axisStartEnd = AxisGeometry.computeLabelCorners(chartEx);
        if (chartEx.getLeftEdgeHandle().getTickValue() != chartEx.getLeftEdgeHandle().getRawValue()) {
            displayDateBasedAxis = true;
        }
        double end, start;
        if (chartEx.getLeftEdgeHandle().isSelected()) {
            end = chartEx.getLeftEdgeHandle().getMaximum();
            start = chartEx.getLeftEdgeHandle().getRawValue();
        } else {
            end = chartEx.getLeftEdgeHandle().getRawValue();
            start = chartEx.getLeftEdgeHandle().getTickValue();
        }
        double position = (end - start) / (chartEx.getLeftEdgeHandle().getMaximum() - chartEx.getLeftEdgeHandle().getTickValue());
        int tickoffset = (int) (position * chartEx.getAlignmentManager().getHeight());
        if (tickoffset != 0) {
            LineDrawer.drawLine(g,
                    axisStartEnd[0].getX(), axisStartEnd[0].getY() - tickoffset,
                    axisStartEnd[1].getX(), axisStartEnd[1].getY() - tickoffset,
                    axis.getFillFormat());
        }
        if (chartEx.getHandleSize() >= 0) {
            LineDrawer.drawLine(g,
                    axisStartEnd[0].getX(), axisStartEnd[0].getY(),
                    axisStartEnd[1].getX(), axisStartEnd[1].getY(),
                    axis.getFillFormat());
        }

        if (axis.getScale() == 2) {
            axisStartEnd[0].setY(axisStartEnd[0].getY() - tickoffset);
            axisStartEnd[1].setY(axisStartEnd[1].getY() - tickoffset);
        }
        chartEx.getChildList();
        RenderState axisHelper = axis.getAxisHelper();
        Iterable categories = chartEx.getChildList().getItems();
        float labelGap = axis.getAxisHelper().getPending();
        double alpha = axisStartEnd[1].getX() == axisStartEnd[0].getX() ? 1.5707963267948966 : Math.atan(Math.abs((axisStartEnd[0].getY() - axisStartEnd[1].getY()) / (axisStartEnd[1].getX() - axisStartEnd[0].getX())));
        double angleDegrees = 180.0 * alpha / 3.141592653589793;
        boolean useHorizontalOffsetAlongVertical = MathUtil3.round(angleDegrees) <= angleLimit;
        int maximum = (int) axis.getMaximum();
        int minimum = (int) axis.getTickValue();
        int unitValue = axis.getOrder();
        if (axis.isActive() || chartEx.isSelected()) {
            labelsBetweenTicks = true;
        } else {
            labelsBetweenTicks = false;
        }
        int numDatePoints;
        if (labelsBetweenTicks) {
            numDatePoints = dateDifference(unitValue, maximum, minimum, axis.getWorkbook().isDirty()) + 1;
        } else {
            numDatePoints = dateDifference(unitValue, maximum, minimum, axis.getWorkbook().isDirty());
            if (numDatePoints == 0) {
                numDatePoints = 1;
            }
        }
        float xStep = (axisStartEnd[1].getX() - axisStartEnd[0].getX()) / (float) numDatePoints;
        float yStep = (axisStartEnd[1].getY() - axisStartEnd[0].getY()) / (float) numDatePoints;
        ArrayList children = axis.children;
        for (int i = 0; i < children.size(); ++i) {
            int index = i;
            if (axis.isSelected()) {
                index = children.size() - 1 - i;
            }
            Object value = axis.children.get(index);
            Color defaultTextColor = axisHelper.getSettings();
            String text = formatLabel(axis, value);
            Color labelTextColor;
            labelTextColor = LabelFormatter.resolveColor(value, axisHelper.getLabel(), defaultTextColor);
            // A matching custom category label overrides the default format.
            if (axisHelper.isEnabled() && chartEx.getChildList().useCustomLabels) {
                for (Iterator iterator = categories.iterator(); iterator.hasNext(); ) {
                    CategoryLabel label = (CategoryLabel) iterator.next();
                    if (ListOps.toKey(label.getValue(), chartEx.isDirty()) == NumberParser.toKey(value)) {
                        String formatCode = label.getFormatCode();
                        boolean sourceLinked = label.isSourceLinked();
                        text = LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), value, formatCode, sourceLinked, chartEx.isDirty());
                        labelTextColor = LabelFormatter.resolveColor(value, formatCode, labelTextColor);
                        break;
                    }
                }
            }
            if (axis.getScale() == 3) {
                continue;
            }
            int horizontalAlignment = 1;
            int verticalAlignmentTopOrBottom = 9;
            Rect labelRect = Rect.create();
            if (chartEx.getHandleSize() >= 0) {
                if (axisStartEnd[0].getY() == axisStartEnd[1].getY()) {
                    labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - axis.offsetX / 2.0f);
                    labelRect.setY(axisStartEnd[0].getY() + labelGap);
                    if (!labelsBetweenTicks) {
                        labelRect.setX(labelRect.getX() - xStep / 2.0f);
                    }
                    labelRect.setWidth(axis.offsetX);
                    labelRect.setHeight(axis.offsetY);
                } else {
                    if (useHorizontalOffsetAlongVertical) {
                        labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - axis.offsetX / 2.0f);
                        labelRect.setY(axisStartEnd[0].getY() + yStep * (float) i + yStep / 2.0f);
                        labelRect.setY(labelRect.getY() + labelGap);
                        labelRect.setWidth(axis.offsetX);
                        labelRect.setHeight(axis.offsetY);
                    } else {
                        float spaceX = (float) (axis.offsetY / 2.0f / Math.tan(alpha) + labelGap / Math.sin(alpha));
                        if (xStep > 0.0f && yStep > 0.0f) {
                            horizontalAlignment = 8;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - spaceX - axis.offsetX);
                        } else if (xStep < 0.0f && yStep > 0.0f) {
                            horizontalAlignment = 7;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f + spaceX);
                        } else if (xStep < 0.0f && yStep < 0.0f) {
                            horizontalAlignment = 8;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - spaceX - axis.offsetX);
                        } else {
                            horizontalAlignment = 7;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f + spaceX);
                        }
                        labelRect.setY(axisStartEnd[0].getY() + yStep * (float) i + yStep / 2.0f - axis.offsetY / 2.0f);
                        labelRect.setWidth(axis.offsetX);
                        labelRect.setHeight(axis.offsetY);
                        verticalAlignmentTopOrBottom = 1;
                    }
                    if (!labelsBetweenTicks) {
                        labelRect.setX(labelRect.getX() - xStep / 2.0f);
                        labelRect.setY(labelRect.getY() - yStep / 2.0f);
                    }
                }
            } else if (chartEx.getHandleSize() < 0 && displayDateBasedAxis && axis.getScale() == 2) {
                if (axisStartEnd[0].getY() == axisStartEnd[1].getY()) {
                    labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - axis.offsetX / 2.0f);
                    labelRect.setY(axisStartEnd[0].getY() - axis.offsetY - labelGap);
                    if (!labelsBetweenTicks) {
                        labelRect.setX(labelRect.getX() - xStep / 2.0f);
                    }
                    labelRect.setWidth(axis.offsetX);
                    labelRect.setHeight(axis.offsetY);
                    verticalAlignmentTopOrBottom = 1;
                } else {
                    if (useHorizontalOffsetAlongVertical) {
                        labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - axis.offsetX / 2.0f);
                        labelRect.setY(axisStartEnd[0].getY() + yStep * (float) i + yStep / 2.0f);
                        labelRect.setY(labelRect.getY() - labelGap);
                        labelRect.setY(labelRect.getY() - axis.offsetY);
                        labelRect.setWidth(axis.offsetX);
                        labelRect.setHeight(axis.offsetY);
                        verticalAlignmentTopOrBottom = 0;
                    } else {
                        float spaceX = (float) (axis.offsetY / 2.0f / Math.tan(alpha) + labelGap / Math.sin(alpha));
                        if (xStep > 0.0f && yStep < 0.0f) {
                            horizontalAlignment = 8;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - spaceX - axis.offsetX);
                        } else if (xStep < 0.0f && yStep < 0.0f) {
                            horizontalAlignment = 7;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f + spaceX);
                        } else if (xStep < 0.0f && yStep > 0.0f) {
                            horizontalAlignment = 8;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - spaceX - axis.offsetX);
                        } else {
                            horizontalAlignment = 7;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f + spaceX);
                        }
                        labelRect.setY(axisStartEnd[0].getY() + yStep * (float) i + yStep / 2.0f - axis.offsetY / 2.0f);
                        labelRect.setWidth(axis.offsetX);
                        labelRect.setHeight(axis.offsetY);
                        verticalAlignmentTopOrBottom = 1;
                    }
                    if (!labelsBetweenTicks) {
                        labelRect.setX(labelRect.getX() - xStep / 2.0f);
                        labelRect.setY(labelRect.getY() - yStep / 2.0f);
                    }
                }
            } else {
                verticalAlignmentTopOrBottom = 1;
            }
            if (labelRect.isEmpty() || !(labelRect.getWidth() > 0.0f) || !(labelRect.getHeight() > 0.0f)) continue;
            drawLabel(g, Bounds.fromRect(labelRect), text, axisHelper.getEffectiveValue(), axisHelper.getSurface(), labelTextColor, horizontalAlignment, verticalAlignmentTopOrBottom);
        }
        drawEdgeTicks(g, axis, tickoffset);
    }

    private static void drawGridLines(Canvas g, Axis axis) {
        boolean drawLeft;
        boolean drawRight;
        AutoFitTextItem chartEx = axis.getWorkbook();
        chartEx.getAlignmentManager();
        if (axis.getLevel() == 2 && axis.getCap() == 2) {
            return;
        }
        if (!axis.getFillFormat().isVisible()) {
            return;
        }
        Point[] containerAxesLine = AxisGeometry.computeLabelCorners(chartEx);
        switch (axis.getLevel()) {
            case 0: {
                drawLeft = true;
                drawRight = true;
                break;
            }
            case 1: {
                drawLeft = true;
                drawRight = false;
                break;
            }
            case 3: {
                drawLeft = false;
                drawRight = true;
                break;
            }
            default: {
                drawLeft = false;
                drawRight = false;
                break;
            }
        }
        Point start, end;
        if (!axis.isSelected()) {
            start = containerAxesLine[0];
            end = containerAxesLine[1];
        } else {
            start = containerAxesLine[1];
            end = containerAxesLine[0];
        }
        float tickoffset = (float) ((end.getX() - start.getX()) / (axis.getMaximum() - axis.getTickValue()));
        float x = start.getX();
        float y = start.getY();
        while ((start.getX() <= x && x <= end.getX()) || (start.getX() >= x && x >= end.getX()) || MathUtil3.round(x) == MathUtil3.round(start.getX()) || MathUtil3.round(x) == MathUtil3.round(end.getX())) {
            if (drawLeft) {
                LineDrawer.drawLine(g, x, y - axis.getLeftPad(), x, y, axis.getFillFormat());
            }
            if (drawRight) {
                LineDrawer.drawLine(g, x, y, x, y + axis.getLeftPad(), axis.getFillFormat());
            }
            x += (float) axis.getMajorUnit() * tickoffset;
        }
        // The second pass uses cap, rightPad and getSpacing() in place of level, leftPad and
        // getMajorUnit().
        switch (axis.getCap()) {
            case 0: {
                drawLeft = true;
                drawRight = true;
                break;
            }
            case 1: {
                drawLeft = true;
                drawRight = false;
                break;
            }
            case 3: {
                drawLeft = false;
                drawRight = true;
                break;
            }
            default: {
                drawLeft = false;
                drawRight = false;
                break;
            }
        }
        x = start.getX();
        y = start.getY();
        while ((start.getX() <= x && x <= end.getX()) || (start.getX() >= x && x >= end.getX()) || MathUtil3.round(x) == MathUtil3.round(start.getX()) || MathUtil3.round(x) == MathUtil3.round(end.getX())) {
            if (drawLeft) {
                LineDrawer.drawLine(g, x, y - axis.getRightPad(), x, y, axis.getFillFormat());
            }
            if (drawRight) {
                LineDrawer.drawLine(g, x, y, x, y + axis.getRightPad(), axis.getFillFormat());
            }
            x += (float) axis.getSpacing() * tickoffset;
        }
    }

    private static void drawIndexAxis(Canvas g, Axis axis) {
        AutoFitTextItem chartEx = axis.getWorkbook();
        AxisMetrics alignment = chartEx.getAlignmentManager();
        Point[] containerIndexAxis = AxisGeometry.computeLabelCorners(chartEx);
        AxisGeometry.computeLabelEdges(chartEx);
        int tickoffset;
        double position;
        if (chartEx.getLeftEdgeHandle().isSelected()) {
            position = chartEx.getLeftEdgeHandle().getMaximum();
            position -= chartEx.getLeftEdgeHandle().getRawValue();
        } else {
            position = chartEx.getLeftEdgeHandle().getRawValue();
            position -= chartEx.getLeftEdgeHandle().getTickValue();
        }
        position /= (chartEx.getLeftEdgeHandle().getMaximum() - chartEx.getLeftEdgeHandle().getTickValue());
        tickoffset = (int) (position * chartEx.getAlignmentManager().getWidth());
        LineDrawer.drawLine(g, containerIndexAxis[0].getX(), containerIndexAxis[0].getY(), containerIndexAxis[0].getX(), containerIndexAxis[0].getY() - chartEx.getAlignmentManager().getHeight(), axis.getFillFormat());
        if (tickoffset > 0) {
            LineDrawer.drawLine(g, containerIndexAxis[0].getX() + tickoffset, containerIndexAxis[0].getY(), containerIndexAxis[0].getX() + tickoffset, containerIndexAxis[0].getY() - chartEx.getAlignmentManager().getHeight(), axis.getFillFormat());
        }

        if (axis.getScale() == 2) {
            containerIndexAxis[0].setX(containerIndexAxis[0].getX() + tickoffset);
        }
        ArrayList children = axis.children;
        float labelGap = axis.getAxisHelper().getPending();
        float shiftUp = axis.offsetY / 2.0f;
        float labelX = containerIndexAxis[0].getX() - axis.offsetX - labelGap;
        RenderState axisHelper = axis.getAxisHelper();
        Iterable categories = axis.getWorkbook().getChildList().getItems();
        int maximum = (int) axis.getMaximum();
        int minimum = (int) axis.getTickValue();
        int unitValue = axis.getOrder();
        int dateRange = dateDifference(unitValue, maximum, minimum, axis.getWorkbook().isDirty()) + 1;
        float dashSize = alignment.getHeight() / (float) dateRange;
        for (int i = 0; i < children.size(); ++i) {
            int indexIntValue = NumberParser2.toInt(BuilderStrings.toText(axis.children.get(i)));
            int indexRange = dateDifference(unitValue, indexIntValue, minimum, axis.getWorkbook().isDirty());
            float y = (float) indexRange * dashSize + dashSize / 2.0f;
            if (axis.isSelected()) {
                y = containerIndexAxis[0].getY() - chartEx.getAlignmentManager().getHeight() + y;
            } else {
                y = containerIndexAxis[0].getY() - y;
            }
            if (axis.getScale() == 3 || i % axis.getPageSize() != 0 || i >= axis.children.size()) {
                continue;
            }
            Object value = indexIntValue;
            Color defaultTextColor = axisHelper.getSettings();
            String text = formatLabel(axis, value);
            Color labelTextColor;
            labelTextColor = LabelFormatter.resolveColor(value, axisHelper.getLabel(), defaultTextColor);
            // A matching custom category label overrides the default format.
            if (axisHelper.isEnabled() && chartEx.getChildList().useCustomLabels) {
                for (Iterator iterator = categories.iterator(); iterator.hasNext(); ) {
                    CategoryLabel label = (CategoryLabel) iterator.next();
                    if (ListOps.toKey(label.getValue(), chartEx.isDirty()) == NumberParser.toKey(value)) {
                        String formatCode = label.getFormatCode();
                        boolean sourceLinked = label.isSourceLinked();
                        text = LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), value, formatCode, sourceLinked, chartEx.isDirty());
                        labelTextColor = LabelFormatter.resolveColor(value, formatCode, labelTextColor);
                        break;
                    }
                }
            }
            Rect labelRect = new Rect(labelX, y - shiftUp, axis.offsetX, axis.offsetY);
            drawLabel(g, Bounds.fromRect(labelRect), text, axisHelper.getEffectiveValue(), axisHelper.getSurface(), labelTextColor, 8, 1);
        }
        drawEdgeTicks(g, axis, tickoffset);
    }

    /** A label value of the axis in the axis's number format (its label style's code). */
    static String formatLabel(Axis axis, Object value) {
        RenderState style = axis.getAxisHelper();
        AutoFitTextItem chart = axis.getWorkbook();
        return LabelFormatter.format(chart.getStyleSettings(), value, style.getLabel(), style.isEnabled(), chart.isDirty());
    }

    /**
     * The largest box a label of the list takes in the area, turned by angle degrees: category
     * entries show their names (or their values), other items their text.
     */
    static Size measureLabelList(Canvas canvas, List labels, int angle, RenderState style, Size2 area) {
        AutoFitTextItem chart = style.getOwner().getWorkbook();
        int width = 0;
        int height = 0;
        for (Object item : labels) {
            String text;
            if (item instanceof CategoryEntry) {
                CategoryEntry entry = (CategoryEntry) item;
                text = LabelFormatter.formatCategory(chart.getStyleSettings(), entry.getValue(), entry.getName(), entry.isDate(), chart.isDirty());
            } else {
                text = String.valueOf(item);
            }
            Size size = TextMetrics.measure(canvas, text, angle, style.getFont(), area, 1, 1);
            width = Math.max(width, size.getWidth());
            height = Math.max(height, size.getHeight());
        }
        return new Size(width, height);
    }

    /**
     * Whether the labels of a shown category axis are turned by a fixed rotation, so the overhang
     * of the end labels past the axis comes from their turned boxes (see isLabelVisible).
     */
    static boolean needsRotatedLabels(Axis axis, PlotSeries series) {
        return axis.isDisplayed() && axis.getScale() != 3 && axis.getType() != 1 && axis.getType() != 3
                && axis.getAxisHelper().getEffectiveValue() != 0;
    }

    /**
     * Draws a label in its box, turned by rotation degrees about the box centre and placed by the
     * anchor codes (1 centre, 7 and 9 near, 0 and 8 far, as ShapeFactory.mapAnchor reads them).
     */
    static void drawLabel(Canvas canvas, Bounds box, String text, int rotation, Dash font, Color color, int hAnchor, int vAnchor) {
        drawStyledLabel(canvas, box, text, rotation, font, color, hAnchor, vAnchor, TextStyle.getDefault());
    }

    /** As drawLabel, with the text layout flags of style. An empty text draws nothing. */
    static void drawStyledLabel(Canvas canvas, Bounds box, String text, int rotation, Dash font, Color color, int hAnchor, int vAnchor, TextStyle style) {
        if (text == null || text.isEmpty()) {
            return;
        }
        TextStyle layout = new TextStyle(style);
        layout.setAlignment(ShapeFactory.mapAnchor(hAnchor));
        layout.setLineAlignment(ShapeFactory.mapAnchor(vAnchor));
        Brush brush = new Brush(color);
        if (rotation == 0) {
            canvas.drawText(text, font, brush, new Rect(box.getX(), box.getY(), box.getWidth(), box.getHeight()), layout);
            brush.dispose();
            return;
        }
        GraphicsState state = canvas.getGraphicsState();
        canvas.translate(box.getX() + box.getWidth() / 2.0F, box.getY() + box.getHeight() / 2.0F);
        canvas.rotate(-rotation);
        // Upright text (plus or minus 90) runs along the box height.
        boolean upright = Math.abs(rotation) == 90;
        float width = upright ? box.getHeight() : box.getWidth();
        float height = upright ? box.getWidth() : box.getHeight();
        canvas.drawText(text, font, brush, new Rect(-width / 2.0F, -height / 2.0F, width, height), layout);
        brush.dispose();
        canvas.restoreState(state);
    }

    /**
     * The minor tick of a vertical axis at (x, y): the minor twin of drawEndTicks, with the same
     * choice of sides.
     */
    private static void drawMinorTick(Canvas canvas, Axis axis, boolean transposed, float x, float y, Bounds bounds) {
        int tickType = axis.getMinorTickMark();
        boolean crossDirty = axis.getCrossAxis().dirty;
        boolean forward;
        boolean backward;
        if (tickType == 0) {
            forward = true;
            backward = true;
        } else if (tickType == 1 || tickType == 3) {
            // Type 1 points one way and type 3 the other; transposing or a dirty cross axis turns it.
            forward = (tickType == 1) != transposed;
            if (crossDirty) {
                forward = tickType == 1 ? transposed : !transposed;
            }
            backward = !forward;
        } else {
            return;
        }
        if (forward) {
            LineDrawer.drawLine(canvas, x, y, x + axis.getMinorTickLength(), y, axis.getFillFormat());
        }
        if (backward) {
            LineDrawer.drawLine(canvas, x - axis.getMinorTickLength(), y, x, y, axis.getFillFormat());
        }
    }

    /**
     * The dividers of the entries under a multi-level category label of a horizontal axis: a line
     * from top to bottom at the start of each child, the children taking their leaf counts of room.
     */
    private static void drawVerticalGuides(Canvas canvas, BaseTokenList<CategoryEntry> children, float x, float top, float bottom, boolean within, Axis axis, double offsetFactor) {
        float current = x;
        for (int i = 0; i < children.getCount(); i++) {
            LineDrawer.drawLine(canvas, current, top, current, bottom, axis.getFillFormat());
            float span = (float) (countLeaves(children.get(i)) * offsetFactor);
            current += axis.isSelected() ? -span : span;
        }
    }

    /** The dividers of the children of a vertical axis's label: the horizontal twin of drawVerticalGuides. */
    private static void drawHorizontalGuides(Canvas canvas, BaseTokenList<CategoryEntry> children, float left, float right, float y, Axis axis, double offsetFactor) {
        float current = y;
        for (int i = 0; i < children.getCount(); i++) {
            LineDrawer.drawLine(canvas, left, current, right, current, axis.getFillFormat());
            float span = (float) (countLeaves(children.get(i)) * offsetFactor);
            current += axis.isSelected() ? span : -span;
        }
    }

    /** The minor ticks along the horizontal value axis that drawAxisTicks draws. */
    private static void drawAxisExtras(Canvas canvas, Axis axis) {
        Point[] ends = AxisGeometry.computeLabelCorners(axis.getSpec());
        Bounds span = new Bounds((int) ends[0].getX(), (int) ends[0].getY(), (int) (ends[1].getX() - ends[0].getX()), 0);
        drawRepeatedCrossTicks(canvas, axis, false, ends[0].getY(), ends[0].getX(), ends[1].getX(), span);
    }

    /**
     * The date category labels of a vertical axis: the vertical twin of drawCategoryLabels. One
     * slot per base period from the minimum to the maximum, counted up from the bottom (down from
     * the top when reversed); labels left of the area (label side 1), right of it (2) or beside the line
     * at pos (3); a major tick at each major period and minor ticks between them.
     */
    private static void drawVerticalCategoryLabels(Canvas canvas, Axis axis, boolean reversed, float pos, Bounds bounds) {
        AutoFitTextItem axisSpec = axis.getSpec();
        RenderState labelStyle = axis.getLabelStyle();
        LineDrawer.drawLine(canvas, pos, bounds.getY(), pos, bounds.getBottom(), axis.getLineStyle());
        float labelPadding = labelStyle.getOffset() + (axis.getLabelSide() != 0 ? axis.getTickLength() : 0);
        float labelRight;
        if (axis.getLabelSide() == 1) {
            labelRight = bounds.getX() - labelPadding;
        } else if (axis.getLabelSide() == 2) {
            labelRight = bounds.getRight() + labelPadding + axis.offsetX;
        } else if (axis.getLabelSide() == 3) {
            labelRight = reversed ? pos + labelPadding + axis.offsetX : pos - labelPadding;
        } else {
            labelRight = 0.0F;
        }
        int maximum = (int) axis.getMaximum();
        int minimum = (int) axis.getMinimum();
        int periodUnit = axis.getPeriodUnit();
        boolean date1904 = axisSpec.isDirty();
        boolean between = axis.isActive() || axisSpec.isCrossBetween();
        int intervals = Math.max(1, dateDifference(periodUnit, maximum, minimum, date1904) + (between ? 1 : 0));
        double categoryLength = (double) bounds.getHeight() / intervals;
        float start = axis.isReversed() ? bounds.getY() : bounds.getBottom();
        float direction = axis.isReversed() ? 1.0F : -1.0F;
        for (int i = 0; i < axis.children.size(); i++) {
            if (axis.getLabelSide() == 0 || i % axis.getPageSize() != 0) {
                continue;
            }
            Object value = axis.children.get(i);
            int period = NumberParser2.toInt(BuilderStrings.toText(value));
            float offset = (float) (dateDifference(periodUnit, period, minimum, date1904) * categoryLength);
            if (between) {
                offset += (float) (categoryLength / 2.0D);
            }
            float labelY = start + direction * offset;
            Color color = LabelFormatter.resolveColor(value, labelStyle.getLabel(), labelStyle.getSettings());
            Rect box = new Rect(labelRight - axis.offsetX, labelY - axis.offsetY / 2.0F, axis.offsetX, axis.offsetY);
            drawLabel(canvas, Bounds.fromRect(box), formatLabel(axis, value), labelStyle.getRotation(), labelStyle.getFont(), color, 8, 1);
        }
        int nextMajor = minimum;
        for (int current = minimum; current <= maximum; ) {
            float y = start + direction * (float) (dateDifference(periodUnit, current, minimum, date1904) * categoryLength);
            if (y < bounds.getY() - tolerance || y > bounds.getBottom() + tolerance) {
                break;
            }
            if (current >= nextMajor) {
                drawEndTicks(canvas, axis, reversed, pos, y);
                nextMajor = shiftDate(periodUnit, axis.getStepIndex(), (int) axis.getMajorStep(), nextMajor, date1904);
            } else {
                drawMinorTick(canvas, axis, reversed, pos, y, bounds);
            }
            int next = shiftDate(periodUnit, axis.getSequence(), (int) axis.getMinorStep(), current, date1904);
            current = next > current ? next : nextMajor > current ? nextMajor : maximum + 1;
        }
    }
}
