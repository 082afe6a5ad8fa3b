package app.chart;

/**
 * Record 485: a sheet's default column width and row height and its outline levels, as
 * RecordParser reads it: the default width in 1/256 characters plus the padding (4 bytes; the
 * reader takes a width below one character as a share of 256 + padding), the default row height
 * (2 bytes at 6; flag 2 at byte 8 for zero-height rows) and the row and column outline
 * levels (bytes 10 and 11).
 */
class SheetFormatRecord extends RecordBase {

    SheetFormatRecord(Sheet sheet, Workbook3 document) {
        recordType = 485;
        data = new byte[12];
        Worksheet cells = sheet.getWorksheet();
        int padding = Rounding.getPadding(document.getBook());
        double width = cells.getColumns().getDefaultValue();
        int units = width < 1 ? (int) Math.round(width * (padding + 256)) : (int) Math.round(width * 256 + padding);
        putInt(data, 0, units);
        int height = cells.getDefaultRowHeight();
        data[6] = (byte) height;
        data[7] = (byte) (height >> 8);
        // rows hidden by default: a height of 0 (the binary reader) or the legacy reader's zero-height flag
        if (height == 0 || cells.isLocked()) {
            data[8] = 2;
        }
        data[10] = cells.getPrintFlags();
        data[11] = cells.getDefaultStyleFlags();
    }
}
