package app.chart;

/**
 * What a chart type code implies. The codes are grouped by family as the chart code shows them:
 * 0-5 area (3-5 the 3-D ones), 6-11 horizontal bar (9-11 3-D), 12-13 bubble, 14-16 column,
 * 17-34 and 50-56 the 3-D column, bar, cylinder, cone and pyramid types (17, 27, 34 and 56 with a
 * depth axis), 35-36 doughnut, 37-42 line (37-39 without markers, 40-42 the same with markers),
 * 43 3-D line, 44-49 pie (45 and 48 3-D, 47 and 48 exploded), 57-59 radar, 60-64 scatter,
 * 65-68 stock, 69-72 surface. Codes outside these (73 and up) form a family each.
 */
final class ChartTypes {

    private ChartTypes() {
    }

    /** The family of a code: types of one family share one chart group when series move. */
    static int family(int type) {
        if (type >= 0 && type <= 5) return 0;
        if (type >= 6 && type <= 11) return 1;
        if (type == 12 || type == 13) return 2;
        if (type >= 14 && type <= 34 || type >= 50 && type <= 56) return 3;
        if (type == 35 || type == 36) return 4;
        if (type >= 37 && type <= 43) return 5;
        if (type >= 44 && type <= 49) return 6;
        if (type >= 57 && type <= 59) return 7;
        if (type >= 60 && type <= 64) return 8;
        if (type >= 65 && type <= 68) return 9;
        if (type >= 69 && type <= 72) return 10;
        return 100 + type;
    }

    /** The 3-D types (the ones laid out in depth, as ChartModel.isMultiColumn lists them). */
    static boolean is3D(int type) {
        switch (type) {
            case 3: case 4: case 5: case 9: case 10: case 11:
            case 43: case 45: case 48:
            case 69: case 70: case 71: case 72:
                return true;
            default:
                return type >= 17 && type <= 34 || type >= 50 && type <= 56;
        }
    }

    static boolean isSameFamily(int a, int b) {
        return family(a) == family(b);
    }

    /** Bubble and surface types plot alone. */
    static boolean isNotCombinable(int type) {
        return type == 12 || type == 13 || type >= 69 && type <= 72;
    }

    /** Whether groups of the two types can share one chart: neither 3-D nor plotting alone. */
    static boolean canCombine(int a, int b) {
        return !is3D(a) && !is3D(b) && !isNotCombinable(a) && !isNotCombinable(b);
    }

    /** The scatter types 60-64 (markers only, and with straight or smoothed lines). */
    static boolean isBarType(int type) {
        return type >= 60 && type <= 64;
    }

    static boolean isLineType(int type) {
        return type >= 37 && type <= 42;
    }

    /** The radar types 57-59. */
    static boolean isCurveType(int type) {
        return type >= 57 && type <= 59;
    }

    /** The types whose lines may be smoothed: line and scatter. */
    static boolean supportsLineOptions(int type) {
        return isLineType(type) || isBarType(type);
    }

    /** Pie types that are neither exploded nor doughnuts: 44, 45, 46, 49. */
    static boolean isCircularType(int type) {
        return type == 44 || type == 45 || type == 46 || type == 49;
    }

    /** The doughnut types: rings nested one per series. */
    static boolean isNestedType(int type) {
        return type == 35 || type == 36;
    }

    static boolean isExplodedType(int type) {
        return type == 47 || type == 48;
    }

    /** Pie and doughnut types: one series' points make the whole. */
    static boolean isPieLike(int type) {
        return isNestedType(type) || family(type) == 6;
    }

    /** Types whose series are drawn in their stored order (the doughnut rings). */
    static boolean isOrderedType(int type) {
        return isNestedType(type);
    }

    /** Types drawn without the grey plot area: pie, doughnut and the 3-D types. */
    static boolean isPlain(int type) {
        return isPieLike(type) || is3D(type);
    }

    /** The horizontal bar types. */
    static boolean isHorizontal(int type) {
        return type >= 6 && type <= 11;
    }

    /** The bubble types, whose series carry a size array beside the values. */
    static boolean isIndexedType(int type) {
        return type == 12;
    }

    static boolean isIndexedVariant(int type) {
        return type == 13;
    }

    /**
     * How the series of a type stack: 1 on each other (stacked areas 1 and 4, bars 7, 10, 25, 32,
     * 54, columns 15, 19, 22, 29, 51, lines 38 and 41), 2 as shares of 100% (2, 5, 8, 11, 26, 33,
     * 55, 16, 20, 23, 30, 52, 39, 42), 0 not at all.
     */
    static int stackMode(int type) {
        switch (type) {
            case 1: case 4: case 7: case 10: case 25: case 32: case 54:
            case 15: case 19: case 22: case 29: case 51: case 38: case 41:
                return 1;
            case 2: case 5: case 8: case 11: case 26: case 33: case 55:
            case 16: case 20: case 23: case 30: case 52: case 39: case 42:
                return 2;
            default:
                return 0;
        }
    }

    /** The surface types, linked to their category data. */
    static boolean isLinkedType(int type) {
        return type >= 69 && type <= 72;
    }

    static boolean hasAxes(int type) {
        return !isPieLike(type);
    }

    /**
     * Types whose category (x) axis is a value axis: scatter and bubble. ChartWriter writes their
     * x axis with a value scale, every other type's with a category scale.
     */
    static boolean hasValueCategoryAxis(int type) {
        return isBarType(type) || isIndexedType(type) || isIndexedVariant(type);
    }

    /** The types with a depth (series) axis. */
    static boolean hasSeriesAxis(int type) {
        return type == 3 || type == 17 || type == 27 || type == 34 || type == 43 || type == 56
                || isLinkedType(type);
    }

    static boolean supportsDepthTitle(int type) {
        return hasSeriesAxis(type);
    }

    /** Percent labels (data label flag 2): pie and doughnut types. */
    static boolean supportsTypeFlag(int type) {
        return isPieLike(type);
    }

    /** Category-name labels (flag 16): every type with categories, so not bubble. */
    static boolean supportsOwnerFlag(int type) {
        return type != 12 && type != 13;
    }

    /** Bubble-size labels (flag 32): the bubble types. */
    static boolean supportsOuterFlag(int type) {
        return type == 12 || type == 13;
    }
}
