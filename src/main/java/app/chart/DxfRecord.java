package app.chart;

import java.io.ByteArrayOutputStream;

/**
 * The differential cell format of a pivot table format (record 0xF4), in the layout
 * ResponseDecoder.readCellFormat reads: 4 bytes of block and "not set" flags, 2 more flag bytes,
 * then the number block (format index), the fill block (pattern) and the protection block
 * (locked 1, hidden 2). Colours, font, alignment and borders are left unset.
 */
class DxfRecord extends RecordBase {
    private final TableStyleElement element;
    private byte[] body;

    DxfRecord(TableStyleElement element) {
        super(0xF4);
        this.element = element;
    }

    /** The body bytes (empty flags when there is no format). */
    byte[] build() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (element == null) {
            PivotRecordBytes.putInt(out, 0);
            PivotRecordBytes.putShort(out, 0);
        } else {
            // number, fill and protection blocks; fore- and background colours not set
            PivotRecordBytes.putInt(out, 0x2000000 | 0x20000000 | 0x40000000 | 0x20000 | 0x40000);
            PivotRecordBytes.putShort(out, 0);
            out.write(0);
            out.write(element.getFormatIndex());
            out.write(0);
            out.write(element.getFillPattern() << 2);
            PivotRecordBytes.putShort(out, 0);
            out.write((element.isLocked() ? 1 : 0) | (element.isHidden() ? 2 : 0));
            out.write(0);
        }
        body = out.toByteArray();
        data = body;
        return body;
    }

    /** The body bytes, built on first use. */
    byte[] getBytes() {
        return body != null ? body : build();
    }

    int size() {
        return getBytes().length;
    }

    /** Writes the record with a 2-byte type and length. */
    @Override
    void write(RecordVisitor visitor) {
        if (body == null) {
            build();
        }
        visitor.write((short) recordType);
        visitor.write((short) body.length);
        visitor.write(body);
    }
}
