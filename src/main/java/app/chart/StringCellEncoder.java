package app.chart;

import java.util.HashMap;

/** A cell record of a sheet row: RowCellEncoder writes it by the cell's type in the row store. */
class StringCellEncoder {

    static int encode(byte[] buffer, boolean full, Cell2 cell, HashMap styles) {
        return RowCellEncoder.encode(buffer, full, cell, styles);
    }
}
