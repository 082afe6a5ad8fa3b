package app.chart;

/**
 * The colour filter of an autofilter column (filter type 0): whether it filters by the cell
 * (fill) colour or by the font colour, and the differential format that holds the colour.
 */
class ColorCriteria {
    private boolean cellColor = true;
    private int dxfIndex = -1;

    boolean isCellColor() {
        return cellColor;
    }

    void setCellColor(boolean cellColor) {
        this.cellColor = cellColor;
    }

    int getDxfIndex() {
        return dxfIndex;
    }

    void setDxfIndex(int dxfIndex) {
        this.dxfIndex = dxfIndex;
    }
}
