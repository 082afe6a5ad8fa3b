package app.chart;

import java.util.ArrayList;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.collections.ListUtil;

final class IndexUtil {

    // maximum axis angle (in degrees) up to which labels are placed straight along the axis
    private static int MAX_ANGLE = 34;

    private static double THRE = 1.0e-10;

    private static float ERROR = 0.01F;

    /**
     * Returns the widest formatted label width, or 0 when the axis has no labels.
     */
    private static float maxLabelWidth(Canvas c, Axis axis, Cell cell) {
        float labWidth, maxLabWidth = 0;

        AutoFitTextItem wb = axis.getWorkbook();

        // labels that displaying on axis
        ArrayList labels = axis.children;

        LabelStyle label = axis.getAxisHelper();
        ArrayList categories = wb.getChildList().getCategories();
        ArrayList[] series = wb.getChildList().getSeries();

        // category captions are used when there are categories with series,
        // or when the label style is enabled and categories exist
        boolean isShow = label.isEnabled() && (categories.size() > 0);
        // Captions apply when series and categories both exist, or when the label style is enabled
        // with categories.
        boolean isLabel = (series != null && series.length > 0 && categories.size() > 0) || isShow;

        for (int i = 0; i < labels.size(); i++) {
            String strData;
            if (axis.getType() == 0 && isLabel) {
                // for category label, need special format
                String caption = i < categories.size() ? ((CategoryEntry) categories.get(i)).getCaption() : "";
                boolean isDate = i < categories.size() ? ((CategoryEntry) categories.get(i)).isDate() : false;
                strData = LabelFactory.formatCategory(axis.getWorkbook().getStyleSettings(), labels.get(i),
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
     * Moves serial i by m units and returns the new serial. Unit t 1 steps by day, month or year
     * for n 1, 2 or other. Unit t 2 steps by month for n 2 and by year otherwise. Any other t
     * steps by year.
     */
    static int shiftDate(int t, int n, int m, int i, boolean date1904) {
        DataRange d1, d2;

        d1 = toDateValue(i, date1904);
        // shift the date by m units; the unit depends on t and n
        if (t == 1) {
            switch (n) {
            case 1:
                d2 = d1.addDays((double) m);
                break;
            case 2:
                d2 = d1.addMonths(m);
                break;
            default:
                d2 = d1.addYears(m);
                break;
            }
        } else if (t == 2) {
            if (n == 2) {
                d2 = d1.addMonths(m);
            } else {
                d2 = d1.addYears(m);
            }
        } else
            d2 = d1.addYears(m);

        return dateToValue(d2, date1904);
    }

    // get the shift number of date.
    static int dateDifference(int t, int d1, int d2, boolean date1904) {
        DataRange date1 = toDateValue(d1, date1904);
        DataRange date2 = toDateValue(d2, date1904);
        int delta;

        if (t == 1) { // the raw unit is day
            // Day serials differ directly by days.
            delta = d1 - d2;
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
     * Unit 1 returns i unchanged, unit 2 the first day of its month, and any other unit January 1
     * of its year.
     */
    static int startOfPeriod(int t, int i, boolean date1904) {
        int v = i;
        DataRange date1, date2;
        if (t == 2) { // first day of the month
            date1 = toDateValue(i, date1904);
            date2 = new DataRange(date1.getYear(), date1
                .getMonth(), 1);
            v = dateToValue(date2, date1904);
        } else if (t != 1) { // first day of the year
            date1 = toDateValue(i, date1904);
            date2 = new DataRange(date1.getYear(), 1, 1);
            v = dateToValue(date2, date1904);
        }
        return v;
    }

    // get the number of value
    static int dateToValue(DataRange date, boolean date1904) {
        // The cast drops any fractional part of the serial.
        return (int) MathUtil.toSerial(date, date1904);
    }

   /**
    * An entry with null or no children counts as one leaf.
    */
   static int countLeaves(CategoryEntry entry) {
        int count = 0;
        if (entry.getChildren() == null || entry.getChildren().getCount() == 0) {
            count = 1;
        } else {
            for (int i = 0; i < entry.getChildren().getCount(); i++) {
                count += countLeaves((CategoryEntry) entry.getChildren().getAt(i));
            }
        }
        return count;
    }

   /**
    * Builds one rectangle per kept label along the axis and returns their union in whole pixels,
    * or an empty Bounds when none is kept. For non-category axes the passed labelNum is ignored.
    * For date category axes the axis itself is changed (see below).
    */
   static Bounds layoutLabels(Canvas c, Axis axis, int labelNum, boolean isLog) {
        ArrayList labels = (ArrayList) axis.children.clone();
        AutoFitTextItem wb = axis.getWorkbook();
        AlignmentManager axisAlign = wb.getAlignmentManager();

        float cellWidth, labHeight;
        float handleSize;
        Point[] cellPos; // the first and the last label location on axis
        Bounds allBox; // whole label bounding box
        double theta;
        boolean bVisible;
        boolean bDateCategory;
        boolean bAutoSkip;
        boolean bAngle123 = false;

        if (axis.getType() == 0) {
            cellPos = AxisGeometry.computeLabelCorners(wb);
            bAngle123 = true;
        } else {
            cellPos = AxisGeometry.computeLabelEdges(wb);
        }

        // a date based category axis is laid out as a plain category axis
        if (bAngle123 && axis.getCategoryType() == 2) {
            axis.setAutoType(false);
            axis.setCategoryType(1);
            bDateCategory = true;
        } else {
            bDateCategory = false;
        }

        // get max percent, min percent and the crossing value of the edge axis
        Axis src = wb.getLeftEdgeHandle();
        double sMax = src.getScaledMaximum();
        double sMin = src.getScaledTickValue();
        double sLab = src.getScaledRawValue();
        boolean bCrossAtMin = src.getMinimum() == src.getCrossesAt();

        // the label offset from the axis start, as a part of the axis length
        int labPercent = (int) ((src.isSelected() ? sMax - sLab : sLab - sMin) / (sMax - sMin) * axisAlign.getLength());
        if (axis.getScale() == 2) {
            cellPos[0].setY(cellPos[0].getY() - labPercent);
            cellPos[1].setY(cellPos[1].getY() - labPercent);
        }

        wb.getChildList();
        axis.getAxisHelper();
        wb.getChildList().getCategories();
        wb.getChildList().getSeries();
        handleSize = axis.getAxisHelper().getPending();

        if (axis.isActive() || wb.isSelected()) {
            bVisible = true;
        } else {
            bVisible = false;
        }

        // When bVisible is true, every label gets its own interval. Otherwise labels sit on tick
        // marks, so there is one interval fewer. labelNum is kept at least 1 here because it is
        // the divisor below.
        if (bAngle123) {
            if (bDateCategory) {
                int maxDate = (int) wb.getBaseAxis().getMaximum();
                int minDate = (int) wb.getBaseAxis().getMinimum();
                // dateDifference counts the steps between min and max; adding one gives a cell to
                // each date.
                labelNum = dateDifference(axis.getBaseUnit(), maxDate, minDate, axis.getWorkbook().isDirty());
                if (bVisible) {
                    labelNum++;
                } else if (labelNum == 0) {
                    labelNum = 1;
                }
            } else if (!bVisible) {
                labelNum -= 1;
                if (labelNum == 0)
                    labelNum = 1;
            }
        } else {
            labelNum = labels.size();
        }

        // calculate interval width on axis, and every label pos
        cellWidth = cellPos[1].getX() - cellPos[0].getX();
        // For example, edge x from 100 to 500 with labelNum 4 gives 100 per cell, so label i is
        // centred at 150 + 100*i.
        cellWidth /= (float) labelNum;
        labHeight = (cellPos[1].getY() - cellPos[0].getY()) / (float) labelNum;

        if (bAngle123 && isLog) {
            labHeight = axisAlign.getLength() / (float) labelNum;
            cellWidth = 0;
        }

        // angle of the axis against the horizontal
        if( cellPos[1].getX() == cellPos[0].getX()){
        	theta = Math.PI / 2.0d;
        }else{
        	theta = Math.atan(Math.abs(
                    (cellPos[0].getY() - cellPos[1].getY()) /
                    (cellPos[1].getX() - cellPos[0].getX()) ));
        }

        // An axis up to 34° after rounding counts as near horizontal, and its labels are centred
        // on their interval. Steeper axes put labels beside the axis.
        if (MathUtil.round(180.0 * theta / Math.PI) <= MAX_ANGLE) {
            bAutoSkip = true;
        } else
            bAutoSkip = false;

        ArrayList setLabels1 = new ArrayList<>();

        for (int i = 0; i < labels.size(); i++) {
            int iIndex = i;

            // get the label index in display order
            if (axis.isSelected()) {
                // On a reversed axis, skipping is counted from the last label, but the position
                // still uses i.
                iIndex = labels.size() - 1 - i;
            }
            // Scale 3 emits no labels. Otherwise only every pageSize-th label is kept, and
            // pageSize must be nonzero for the remainder.
            if (axis.getScale() == 3 || iIndex % axis.getPageSize() != 0) {
                continue;
            }

            Rect cellRect = Rect.create();
            // With a negative handle size, labels are placed only when all the conditions below
            // hold. Otherwise the rect stays empty and is dropped.
            if (wb.getHandleSize() >= 0) {
                // tick in top or bottom of axis
                if (cellPos[0].getY() == cellPos[1].getY()) {
                    cellRect.setX(cellPos[0].getX() + cellWidth * (float) i + cellWidth / 2 - axis.offsetX / 2.0F);
                    cellRect.setY(cellPos[0].getY() + handleSize);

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

                        cellRect.setY(cellRect.getY() + handleSize);

                        cellRect.setWidth(axis.offsetX);
                        cellRect.setHeight(axis.offsetY);
                    } else {// steep axis, label placed beside the axis
                        // offset1 is half the label height divided by tan(theta), and offset2 is
                        // the handle size divided by sin(theta). Their sum is the horizontal gap
                        // that puts the label's vertical centre beside the slanted axis, clear of
                        // the tick handle. For example, theta 60°, offsetY 20 and handleSize 5
                        // give 10/1.732 + 5/0.866, about 11.5.
                        double offset1 = (axis.offsetY / 2.0F) / Math.tan(theta);
                        double offset2 = handleSize / Math.sin(theta);
                        float startPos = (float) (offset1 + offset2);

                        // The signs of cellWidth and labHeight give the axis direction, and that
                        // decides whether the label goes to the left (minus startPos and the label
                        // width) or to the right.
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
                    // When bVisible is false, the label is moved back half a cell onto its tick.
                    if (!bVisible) {// center align
                        cellRect.setX(cellRect.getX() - cellWidth / 2);
                        cellRect.setY(cellRect.getY() - labHeight / 2);
                    }
                }
            } else {
                // labels on the other side of the axis
                if (wb.getHandleSize() < 0 && !bCrossAtMin && axis.getScale() == 2) {
                    if (cellPos[0].getY() == cellPos[1].getY()) {

                        cellRect.setX(cellPos[0].getX() + cellWidth * (float) i + cellWidth / 2 - axis.offsetX / 2.0F);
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
            // Zero-size rects are dropped so they cannot widen the union.
            if (!cellRect.isEmpty() && cellRect.getWidth() > 0 && cellRect.getHeight() > 0)
                ListUtil.add(setLabels1, cellRect);

        }

        // calculate the area of labels now.
        allBox = Bounds.empty();
        for (int i = 0; i < setLabels1.size(); i++) {
             Rect cellRect = (Rect) setLabels1.get(i);

            // Each step truncates to int. For example, box (10,20,30,10) joined with a rect at x
            // 5, width 40 becomes x 5, width 40.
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
}
