package app.chart;

/**
 * A cell area on one sheet: the source range that a control or a link refers to.
 */
class RefArea {
    Sheet sheet;
    private final RangeBounds2 area;

    RefArea(Sheet sheet, RangeBounds2 area) {
        this.sheet = sheet;
        this.area = area;
    }

    RangeBounds2 getArea() {
        return area;
    }

    /** Rows of the area, bounds included. */
    int getRowCount() {
        return area.getRowCount();
    }
}
