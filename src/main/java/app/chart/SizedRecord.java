package app.chart;

class SizedRecord extends RecordBase {
    SizedRecord(TextRunStyle style) {
        super();

        recordType = 351;
        int len = style.fontData.length;
        // One extra byte holds the leading flag byte ahead of the font data.
        data = new byte[len + 1];

        // the leading byte is 2 when the flag is set, else 0
        if (style.isFontFamilyBold()) {
            data[0] = 2;
        }

        // copy font data after the leading byte
        System.arraycopy(style.fontData, 0, data, 1, len);
    }
}
