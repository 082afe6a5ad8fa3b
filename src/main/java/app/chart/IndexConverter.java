package app.chart;

/**
 * Converts the codes of a differential format's properties to the values the cell formats keep.
 * Alignments, text direction and weight are kept as the file gives them (the cell-format reader
 * stores them the same way); the underline codes of the accounting styles (0x21, 0x22) become 3
 * and 4, as the font reader maps them.
 */
final class IndexConverter {
    private IndexConverter() {
    }

    static int toHorizontalAlignment(int code) {
        return code;
    }

    static int toVerticalAlignment(int code) {
        return code;
    }

    static int toTextDirection(int code) {
        return code;
    }

    static int toWeight(int weight) {
        return weight & 0xFFFF;
    }

    static int toUnderline(int code) {
        switch (code) {
            case 0x21:
                return 3;
            case 0x22:
                return 4;
            default:
                return code & 0xFF;
        }
    }
}
