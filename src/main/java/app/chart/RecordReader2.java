/*
 * Reads a tagged record stream into a SheetObject. Tag 447 creates the object and attaches it to
 * the receiving Table2 or to the sheet's query tables. Tags 449, 457 and 453 then fill fields and
 * node lists on it, and tag 448 ends the read. Because those later records write to the object
 * made by 447, a 447 record has to come first.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class RecordReader2 {
    private byte[] buffer;
    private Object current;
    private RecordStream data;
    private Sheet rs;
    private int size;
    private int tag;
    private ParseContext2 client = null;
    private SheetObject cr = null;

    RecordReader2(ParseContext2 ctx, Object offset) {
        this.current = offset;
        this.client = ctx;
    }

    /**
     * Payload layout: int flags at 0, short width at 4, int index at 6, and a long string label
     * from 10.
     */
    private void readFormatRecord() {
        this.buffer = this.data.readByteArray();
        this.cr = new SheetObject(this.current);
        if (this.current instanceof Table2) {
            Table2 target = (Table2) this.current;
            target.payload = this.cr;
        } else {
            this.rs.getQueryTables().add(this.cr);
        }
        this.cr.flags = ByteReader.readInt(this.buffer, 0);
        this.cr.width = ByteReader.readShort(this.buffer, 4);
        this.cr.index = ByteReader.readInt(this.buffer, 6);
        this.cr.label = CryptoHelper.readLongString(this.buffer, 10);
    }

    /**
     * Payload layout: short packed bits at 0, int sort key at 2, and shorts at 6 and 8 for counter
     * and count.
     */
    private void readLevelRecord() {
        this.buffer = this.data.readByteArray();
        this.cr.packedBits = ByteReader.readShort(this.buffer, 0);
        this.cr.sortKey = ByteReader.readInt(this.buffer, 2);
        this.cr.counter = ByteReader.readShort(this.buffer, 6);
        this.cr.count = ByteReader.readShort(this.buffer, 8);
    }

    private void readFrameRecord() {
        this.buffer = this.data.readByteArray();
        Node item = new Node();
        this.cr.getPrimaryFont().add(item);
        // The int fields sit at 0, 4 and 8; the label at 12 is read only when bit 16 of the flags
        // is set.
        int offset = 0 + 2;
        item.flags = ByteReader.readInt(this.buffer, 0);
        item.index = ByteReader.readInt(this.buffer, offset + 2);
        item.parentIndex = ByteReader.readInt(this.buffer, offset + 4 + 2);
        if ((item.flags & 16) != 0) {
            item.label = CryptoHelper.readLongString(this.buffer, 12);
        }
    }

    private void readHeaderRecord() {
        this.buffer = this.data.readByteArray();
        Node item = new Node();
        this.cr.getSecondaryFont().add(item);
        item.label = CryptoHelper.readLongString(this.buffer, 0);
    }

    // Reads records until the end record (448) is reached; unknown records are skipped.
    void readRecords(SheetContext sheet, RecordStream ds) {
        this.data = ds;
        this.rs = sheet.sheet;
        while (true) {
            // Known tags read their payload with readByteArray. Any other tag is followed by an
            // int length, and that many bytes are skipped. The end tag is followed by one byte
            // that is skipped before returning.
            this.tag = this.data.readVarInt();
            int i = this.tag;
            if (i != 453) {
                if (i == 457) {
                    readFrameRecord();
                } else {
                    switch (i) {
                        case 447:
                            readFormatRecord();
                            continue;
                        case 448:
                            this.data.skip(1L);
                            return;
                        case 449:
                            readLevelRecord();
                            continue;
                        default:
                            this.size = this.data.readInt();
                            this.data.skip(this.size);
                            continue;
                    }
                }
            } else {
                readHeaderRecord();
            }
        }
    }
}
