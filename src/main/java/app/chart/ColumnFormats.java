package app.chart;

import java.util.HashMap;

/**
 * The column-information records of one sheet while it is read: the default entry (columns
 * from 256 on) and one entry per column given.
 */
class ColumnFormats {
    private final ColumnFormat defaultFormat = new ColumnFormat();
    private final HashMap<Integer, ColumnFormat> formats = new HashMap<>();

    ColumnFormat getDefault() {
        return defaultFormat;
    }

    /** The entry of column, created when new. */
    ColumnFormat get(int column) {
        return formats.computeIfAbsent(column, c -> new ColumnFormat());
    }
}
