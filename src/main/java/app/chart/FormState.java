package app.chart;

/**
 * What a data label shows, in the extended form (record 0x086B): the 12-byte future-record
 * header (its own type, then zeros), flags (2 bytes: 1 series name, 2 category name, 4 value,
 * 8 percent, 16 bubble size) and the separator text (2-byte length, a flag byte 1 and two bytes a
 * character).
 */
class FormState extends RecordBase2 {

    FormState() {
        setRecordType(0x086B);
        setDataLength(14);
        data = new byte[14];
        data[0] = 0x6B;
        data[1] = 0x08;
    }

    void setElement(ElementWriter element) {
        int flags = 0;
        if (element.isShowSeriesName()) flags |= 1;
        if (element.isShowCategoryName()) flags |= 2;
        if (element.isShowValue()) flags |= 4;
        if (element.isShowOption(ElementWriter.SHOW_PERCENT)) flags |= 8;
        int code = element.getSeparator();
        String separator = code >= 1 && code <= 5 ? String.valueOf(" ,;.\n".charAt(code - 1)) : "";
        data = new byte[17 + 2 * separator.length()];
        data[0] = 0x6B;
        data[1] = 0x08;
        data[12] = (byte) flags;
        data[14] = (byte) separator.length();
        data[16] = 1;
        for (int i = 0; i < separator.length(); i++) {
            data[17 + 2 * i] = (byte) separator.charAt(i);
            data[18 + 2 * i] = (byte) (separator.charAt(i) >> 8);
        }
        setDataLength(data.length);
    }
}
