package app.chart;

/**
 * A pivot cache source that consolidates several ranges (kind 4): each map is one range with the
 * page item it stands for in each page field; labels holds the page fields' item names.
 */
class FieldDescriptor extends PivotSource {
    PixelMap[] maps = new PixelMap[0];
    String[][] labels;
    /** The table record's flag (bit 0x80 of byte 5): the pages keep one label list only. */
    boolean textOnly;

    FieldDescriptor(ChartHolder source) {
        super(source);
    }

    @Override
    byte getKind() {
        return 4;
    }

    @Override
    int getFieldCount() {
        return maps.length;
    }

    /** A consolidation has no column names of its own: its fields are Row, Column, Value and pages. */
    @Override
    String[] getHeaders() {
        return null;
    }

    @Override
    boolean isEditable() {
        for (PixelMap map : maps) {
            if (map.buffer.getRange() == null) {
                return false;
            }
        }
        return maps.length > 0;
    }

    @Override
    boolean contains(int row, int column, Sheet sheet) {
        for (PixelMap map : maps) {
            if (map.buffer.contains(row, column, sheet)) {
                return true;
            }
        }
        return false;
    }
}
