package app.chart;

import java.io.ByteArrayOutputStream;

/**
 * The pivot table's tag (record 0x802) as ResponseDecoder.readDefinedName reads it: the record
 * type again, 14 header bytes, the name's length and text, then the flags. A tag without a name
 * is not written.
 */
class PartWriter extends RecordBase2 {
    private DefinedName tag;

    PartWriter() {
        setRecordType(0x802);
    }

    void setData(DefinedName tag) {
        this.tag = tag;
    }

    @Override
    void write(RecordVisitor visitor) {
        if (tag == null || tag.name == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PivotRecordBytes.putShort(out, 0x802);
        byte[] header = tag.headerBytes != null ? tag.headerBytes : new byte[14];
        out.write(header, 0, Math.min(14, header.length));
        for (int i = header.length; i < 14; i++) {
            out.write(0);
        }
        PivotRecordBytes.putShort(out, tag.name.length());
        PivotRecordBytes.putText(out, tag.name);
        PivotRecordBytes.putShort(out, tag.flags);
        data = out.toByteArray();
        setLength(data.length);
        super.write(visitor);
    }
}
