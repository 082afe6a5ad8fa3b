package app.chart;

/**
 * A sub-stream of records (BOF ... EOF) handed off by the binary reader for a sheet, with the
 * font and cell format its contents default to. The slice does not show what the sub-stream
 * holds, so running the task reads past it as a whole (nested sub-streams included), leaving the
 * stream after its EOF.
 */
class RecordTask implements Runnable {
    private final Workbook3 document;
    private final Sheet sheet;
    private final RecordStream reader;
    private final Sheet target;
    private final byte fontIndex;
    private final int formatIndex;

    RecordTask(Workbook3 document, Sheet sheet, RecordStream reader, Sheet target, byte fontIndex, int formatIndex) {
        this.document = document;
        this.sheet = sheet;
        this.reader = reader;
        this.target = target;
        this.fontIndex = fontIndex;
        this.formatIndex = formatIndex;
    }

    @Override
    public void run() {
        byte[] header = new byte[2];
        int depth = 0;
        while (true) {
            int id = reader.readShort(header) & 0xFFFF;
            int length = reader.readShort(header) & 0xFFFF;
            reader.skip(length);
            if (id == 2057) {
                depth++;
            } else if (id == 10 && --depth <= 0) {
                return;
            }
        }
    }
}
