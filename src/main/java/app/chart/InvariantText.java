package app.chart;

/**
 * Number text in the invariant form used in package XML.
 */
final class InvariantText {
    private InvariantText() {
    }

    /** A printed formula as a data range keeps it: without a leading '='. */
    static String normalizeFormula(String formula) {
        return formula != null && formula.startsWith("=") ? formula.substring(1) : formula;
    }

    static String formatInt(int value) {
        return Integer.toString(value);
    }

    /** Reads an int written in invariant form ("1024"). */
    static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }

    /** Formats a shape or part id. */
    static String formatId(int id) {
        return Integer.toString(id);
    }

    /** Reads a colour written as eight hexadecimal digits, alpha first ("FF63BE7B"). */
    static int parseArgb(String hex) {
        return (int) Long.parseLong(hex, 16);
    }

    /**
     * The number that ends an object's id text ("_x0000_s1025" gives 1025), as the object record
     * stores it; 0 when the text ends in no digit.
     */
    static int compute(String id) {
        int end = id == null ? 0 : id.length();
        int start = end;
        while (start > 0 && Character.isDigit(id.charAt(start - 1))) {
            start--;
        }
        return start == end ? 0 : Integer.parseInt(id.substring(start, end));
    }

    /**
     * The ranges from..to-1 (RangeBounds2) as reference list text, space separated: "A1:B2 D4"
     * (a single cell without ':').
     */
    static String join(java.util.ArrayList ranges, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            RangeBounds2 r = (RangeBounds2) ranges.get(i);
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (r.firstRow == r.lastRow && r.firstColumn == r.lastColumn) {
                CellRefParser.appendRef(sb, r.firstRow, r.firstColumn);
            } else {
                CellRefParser.appendArea(sb, r.firstRow, r.firstColumn, r.lastRow, r.lastColumn);
            }
        }
        return sb.toString();
    }
}
