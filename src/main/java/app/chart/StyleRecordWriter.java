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
        putShort(out, style.formatCount);
        putShort(out, length(style.header));
        putShort(out, length(style.footer));
        putShort(out, length(style.title));
        putShort(out, style.selectCount);
        putShort(out, table == null ? 0 : table.pageRowCount);
        putShort(out, table == null ? 0 : table.pageColumnCount);
        putShort(out, style.flags);
        putShort(out, style.options);
        putShort(out, length(style.paperOrientation));
        putShort(out, length(style.pageNumber));
        putShort(out, length(style.customOrientation));
        for (String text : new String[] {style.header, style.footer, style.title,
                style.paperOrientation, style.pageNumber, style.customOrientation}) {
            if (text != null) {
                out.write(1);
                for (int i = 0; i < text.length(); i++) {
                    putShort(out, text.charAt(i));
                }
            }
        }
        data = out.toByteArray();
        setLength(data.length);
        super.write(visitor);
    }

    private static int length(String text) {
        return text == null ? 0xFFFF : text.length();
    }

    private static void putShort(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }
}
