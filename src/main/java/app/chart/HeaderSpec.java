package app.chart;

import java.util.ArrayList;

/**
 * The selection in one pane of a sheet window: the pane (3 top left, 2 top right, 1 bottom left,
 * 0 bottom right), the active cell and its index among the selected cells, and the selected
 * ranges (RangeBounds2). The getters and setters after the fields are the names the readers and
 * writers of the selection record use for the same values.
 */
class HeaderSpec {
    private byte pane;
    private int activeRow;
    private int activeColumn;
    private int activeCellIndex;
    private ArrayList ranges = new ArrayList();

    HeaderSpec(int pane) {
        this.pane = (byte) pane;
    }

    void setPane(byte pane) {
        this.pane = pane;
    }

    byte getPane() {
        return pane;
    }

    byte getKind() {
        return pane;
    }

    int getActiveRow() {
        return activeRow;
    }

    void setActiveRow(int row) {
        this.activeRow = row;
    }

    int getRow() {
        return activeRow;
    }

    void setRow(int row) {
        this.activeRow = row;
    }

    int getActiveColumn() {
        return activeColumn;
    }

    void setActiveColumn(int column) {
        this.activeColumn = column;
    }

    int getColumn() {
        return activeColumn;
    }

    void setColumn(int column) {
        this.activeColumn = column;
    }

    /** Makes (column, row) the active cell. */
    void setPosition(int column, int row) {
        this.activeColumn = column;
        this.activeRow = row;
    }

    void setActiveCell(int row, int column) {
        this.activeRow = row;
        this.activeColumn = column;
    }

    int getActiveCellId() {
        return activeCellIndex;
    }

    void setActiveCellId(int index) {
        this.activeCellIndex = index;
    }

    void setActiveCellIndex(int index) {
        this.activeCellIndex = index;
    }

    /** The record's three values: active row, active column, active cell index. */
    int getFirstValue() {
        return activeRow;
    }

    int getSecondValue() {
        return activeColumn;
    }

    int getThirdValue() {
        return activeCellIndex;
    }

    ArrayList getRanges() {
        return ranges;
    }

    ArrayList getEntries() {
        return ranges;
    }

    void setAreas(ArrayList areas) {
        this.ranges = areas;
    }
}
