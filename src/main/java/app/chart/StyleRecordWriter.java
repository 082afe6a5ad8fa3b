package app.chart;

import java.io.ByteArrayOutputStream;

/**
 * The extended view settings of a pivot table (record 0xF1): format count, the lengths of the
 * error text, empty-cell text and tag (0xFFFF for none), the selection count, the page rows and
 * columns, the two flag words, the lengths of the three style names, then the texts in that order
 * (each a flag byte 1 and two bytes a character).
 */
class StyleRecordWriter extends RecordBase2 {
    private final StyleRecord style;

    StyleRecordWriter(StyleRecord style) {
        this.style = style;
        setRecordType(0xF1);
    }

    @Override
    void write(RecordVisitor visitor) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PivotTable table = style.owner;
        PivotRecordBytes.putShort(out, style.formatCount);
        PivotRecordBytes.putShort(out, PivotRecordBytes.length(style.header));
        PivotRecordBytes.putShort(out, PivotRecordBytes.length(style.footer));
        PivotRecordBytes.putShort(out, PivotRecordBytes.length(style.title));
        PivotRecordBytes.putShort(out, style.selectCount);
        PivotRecordBytes.putShort(out, table == null ? 0 : table.pageRowCount);
        PivotRecordBytes.putShort(out, table == null ? 0 : table.pageColumnCount);
        PivotRecordBytes.putShort(out, style.flags);
        PivotRecordBytes.putShort(out, style.options);
        PivotRecordBytes.putShort(out, PivotRecordBytes.length(style.paperOrientation));
        PivotRecordBytes.putShort(out, PivotRecordBytes.length(style.pageNumber));
        PivotRecordBytes.putShort(out, PivotRecordBytes.length(style.customOrientation));
        for (String text : new String[] {style.header, style.footer, style.title,
                style.paperOrientation, style.pageNumber, style.customOrientation}) {
            PivotRecordBytes.putText(out, text);
        }
        data = out.toByteArray();
        setLength(data.length);
        super.write(visitor);
    }
}
