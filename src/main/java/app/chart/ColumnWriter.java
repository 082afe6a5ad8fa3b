package app.chart;

import java.io.ByteArrayOutputStream;

/**
 * A pivot table data item (record 0xC5) in the layout ResponseDecoder.readFormulaCell reads: the
 * source field, the summary function, the display mode, the base field and item, the number
 * format, then the caption's length (0xFFFF none) and text.
 */
class ColumnWriter extends RecordBase2 {
    private CellFormula info;

    ColumnWriter() {
        setRecordType(0xC5);
    }

    void setInfo(CellFormula info) {
        this.info = info;
    }

    @Override
    void write(RecordVisitor visitor) {
        if (info == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PivotRecordBytes.putShort(out, info.getFieldIndex());
        PivotRecordBytes.putShort(out, info.function);
        PivotRecordBytes.putShort(out, info.displayFormat);
        PivotRecordBytes.putShort(out, info.baseField);
        PivotRecordBytes.putShort(out, info.baseItem);
        PivotRecordBytes.putShort(out, info.formatIndex);
        PivotRecordBytes.putShort(out, PivotRecordBytes.length(info.name));
        PivotRecordBytes.putText(out, info.name);
        data = out.toByteArray();
        setLength(data.length);
        super.write(visitor);
    }
}
