package app.chart;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * One reference of a chart series (its name, values or categories, or an error bar's custom
 * values): the text such as "Sheet1!$B$2:$B$9", "(Sheet1!A1,Sheet1!C1)", "\"North\"" or
 * "{1,2,3}", and the same in stored formula tokens. Kind 1 is a list of sheet-qualified cells or
 * areas, kind 2 a literal (text, number or constant array), kind 0 text that is neither.
 * The tokens follow the binary record layout: 0x3A cell (sheet ref index, row, column word),
 * 0x3B area (sheet ref index, rows, column words), 0x10 union, 0x17 text, 0x1F number and 0x60
 * a constant array whose values follow the tokens.
 */
class SeriesParser {

    /** The chart the reference belongs to. */
    Workbook2 anchor;
    /** The stored formula tokens. */
    byte[] tokens;
    /** Values cached for the reference (a pivot chart fills them from the pivot table). */
    ArrayList values;
    private String text;
    private int kind;
    private CellRef2[] refs;

    SeriesParser(Workbook2 chart) {
        this.anchor = chart;
    }

    /** A parser for chart that keeps the cached values of old (the reference it replaces). */
    SeriesParser(Workbook2 chart, SeriesParser old) {
        this.anchor = chart;
        if (old != null) {
            this.values = old.values;
        }
    }

    /** Parses text (a leading '=' is skipped); kind 0 when it is not a reference or literal. */
    SeriesParser(Workbook2 chart, String text, SeriesParser old) {
        this(chart, old);
        setText(text);
    }

    int getKind() {
        return kind;
    }

    CellRef2[] getRefs() {
        return refs;
    }

    String getText() {
        return text;
    }

    /** The text shown for the chart type; every type shows the reference text. */
    String getText(int chartType) {
        return text;
    }

    /** The cells ref covers on its sheet (the chart's sheet when it names none), or null. */
    CellRange resolve(CellRef2 ref) {
        Sheet sheet = ref.isExternal() ? sheetOf(ref.getExternIndex()) : anchor == null ? null : anchor.getSheet();
        if (sheet == null) {
            return null;
        }
        return sheet.getCells().createRange(ref.getRow(), ref.getColumnIndex(),
                ref.getLastRow() - ref.getRow() + 1, ref.getLastColumnIndex() - ref.getColumnIndex() + 1);
    }

    boolean isValid() {
        return kind != 0;
    }

    /** Parses text into the kind, references and tokens. */
    void setText(String value) {
        text = value;
        kind = 0;
        refs = null;
        tokens = null;
        if (value == null) {
            return;
        }
        String s = value.trim();
        if (s.startsWith("=")) {
            s = s.substring(1).trim();
        }
        if (s.isEmpty()) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            char first = s.charAt(0);
            if (first == '{') {
                writeArray(out, s);
                kind = 2;
            } else if (first == '"') {
                writeString(out, unquote(s, '"'));
                kind = 2;
            } else if (isNumber(s)) {
                writeNumber(out, Double.parseDouble(s));
                kind = 2;
            } else {
                parseRefs(out, s);
                kind = 1;
            }
            tokens = out.toByteArray();
        } catch (RuntimeException e) {
            kind = 0;
            refs = null;
            tokens = null;
        }
    }

    /**
     * Takes the reference of source (its tokens, read when it has no text), pointing its sheet
     * references at this chart's book; sheetMap maps the source book's sheet ref indexes.
     */
    void copyFrom(SeriesParser source, NameTable2 names, ResourceIdMapper sheetMap) {
        values = source.values;
        CellRef2[] sourceRefs = source.refs;
        int sourceKind = source.kind;
        String sourceText = source.text;
        if (sourceText == null && source.tokens != null) {
            SeriesParser decoded = new SeriesParser(source.anchor);
            decoded.readTokens(source.tokens);
            sourceRefs = decoded.refs;
            sourceKind = decoded.kind;
            sourceText = decoded.text;
            if (sourceKind == 2) {
                kind = 2;
                text = sourceText;
                tokens = source.tokens.clone();
                return;
            }
        }
        if (sourceKind != 1 || sourceRefs == null) {
            setText(sourceText);
            if (sourceText == null && source.tokens != null) {
                tokens = source.tokens.clone();
            }
            return;
        }
        CellRef2[] mapped = new CellRef2[sourceRefs.length];
        for (int i = 0; i < sourceRefs.length; i++) {
            CellRef2 ref = sourceRefs[i];
            int index = ref.isExternal() ? ref.getExternIndex() : -1;
            if (index >= 0 && sheetMap != null) {
                index = sheetMap.mapEntryId(index);
            }
            mapped[i] = index < 0 ? ref.copy() : ref.isSingleCell()
                    ? CellRef2.externRef(index, ref.getRow(), ref.getColumnIndex())
                    : CellRef2.extern3DRef(index, ref.getRow(), ref.getColumnIndex(), ref.getLastRow(), ref.getLastColumnIndex());
        }
        refs = mapped;
        kind = 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < mapped.length; i++) {
            writeRef(out, mapped[i]);
            if (i > 0) {
                out.write(0x10);
            }
        }
        tokens = out.toByteArray();
        text = formatRefs();
    }

    /** The reference text rebuilt from the references, the sheet names read from the book. */
    private String formatRefs() {
        StringBuilder sb = new StringBuilder();
        if (refs.length > 1) {
            sb.append('(');
        }
        for (int i = 0; i < refs.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            CellRef2 ref = refs[i];
            Sheet sheet = ref.isExternal() ? sheetOf(ref.getExternIndex()) : null;
            if (sheet != null) {
                String name = sheet.getName();
                sb.append(NameUtil.needsQuotes(name) ? "'" + name.replace("'", "''") + "'" : name);
                sb.append('!');
            }
            appendAbsolute(sb, ref.getRow(), ref.getColumnIndex());
            if (!ref.isSingleCell()) {
                sb.append(':');
                appendAbsolute(sb, ref.getLastRow(), ref.getLastColumnIndex());
            }
        }
        if (refs.length > 1) {
            sb.append(')');
        }
        return sb.toString();
    }

    private static void appendAbsolute(StringBuilder sb, int row, int column) {
        sb.append('$');
        CellRefParser.appendColumn(sb, column);
        sb.append('$').append(row + 1);
    }

    private Workbook4 book() {
        return anchor == null ? null : anchor.getWorkbook();
    }

    private Sheet sheetOf(int refIndex) {
        Workbook4 book = book();
        if (book == null || refIndex < 0 || refIndex >= book.getExternSheets().getCount()) {
            return null;
        }
        ExternalSheetRef ref = book.getExternSheets().get(refIndex);
        int sheet = ref.firstSheet & 0xFFFF;
        return sheet < book.getCount() ? book.get(sheet) : null;
    }

    /** Parses "(a,b)" or "a,b": each a cell or area, optionally after "Sheet!" or "'My Sheet'!". */
    private void parseRefs(ByteArrayOutputStream out, String s) {
        if (s.startsWith("(") && s.endsWith(")")) {
            s = s.substring(1, s.length() - 1);
        }
        ArrayList<CellRef2> list = new ArrayList<>();
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i <= s.length(); i++) {
            char c = i < s.length() ? s.charAt(i) : ',';
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                CellRef2 ref = parseRef(s.substring(start, i).trim());
                writeRef(out, ref);
                if (!list.isEmpty()) {
                    out.write(0x10);
                }
                list.add(ref);
                start = i + 1;
            }
        }
        refs = list.toArray(new CellRef2[0]);
    }

    private CellRef2 parseRef(String s) {
        // Without "Sheet!" the reference is to the chart's own sheet.
        int bang = s.lastIndexOf('!');
        Workbook4 book = book();
        Sheet sheet = anchor == null ? null : anchor.getSheet();
        if (bang >= 0) {
            String name = s.substring(0, bang);
            if (name.startsWith("'")) {
                name = unquote(name, '\'');
            }
            sheet = book == null ? null : book.findSheet(name);
            if (sheet == null) {
                throw new FormulaException(6, "Invalid sheet name: " + name);
            }
            s = s.substring(bang + 1);
        }
        int refIndex = sheet == null || book == null ? -1
                : book.getExternSheets().addSheetRef(book.getSelfBookIndex(), sheet.getSheetIndex());
        int colon = s.indexOf(':');
        int[] row = new int[1];
        int[] column = new int[1];
        CellRefParser.parseRef(s.substring(0, colon < 0 ? s.length() : colon).replace("$", ""), row, column);
        if (colon < 0) {
            return refIndex < 0 ? CellRef2.cellRef(row[0], column[0])
                    : CellRef2.externRef(refIndex, row[0], column[0]);
        }
        int[] lastRow = new int[1];
        int[] lastColumn = new int[1];
        CellRefParser.parseRef(s.substring(colon + 1).replace("$", ""), lastRow, lastColumn);
        return refIndex < 0 ? CellRef2.areaRef(row[0], column[0], lastRow[0], lastColumn[0])
                : CellRef2.extern3DRef(refIndex, row[0], column[0], lastRow[0], lastColumn[0]);
    }

    private static void writeRef(ByteArrayOutputStream out, CellRef2 ref) {
        int refIndex = ref.isExternal() ? ref.getExternIndex() : 0;
        boolean area = !ref.isSingleCell();
        out.write(area ? 0x3B : 0x3A);
        writeShort(out, refIndex);
        writeShort(out, ref.getRow());
        if (area) {
            writeShort(out, ref.getLastRow());
        }
        writeShort(out, ref.getColumnIndex());
        if (area) {
            writeShort(out, ref.getLastColumnIndex());
        }
    }

    /** The cells the first reference of stored tokens covers, or null. */
    static CellRange rangeOf(Workbook2 chart, byte[] tokens) {
        SeriesParser decoded = new SeriesParser(chart);
        decoded.readTokens(tokens);
        return decoded.refs == null || decoded.refs.length == 0 ? null : decoded.resolve(decoded.refs[0]);
    }

    /** The text of stored series tokens (references of the chart's book, literals). */
    static String toText(Workbook2 chart, byte[] tokens) {
        SeriesParser decoded = new SeriesParser(chart);
        decoded.readTokens(tokens);
        return decoded.text == null ? "" : decoded.text;
    }

    /** Reads tokens written by this class back into the kind, references and text. */
    private void readTokens(byte[] data) {
        tokens = data;
        ArrayList<CellRef2> list = new ArrayList<>();
        int pos = 0;
        kind = 0;
        while (pos < data.length) {
            int token = data[pos++] & 0xFF;
            switch (token) {
                case 0x3A: case 0x5A: case 0x7A:
                    list.add(CellRef2.externRef(readShort(data, pos), readShort(data, pos + 2), readShort(data, pos + 4) & 0x3FFF));
                    pos += 6;
                    break;
                case 0x3B: case 0x5B: case 0x7B:
                    list.add(CellRef2.extern3DRef(readShort(data, pos), readShort(data, pos + 2),
                            readShort(data, pos + 6) & 0x3FFF, readShort(data, pos + 4), readShort(data, pos + 8) & 0x3FFF));
                    pos += 10;
                    break;
                case 0x10:
                    break;
                case 0x17: {
                    int length = data[pos] & 0xFF;
                    boolean wide = (data[pos + 1] & 1) != 0;
                    text = "\"" + readChars(data, pos + 2, length, wide) + "\"";
                    kind = 2;
                    return;
                }
                case 0x1F:
                    text = String.valueOf(Double.longBitsToDouble(readLong(data, pos)));
                    kind = 2;
                    return;
                default:
                    kind = token == 0x60 || token == 0x40 || token == 0x20 ? 2 : 0;
                    return;
            }
        }
        if (!list.isEmpty()) {
            refs = list.toArray(new CellRef2[0]);
            kind = 1;
            text = formatRefs();
        }
    }

    /** A constant array "{1,2;"a",4}": the 0x60 token, then columns - 1, rows - 1 and the values. */
    private static void writeArray(ByteArrayOutputStream out, String s) {
        if (!s.endsWith("}")) {
            throw new FormulaException(6, "Invalid array: " + s);
        }
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        ArrayList<String> row = new ArrayList<>();
        StringBuilder item = new StringBuilder();
        boolean quoted = false;
        for (int i = 1; i < s.length() - 1; i++) {
            char c = s.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                item.append(c);
            } else if (!quoted && (c == ',' || c == ';')) {
                row.add(item.toString().trim());
                item.setLength(0);
                if (c == ';') {
                    rows.add(row);
                    row = new ArrayList<>();
                }
            } else {
                item.append(c);
            }
        }
        row.add(item.toString().trim());
        rows.add(row);
        int columns = rows.get(0).size();
        out.write(0x60);
        out.write(new byte[7], 0, 7);
        out.write(columns - 1);
        writeShort(out, rows.size() - 1);
        for (ArrayList<String> r : rows) {
            if (r.size() != columns) {
                throw new FormulaException(6, "Invalid array: " + s);
            }
            for (String v : r) {
                if (v.startsWith("\"")) {
                    String str = unquote(v, '"');
                    out.write(0x02);
                    writeShort(out, str.length());
                    out.write(1);
                    writeChars(out, str);
                } else {
                    out.write(0x01);
                    writeLong(out, Double.doubleToLongBits(Double.parseDouble(v)));
                }
            }
        }
    }

    private static void writeString(ByteArrayOutputStream out, String s) {
        if (s.length() > 255) {
            throw new FormulaException(6, "Text is too long: " + s);
        }
        out.write(0x17);
        out.write(s.length());
        out.write(1);
        writeChars(out, s);
    }

    private static void writeNumber(ByteArrayOutputStream out, double value) {
        out.write(0x1F);
        writeLong(out, Double.doubleToLongBits(value));
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return Character.isDigit(s.charAt(s.length() - 1)) || s.endsWith(".");
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The text between the quotes, a doubled quote read as one. */
    private static String unquote(String s, char quote) {
        if (s.length() < 2 || s.charAt(s.length() - 1) != quote) {
            throw new FormulaException(6, "Missing quote: " + s);
        }
        String q = String.valueOf(quote);
        return s.substring(1, s.length() - 1).replace(q + q, q);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    private static void writeLong(ByteArrayOutputStream out, long v) {
        for (int i = 0; i < 8; i++) {
            out.write((int) (v >> (8 * i)) & 0xFF);
        }
    }

    private static void writeChars(ByteArrayOutputStream out, String s) {
        for (int i = 0; i < s.length(); i++) {
            writeShort(out, s.charAt(i));
        }
    }

    private static int readShort(byte[] data, int pos) {
        return (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8;
    }

    private static long readLong(byte[] data, int pos) {
        long v = 0;
        for (int i = 7; i >= 0; i--) {
            v = v << 8 | (data[pos + i] & 0xFF);
        }
        return v;
    }

    private static String readChars(byte[] data, int pos, int length, boolean wide) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(wide ? (char) readShort(data, pos + 2 * i) : (char) (data[pos + i] & 0xFF));
        }
        return sb.toString();
    }
}
