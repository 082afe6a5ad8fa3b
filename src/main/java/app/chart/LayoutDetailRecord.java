package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 388: the item indexes of a pivot table line after the repeated ones (4 bytes each), the
 * line's entries from 4 + line[0] on.
 */
class LayoutDetailRecord extends RecordBase {

    LayoutDetailRecord(int[] line) {
        recordType = 388;
        int first = Math.min(4 + Math.max(line[0], 0), line.length);
        data = new byte[(line.length - first) * 4];
        for (int i = first; i < line.length; i++) {
            System.arraycopy(ByteReader.toBytes(line[i]), 0, data, (i - first) * 4, 4);
        }
    }
}
