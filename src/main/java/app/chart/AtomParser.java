/*
 * Reads a stream of typed records and fills page-break sets from them. The loop in parseStream
 * reads a varint type code, then passes control to a handler. Each handler reads one byte array
 * from the reader into the shared buffer field and writes fields of currentTrack. A type-1077
 * record creates a new set, registers it with the workbook's page-break store and makes it
 * current. The other known handlers write into that current set, so a 1077 record must come before
 * them. Unknown types are skipped by an int byte count, and type 1076 ends the parse.
 */
package app.chart;

import java.util.ArrayList;

class AtomParser {
    private ByteReader reader;
    private PageBreakSet currentTrack;
    private String name;
    private int atomType;
    private byte[] buffer;
    private int nextAtomPos;
    private ParseContext2 container;
    private Workbook3 context;
    private PageBreakStore factory;

    /**
     * The workbook and its page-break store are captured once here and reused by every later
     * parseStream call.
     */
    AtomParser(ParseContext2 container) {
        this.container = container;
        this.context = container.workbook;
        this.factory = this.context.getPageBreaks();
    }

    /**
     * Reads ints at bytes 4 and 8 into headerStart and headerEnd and the flags at byte 12, so the
     * buffer needs at least 13 bytes; refresh runs only after every field is set.
     */
    private void parseMovieHeader() {
        currentTrack.hasHeader = true;
        this.buffer = this.reader.readByteArray();
        currentTrack.headerStart = app.chart.common.util.ByteReader.readInt(this.buffer, 4);
        currentTrack.headerEnd = app.chart.common.util.ByteReader.readInt(this.buffer, 8);
        this.parseFlags(this.buffer[12]);
        currentTrack.refresh();
    }

    // Bits 0-1 select the mode, bits 2-3 the layout, bit 4 the flag.
    private void parseFlags(byte flags) {
        // Masking with 255 turns the signed byte into 0..255 so the shifts below see the raw bits;
        // for example, byte -1 becomes 255.
        int bits = flags & 255;
        int field = bits & 3;
        boolean flagSet = true;
        // A mode field of 0 or 3 leaves mode unchanged; 1 sets mode 0 and 2 sets mode 1.
        if (field == 1) {
            currentTrack.mode = 0;
        } else if (field == 2) {
            currentTrack.mode = 1;
        }

        // For flags 0x19 (binary 11001): the mode field is 1, giving mode 0; the layout field is
        // 2, giving layout 2; bit 4 is set, so flagged is true.
        field = bits >> 2 & 3;
        if (field == 1) {
            currentTrack.setLayout(1);
        } else if (field == 2) {
            currentTrack.setLayout(2);
        } else {
            // Unlike mode, layout field values 0 and 3 both set layout 0.
            currentTrack.setLayout(0);
        }

        if ((bits >> 4 & 1) == 0) {
            flagSet = false;
        }

        currentTrack.flagged = flagSet;
    }

    /**
     * Keeps the record's raw bytes, tagged with its type code; the list is created on the first
     * such record.
     */
    private void parseExtraEntries() {
        PageBreakSet track = this.currentTrack;
        if (track.extraRecords == null) {
            track.extraRecords = new ArrayList<>();
        }

        this.buffer = this.reader.readByteArray();
        // atomType still holds the code read in parseStream, so each record keeps the type it came
        // from.
        RecordBase record = new RecordBase(this.atomType);
        record.data = this.buffer;
        app.chart.common.util.CollectionUtils.ListUtil.add(this.currentTrack.extraRecords, record);
    }

    /**
     * The layout is an int count at offset 0, then per entry an int index and one flag byte, with
     * bit 0 for primary and bit 1 for secondary.
     */
    private void parseEntryList() {
        this.buffer = this.reader.readByteArray();
        int count = app.chart.common.util.ByteReader.readInt(this.buffer, 0);
        int offset = 4;

        // The bound check stops early if the buffer holds fewer entries than count claims; for
        // example, count 3 in a 13-byte buffer yields one entry, because the second would need
        // bytes 9 to 13.
        for (int index = 0; index < count && offset + 5 <= this.buffer.length; ++index) {
            // Each entry is built with its owning collection and appended before its fields are
            // filled.
            FieldEntry entry = new FieldEntry(this.currentTrack.getEntries());
            this.currentTrack.getEntries().addElement(entry);
            entry.index = app.chart.common.util.ByteReader.readInt(this.buffer, offset);
            offset += 4;
            boolean secondary = true;
            entry.primary = (this.buffer[offset] & 255 & 1) != 0;
            if ((this.buffer[offset] & 255 & 2) == 0) {
                secondary = false;
            }

            entry.secondary = secondary;
            ++offset;
        }

    }

    /**
     * Sets kind 1, reads an unsigned value at byte 4 and the flags at byte 8; bit 4 goes both to
     * flagged, through parseFlags, and to dataFlag.
     */
    private void parseDataHeader() {
        currentTrack.kind = 1;
        this.buffer = this.reader.readByteArray();
        currentTrack.dataValue = app.chart.common.util.ByteReader.readUInt(this.buffer, 4);
        byte flags = this.buffer[8];
        this.parseFlags(flags);
        currentTrack.dataFlag = ((flags & 255) >> 4 & 1) != 0;
    }

    /**
     * The layout is an int count, then per entry an int id followed by a string that readStringAt
     * reads.
     */
    private void parseAtomList() {
        this.buffer = this.reader.readByteArray();
        int count = app.chart.common.util.ByteReader.readInt(this.buffer, 0);
        int offset = 4;

        // Only the 4 id bytes are checked to remain; the string that follows is not bounds-checked
        // here.
        for (int index = 0; index < count && offset + 4 <= this.buffer.length; ++index) {
            ResourceEntryRecord entry = new ResourceEntryRecord(this.currentTrack.getResources());
            this.currentTrack.getResources().add(entry);
            entry.setId(app.chart.common.util.ByteReader.readInt(this.buffer, offset));
            // The one-element array lets readStringAt report the offset just past the string, and
            // the loop continues from there.
            int[] position = new int[]{offset + 4};
            entry.setName(CryptoHelper.readStringAt(this.buffer, position));
            offset = position[0];
        }

    }

    /**
     * The stream name is copied only when it is non-null.
     */
    private void parseTrackInfo() {
        this.currentTrack = new PageBreakSet(this.factory);
        if (this.name != null) {
            this.currentTrack.name = this.name;
        }

        // The set is registered with the store before its labels are read.
        this.factory.add(this.currentTrack);
        this.buffer = this.reader.readByteArray();
        int[] firstPosition = new int[]{0};
        this.currentTrack.firstLabel = CryptoHelper.readStringAt(this.buffer, firstPosition);
        // The second label starts where reading the first one stopped.
        int[] secondPosition = new int[]{firstPosition[0]};
        this.currentTrack.secondLabel = CryptoHelper.readStringAt(this.buffer, secondPosition);
    }

    void parseStream(ByteReader reader, String name) {
        // beginLoad runs before any record is read.
        this.context.beginLoad();
        this.reader = reader;
        this.name = name;

        while (true) {
            this.atomType = this.reader.readVarInt();
            switch (this.atomType) {
                case 1076:
                    // One byte after the end marker is consumed before returning, leaving the
                    // reader just past this stream.
                    this.reader.skip(1L);
                    return;
                case 1077:
                    this.parseTrackInfo();
                    break;
                case 1085:
                    this.parseAtomList();
                    break;
                case 1100:
                    this.parseDataHeader();
                    break;
                case 1102:
                    this.parseEntryList();
                    break;
                case 2077:
                    this.parseMovieHeader();
                    break;
                case 2105:
                    this.parseExtraEntries();
                    break;
                default:
                    // For an unrecognised type, the int read here is used as a byte count to skip,
                    // so unknown records do not stop the parse.
                    this.nextAtomPos = this.reader.readInt();
                    this.reader.skip((long) this.nextAtomPos);
            }
        }
    }
}
