package app.chart;

/**
 * Reads a chart substream (from its BOF record to the matching EOF; nested substreams are read
 * with it) into a ChartSheet. PLAINEST: the records are kept raw; the slice builds no chart model
 * from the binary chart records.
 */
class ChartReader {
    private final Session session;
    private final RecordStream stream;
    private final Workbook4 book;
    private final Sheet sheet;

    ChartReader(Session session, RecordStream stream, Workbook4 book, Sheet sheet) {
        this.session = session;
        this.stream = stream;
        this.book = book;
        this.sheet = sheet;
    }

    void read(ChartSheet chart) {
        byte[] header = new byte[2];
        int depth = 0;
        do {
            int id = stream.readShort(header) & 0xFFFF;
            int length = stream.readShort(header) & 0xFFFF;
            byte[] record = new byte[length + 2];
            record[0] = (byte) id;
            record[1] = (byte) (id >> 8);
            stream.readFully(record, 2, length);
            chart.records.add(record);
            if (id == 2057) {
                depth++;
            } else if (id == 10) {
                depth--;
            }
        } while (depth > 0);
    }
}
