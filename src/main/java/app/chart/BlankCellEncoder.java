package app.chart;

import java.util.HashMap;

/**
 * A cell record of a sheet row in its full form (with the column): RowCellEncoder writes it by the
 * cell's type in the row store.
 */
class BlankCellEncoder {

    static int encode(byte[] buffer, Cell2 cell, HashMap styles) {
        return RowCellEncoder.encode(buffer, true, cell, styles);
    }
}
