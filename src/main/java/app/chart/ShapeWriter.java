package app.chart;

/**
 * The sheet names of an external book (356): their count (4 bytes), then each name as a counted
 * string. PLAINEST layout: no reader of the external link part is in the slice.
 */
class ShapeWriter extends RecordBase {

    ShapeWriter(ChartData3 book) {
        recordType = 356;
        String[] names = book.getSheetNames();
        int size = 4;
        for (String name : names) {
            size += 4 + (name == null ? 0 : name.length() * 2);
        }
        data = new byte[size];
        int offset = putInt(data, 0, names.length);
        for (String name : names) {
            offset = CryptoHelper.writeString(data, offset, name == null ? "" : name);
        }
    }
}
