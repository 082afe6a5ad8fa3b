package app.chart;

import java.io.ByteArrayOutputStream;

/**
 * A pivot field's extended settings (record 0x100) in the layout ResponseDecoder.readRowData
 * reads: option bits, layout flags and shown-item count (4 bytes), sort field, filter field,
 * number format, subtotal caption length (0xFFFF none), 8 reserved bytes, then the caption.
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
        PivotRecordBytes.putText(out, format.subtotalName);
        data = out.toByteArray();
        setLength(data.length);
        super.write(visitor);
    }
}
