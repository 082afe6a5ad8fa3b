package app.chart;

import java.util.ArrayList;
import java.util.Arrays;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Rect;
import app.image.codec.ShapeGroup;

/**
 * The drawing of one cell's conditional format (an icon, a bar): the cell, the calculation cursor
 * its value and thresholds are read with, and the numbers of the format's range, over which the
 * percent and percentile thresholds are taken.
 */
abstract class StyleObject {
    /** The cell's value once resolveThreshold has read it; null before. */
    protected NodeView result;
    /** The cell the format is drawn for (row, column, style index). */
    protected FrameEntry cellRef;
    private final CellCalc context;
    private final ArrayList values;
    private int savedRow;
    private short savedColumn;

    StyleObject(CellCalc context, FrameEntry entry, ArrayList list) {
        this.context = context;
        this.cellRef = entry;
        this.values = list != null ? list : new ArrayList();
    }

    public abstract ShapeGroup createDrawing(Rect bounds, double[] scales, int horizontalAlignment, int verticalAlignment);

    /** [encoded image, width, height] of the drawing, or null when there is none. */
    public abstract ArrayList createIconData(Rect bounds);

    public abstract boolean isDisabled();

    /** Reads the cell's value into result. */
    protected abstract void resolveThreshold(CellCalc context);

    /** The calculation cursor, standing on the cell until releaseContext. */
    CellCalc getContext() {
        savedRow = context.row;
        savedColumn = context.column;
        context.row = cellRef.row;
        context.column = cellRef.column;
        return context;
    }

    /** Puts the cursor back where getContext found it. */
    void releaseContext(CellCalc context) {
        context.row = savedRow;
        context.column = savedColumn;
    }

    /** The cells of the sheet the cursor stands on. */
    Worksheet getSheet() {
        return context.cells;
    }

    /**
     * The cell under the cursor as an entry: its value kind and value (as ValuesEqual.create takes
     * them) and its style index; null when the cell does not exist.
     */
    FrameEntry lookupCell(CellCalc context) {
        Cell2 cell = context.cells.getCellOrNull(context.row, context.column, false);
        if (cell == null) {
            return null;
        }
        FrameEntry entry = new FrameEntry();
        entry.row = context.row;
        entry.column = context.column;
        entry.kind = cell.getKind();
        entry.value = cell.getValue();
        entry.index = (short) context.cells.getCellStyleIndex(context.row, context.column);
        return entry;
    }

    /**
     * The threshold a level stands for, by ValueItem's type: 1 the range's maximum, 2 its minimum,
     * 4 a percent of the way from minimum to maximum, 5 a percentile of the range's numbers, else
     * (3 a number, 0 a formula: PLAIN, its stored number) the value.
     */
    NumberValue evaluateItem(ValueItem item, CellCalc context) {
        double[] numbers = numbers();
        double v = toNumber(item.getValue());
        double min = numbers.length == 0 ? 0 : numbers[0];
        double max = numbers.length == 0 ? 0 : numbers[numbers.length - 1];
        switch (item.getType()) {
            case 2:
                return new NumberValue(min);
            case 1:
                return new NumberValue(max);
            case 4:
                return new NumberValue(min + (max - min) * v / 100.0);
            case 5:
                return new NumberValue(percentile(numbers, v / 100.0));
            default:
                return new NumberValue(v);
        }
    }

    /** A level's value as a number: a number, or text holding one (a leading = dropped); else 0. */
    private static double toNumber(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = String.valueOf(value).trim();
        if (text.startsWith("=")) {
            text = text.substring(1);
        }
        try {
            return NumberParser.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The range's numbers, sorted. */
    private double[] numbers() {
        ArrayList<Double> list = new ArrayList<>();
        for (Object o : values) {
            if (o instanceof Number) {
                list.add(((Number) o).doubleValue());
            } else if (o instanceof NumberValue) {
                list.add(((NumberValue) o).getValue());
            }
        }
        double[] numbers = new double[list.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = list.get(i);
        }
        Arrays.sort(numbers);
        return numbers;
    }

    /** The inclusive percentile p (0 to 1) of sorted numbers, interpolated between neighbours. */
    private static double percentile(double[] sorted, double p) {
        if (sorted.length == 0) {
            return 0;
        }
        double rank = Math.max(0, Math.min(1, p)) * (sorted.length - 1);
        int low = (int) Math.floor(rank);
        int high = Math.min(low + 1, sorted.length - 1);
        return sorted[low] + (sorted[high] - sorted[low]) * (rank - low);
    }
}
