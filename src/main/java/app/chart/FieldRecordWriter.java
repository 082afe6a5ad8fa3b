package app.chart;

import java.io.ByteArrayOutputStream;

/**
 * A pivot field's view record (record 0xB1) in the layout ResponseDecoder.readRowData reads: the
 * axis (1 row, 2 column, 4 page, 8 data), the number of subtotals, the subtotal bits, the number
 * of item records that follow (the reader reads that many), then the caption's length (0xFFFF
 * none) and text.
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
        // the item records ItemList17.writeItems writes after this one: the items, then the
        // default item (isUniform) or one a subtotal function (unless the default bit is set)
        int items = field.items == null ? 0 : field.items.size();
        if (items > 0) {
            items += field.isUniform() && (subtotals & 1) != 0 ? 1
                    : field.isSet(0) ? 0 : Integer.bitCount(subtotals & 0x3FFE);
        }
        PivotRecordBytes.putShort(out, items);
        String caption = field.getAlias();
        PivotRecordBytes.putShort(out, PivotRecordBytes.length(caption));
        PivotRecordBytes.putText(out, caption);
        data = out.toByteArray();
        setLength(data.length);
        super.write(visitor);
    }
}
