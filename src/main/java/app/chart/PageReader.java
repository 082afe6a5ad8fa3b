package app.chart;

import java.util.ArrayList;

/**
 * Reads a sheet's drawing: the drawing record whose id the reader has just read, then the
 * drawing, object, text object and continue records that follow it. The slice holds no model
 * for the sheet's drawing records, so they are kept whole (id, length, body) among the sheet's
 * raw records, which the writer puts back unchanged; the stream is left at the first record
 * that is not part of the drawing.
 */
class PageReader {
    /** Drawing (236), object (93), text object (438) and continue (60) records. */
    private static final int[] DRAWING_RECORDS = {236, 93, 438, 60};

    private final Session session;
    private final RecordStream stream;
    private final Workbook4 book;
    private final Sheet sheet;
    private final Sheet target;
    /** The stream position after the drawing. */
    int position;

    PageReader(Session session, RecordStream stream, Workbook4 book, Sheet sheet, Sheet target) {
        this.session = session;
        this.stream = stream;
        this.book = book;
        this.sheet = sheet;
        this.target = target;
    }

    void read() {
        byte[] scratch = new byte[2];
        int id = 236;
        while (true) {
            keep(id, scratch);
            id = stream.readShort(scratch) & 0xFFFF;
            if (!isDrawingRecord(id)) {
                stream.seekRelative(-2);
                break;
            }
        }
        position = (int) stream.getPosition();
    }

    private void keep(int id, byte[] scratch) {
        int length = stream.readShort(scratch) & 0xFFFF;
        byte[] raw = new byte[length + 4];
        raw[0] = (byte) id;
        raw[1] = (byte) (id >> 8);
        raw[2] = (byte) length;
        raw[3] = (byte) (length >> 8);
        stream.readFully(raw, 4, length);
        if (target.getRawChunks() == null) {
            target.setRawChunks(new ArrayList());
        }
        target.getRawChunks().add(raw);
    }

    private static boolean isDrawingRecord(int id) {
        for (int known : DRAWING_RECORDS) {
            if (known == id) {
                return true;
            }
        }
        return false;
    }
}
