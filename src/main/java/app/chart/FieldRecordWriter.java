package app.chart;

import java.io.ByteArrayOutputStream;

/**
 * A pivot field's view record (record 0xB1) in the layout ResponseDecoder.readRowData reads: the
 * axis (1 row, 2 column, 4 page, 8 data), the number of subtotals, the subtotal bits, the number
 * of items, then the caption's length (0xFFFF none) and text.
 */
class FieldRecordWriter extends RecordBase2 {
    private Attributes field;

    FieldRecordWriter() {
        setRecordType(0xB1);
    }

    void setRecord(Attributes field) {
        this.field = field;
    }

    @Override
    void write(RecordVisitor visitor) {
        if (field == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int subtotals = field.mask.bits;
        PivotRecordBytes.putShort(out, field.axis & 0xF);
        PivotRecordBytes.putShort(out, Integer.bitCount(subtotals & 0xFFFF));
        PivotRecordBytes.putShort(out, subtotals);
        PivotRecordBytes.putShort(out, field.items == null ? 0 : field.items.size());
        String caption = field.getAlias();
        PivotRecordBytes.putShort(out, PivotRecordBytes.length(caption));
        PivotRecordBytes.putText(out, caption);
        data = out.toByteArray();
        setLength(data.length);
        super.write(visitor);
    }
}
