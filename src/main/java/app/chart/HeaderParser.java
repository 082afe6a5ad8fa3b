/*
 * Reads tagged records from a ByteReader until tag 403 and fills the fields of a RevisionList
 * sink. Tag 398 carries file-level flags, identifiers and positions. Tag 411 adds one section
 * entry with its options, strings and width and height tables. Any other tag value is read and not
 * acted on. Each record body is pulled as one byte array and decoded at fixed offsets, with
 * variable-length strings and counted arrays in a section.
 */
package app.chart;


class HeaderParser {
    private int tag;
    private byte[] data;
    private ByteReader source;
    private RevisionList sink;

    HeaderParser(RevisionList sink) {
        this.sink = sink;
    }

    /**
     * Decodes seven bytes at pos: a short read by ByteReader, then five bytes masked with 0xff to
     * get 0..255.
     */
    static CalendarDate readShortHeader(byte[] buf, int pos) {
        short rangeLength = app.chart.common.util.ByteReader.readShort(buf, pos);

        return new CalendarDate(
                rangeLength,
                buf[pos + 2] & 0xff,
                buf[pos + 3] & 0xff,
                buf[pos + 4] & 0xff,
                buf[pos + 5] & 0xff,
                buf[pos + 6] & 0xff);
    }

    private void readFileInfo() {
        data = source.readByteArray();

        // Bit 0x02 only ever sets showGrid; a clear bit leaves any earlier value.
        if ((data[0] & 0xff & 0x02) != 0) {
            sink.showGrid = true;
        }

        sink.docBytes = new byte[16];
        System.arraycopy(data, 2, sink.docBytes, 0, 16);

        sink.thumbBytes = new byte[16];
        System.arraycopy(data, 18, sink.thumbBytes, 0, 16);

        sink.startRow = app.chart.common.util.ByteReader.readInt(data, 34);
        sink.startColumn = app.chart.common.util.ByteReader.readInt(data, 38);
        // fitToPage is true when bit 0x01 is clear, unlike autoSave, which is true when bit 0x02
        // is set.
        sink.fitToPage = (data[42] & 0xff & 0x01) == 0;
        sink.autoSave = (data[42] & 0xff & 0x02) != 0;
        sink.maxDepth = app.chart.common.util.ByteReader.readShort(data, 44);
    }

    private void readSection() {
        // The entry is registered with the sink before its fields are read.
        ContextHolder item = new ContextHolder(sink);
        sink.addEntry(item);

        ExportOptions opts = new ExportOptions();
        item.spanTable = opts;
        data = source.readByteArray();

        opts.data = new byte[16];
        System.arraycopy(data, 14, opts.data, 0, 16);
        opts.owner = readShortHeader(data, 30);
        opts.version = app.chart.common.util.ByteReader.readShort(data, 38);
        opts.length = app.chart.common.util.ByteReader.readInt(data, 40);
        opts.offset = app.chart.common.util.ByteReader.readInt(data, 44);

        opts.title = CryptoHelper.readLongString(data, 48);
        // The string after title starts past a 4-byte prefix plus 2 bytes per char. Title "AB"
        // puts description at 56, and description "ABC" then moves the offset to 56 + 6 + 4 = 66.
        int offset = 48 + 4;
        offset += (opts.title == null) ? 0 : opts.title.length() * 2;
        opts.description = CryptoHelper.readLongString(data, offset);
        offset += (opts.description == null) ? 4 : opts.description.length() * 2 + 4;

        int count = app.chart.common.util.ByteReader.readInt(data, offset);
        offset += 4;

        // The count is trusted only if that many 2-byte entries fit in the remaining bytes;
        // otherwise widths stays unset.
        if (count > 0 && count <= (data.length - offset) / 2) {
            opts.widths = new int[count];
            for (int i = 0; i < count; i++, offset += 2) {
                // Masked to an unsigned 16-bit value, 0..65535.
                opts.widths[i] = app.chart.common.util.ByteReader.readWord(data, offset) & 0xffff;
            }
        }

        count = app.chart.common.util.ByteReader.readInt(data, offset);
        offset += 4;

        // Same bound as for widths, with 4-byte entries.
        if (count > 0 && count <= (data.length - offset) / 4) {
            opts.heights = new int[count];
            for (int i = 0; i < count; i++, offset += 4) {
                opts.heights[i] = app.chart.common.util.ByteReader.readInt(data, offset);
            }
        }
    }

    void parse(ByteReader reader) {
        source = reader;

        while (true) {
            tag = reader.readVarInt();

            // Tag 403 ends the loop; tags other than 411 and 398 fall through the switch.
            if (tag != 403) {
                switch (tag) {
                    case 411:
                        readSection();
                        break;
                    case 398:
                        readFileInfo();
                }
            } else {
                break;
            }
        }
    }
}
