package app.chart;

import java.io.ByteArrayOutputStream;

/** Little-endian helpers the pivot record writers share (2-byte values, flagged UTF-16 texts). */
final class PivotRecordBytes {

    private PivotRecordBytes() {
    }

    static void putShort(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }

    static void putInt(ByteArrayOutputStream out, int value) {
        putShort(out, value);
        putShort(out, value >> 16);
    }

    /** A text's length in characters, 0xFFFF for none. */
    static int length(String text) {
        return text == null ? 0xFFFF : text.length();
    }

    /** A text as the pivot readers take it: the flag byte 1, then two bytes a character (none for null). */
    static void putText(ByteArrayOutputStream out, String text) {
        if (text == null) {
            return;
        }
        out.write(1);
        for (int i = 0; i < text.length(); i++) {
            putShort(out, text.charAt(i));
        }
    }
}
