package app.chart;

import java.io.ByteArrayOutputStream;

/**
 * A pivot field's extended settings (record 0x100) in the layout ResponseDecoder.readRowData
 * reads: option bits, layout flags and shown-item count (4 bytes), sort field, filter field,
 * number format, subtotal caption length (0xFFFF none), 8 reserved bytes, then the caption (a
 * flag byte 0 and one byte a character: ResponseDecoder reads it so).
 */
class FieldFormatWriter extends RecordBase2 {
    private FieldFormat format;

    FieldFormatWriter() {
        setRecordType(0x100);
    }

    void setFormat(FieldFormat format) {
        this.format = format;
    }

    @Override
    void write(RecordVisitor visitor) {
        if (format == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PivotRecordBytes.putShort(out, format.options);
        out.write(format.flags);
        out.write(format.showCount);
        PivotRecordBytes.putShort(out, format.sortField);
        PivotRecordBytes.putShort(out, format.showField);
        PivotRecordBytes.putShort(out, format.formatIndex);
        PivotRecordBytes.putShort(out, PivotRecordBytes.length(format.subtotalName));
        for (int i = 0; i < 8; i++) {
            out.write(0);
        }
        // the caption one byte a character after its flag byte (0), as the reader takes it from 21
        if (format.subtotalName != null) {
            out.write(0);
            for (int i = 0; i < format.subtotalName.length(); i++) {
                out.write(format.subtotalName.charAt(i));
            }
        }
        data = out.toByteArray();
        setLength(data.length);
        super.write(visitor);
    }
}
