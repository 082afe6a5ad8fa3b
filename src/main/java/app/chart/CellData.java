package app.chart;

/**
 * The content of one cell as it is read or built: its value type (the cell's type codes, e.g.
 * 2 boolean, 3 blank, 4 text), its value, its column in the row and its format (style) index.
 */
class CellData {
    int type;
    Object value;
    short column;
    int styleIndex = -1;

    void setColumn(int column) {
        this.column = (short) column;
    }
}
