package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.geom.Bounds;
import java.util.ArrayList;
import java.util.List;

/**
 * Chart-type and category helpers of the ChartModel layout (ChartGeometry, SeriesLayout,
 * ChartLayoutBuilder).
 */
final class Margins {

    private Margins() {
    }

    /**
     * The horizontal bar kinds: their categories run up the plot and their values across it.
     * These are the types whose shapes SeriesLayout lays out.
     */
    static boolean isFlatKind(int type) {
        switch (type) {
            case 9:
            case 10:
            case 11:
            case 24:
            case 25:
            case 26:
            case 31:
            case 32:
            case 33:
            case 53:
            case 54:
            case 55:
                return true;
            default:
                return false;
        }
    }

    /**
     * The categories as the whole numbers they stand for (a date as its day serial, see
     * ListOps.toNumber), in order, so date axes can count periods between them.
     */
    static ArrayList expandList(List categories, boolean date1904) {
        ArrayList result = new ArrayList(categories.size());
        for (Object category : categories) {
            result.add(Integer.valueOf(ListOps.toKey(category, date1904)));
        }
        return result;
    }

    /** Like expandList, but a category that is no number (or no date) is left out. */
    static ArrayList filterVisible(List categories, boolean date1904) {
        ArrayList result = new ArrayList(categories.size());
        for (Object category : categories) {
            double number = ListOps.toNumber(category, date1904);
            if (!Double.isNaN(number)) {
                result.add(Integer.valueOf((int) number));
            }
        }
        return result;
    }

    /**
     * The pixel where bars of the value axis start: the axis's start value (clamped to the axis
     * range, log-transformed on a log axis) placed along length from the plot's left edge for the
     * horizontal bar kinds, or up from its bottom otherwise. As in the bar layouts, getSpacing() is
     * the low end of the range and getRangeMin() the high end. Example: range 0..100, start 25,
     * length 200 and bottom 300 give 250.
     */
    static float scaleAxis(ChartAxis axis, float length, float depth, boolean flat) {
        double low = axis.toAxisValue(axis.getSpacing());
        double high = axis.toAxisValue(axis.getRangeMin());
        double base = axis.toAxisValue(axis.getStartValue());
        double ratio = high == low ? 0.0 : (Math.max(Math.min(base, Math.max(low, high)), Math.min(low, high)) - low) / (high - low);
        PlotArea plot = axis.getOwner().getDragHandler();
        return flat ? plot.getLeft() + (float) (length * ratio) : plot.getBottom() - (float) (length * ratio);
    }

    /**
     * The sign of all the series' values: 1 when none is negative, 2 when none is positive and
     * some is negative, 0 when they are mixed.
     */
    static int classify(List series) {
        boolean positive = false;
        boolean negative = false;
        for (Object s : series) {
            for (CellGraphics point : ((RenderOptions) s).getItems()) {
                if (point != null && point.hasValue()) {
                    double v = point.getNumericValue();
                    positive |= v > 0.0;
                    negative |= v < 0.0;
                }
            }
        }
        if (positive && negative) {
            return 0;
        }
        return negative ? 2 : 1;
    }

    /**
     * Fills the category axis's label entries with the texts of the categories, in order; a
     * chart with no category labels of its own numbers its categories 1, 2, 3...
     */
    static void layoutCategoryLabels(Canvas canvas, ChartAxis axis, List entries, Bounds plot, int type,
            CellList2 cells, boolean flat) {
        entries.clear();
        List categories = cells.getCategories();
        if (!categories.isEmpty()) {
            for (Object category : categories) {
                entries.add(BuilderStrings.toText(category));
            }
            return;
        }
        for (int i = 1; i <= cells.getLabelCount(); i++) {
            entries.add(Integer.toString(i));
        }
    }
}
