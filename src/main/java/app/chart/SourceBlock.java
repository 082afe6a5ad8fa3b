package app.chart;

/**
 * One range of a pivot cache's source as the legacy cache records give it (Session.readSegment,
 * readStringRecord): an area of a sheet as record 81 (first and last row, 2 bytes each, first and
 * last column, 1 byte each, then the sheet name marked 0x02 as in this book), or a defined name as
 * record 82 (the name, then an empty file name). Each string is a 2-byte count, a flag byte (0
 * one byte a character, 1 two) and the characters.
 */
class SourceBlock {
    private final byte[] record;

    SourceBlock(SourceRange source) {
        String reference = source.reference;
        String sheet = null;
        RangeBounds2 area = null;
        if (source.range != null) {
            sheet = source.range.getSheetName();
            area = source.range.getArea();
        } else if (reference != null) {
            int bang = reference.lastIndexOf('!');
            String target = reference.substring(bang + 1);
            if (bang > 0) {
                sheet = reference.substring(0, bang);
                if (sheet.length() > 1 && sheet.charAt(0) == '\'' && sheet.endsWith("'")) {
                    sheet = sheet.substring(1, sheet.length() - 1).replace("''", "'");
                }
            }
            if (target.replace("$", "").matches("[A-Za-z]{1,3}\\d+(:[A-Za-z]{1,3}\\d+)?|[A-Za-z]{1,3}:[A-Za-z]{1,3}|\\d+:\\d+")) {
                area = RangeBounds2.parse(target);
            } else {
                reference = target;
            }
        }
        byte[] body = new byte[6 + 2 * (3 + 2 * length(reference) + 2 * length(sheet) + 1)];
        int id;
        int end;
        if (area != null) {
            id = 81;
            RecordBase2.putShort(body, 0, Math.min(area.firstRow, 0xFFFF));
            RecordBase2.putShort(body, 2, Math.min(area.lastRow, 0xFFFF));
            body[4] = (byte) Math.min(area.firstColumn, 0xFF);
            body[5] = (byte) Math.min(area.lastColumn, 0xFF);
            end = 6 + StringCodec.writeString(body, 6, sheet == null ? null : "\u0002" + sheet);
        } else {
            id = 82;
            end = StringCodec.writeString(body, 0, reference);
            end += StringCodec.writeString(body, end, sheet);
        }
        record = new byte[4 + end];
        RecordBase2.putShort(record, 0, id);
        RecordBase2.putShort(record, 2, end);
        System.arraycopy(body, 0, record, 4, end);
    }

    private static int length(String text) {
        return text == null ? 0 : text.length();
    }

    /** The bytes the record takes, its 4-byte header included. */
    int size() {
        return record.length;
    }

    /** Writes the record at pos and returns the bytes written. */
    int write(byte[] buffer, int pos) {
        System.arraycopy(record, 0, buffer, pos, record.length);
        return record.length;
    }
}
