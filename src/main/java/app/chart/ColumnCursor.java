package app.chart;

import java.util.Arrays;

/**
 * A row entry of a row table (BlockedIntList, WorkbookReader2) and a cursor over it. An entry is the row key as a varint (7
 * bits a byte, low group first, high bit set while more follow), the row record (height 2 bytes,
 * options, format flags, cell format index 2 bytes, four flag bytes) and the cells: a varint count,
 * then per cell its column (varint), its type, its style index (2 bytes) and a value of the type's
 * size (blank 0, number 8, string index 4, boolean 1, error 1, formula id 4). The bytes after an
 * entry's data up to the next entry are free and kept zero.
 */
class ColumnCursor extends FrameView {
    static final int RECORD = 10;
    /** The cell types, as the row readers test them (FrameView.getCellType). */
    static final int BLANK = 0;
    static final int NUMBER = 1;
    static final int STRING = 4;
    static final int BOOLEAN = 2;
    static final int ERROR = 3;
    static final int FORMULA = 5;

    private final ColorPalette owner;
    private final DataFormatTable strings;
    private final ObjectRegistry formulas;
    private int position;
    /** A detached row (not in the table yet) keeps its own bytes. */
    private byte[] detached;

    ColumnCursor(ColorPalette owner, int position, DataFormatTable strings, ObjectRegistry formulas) {
        this.owner = owner;
        this.position = position;
        this.strings = strings;
        this.formulas = formulas;
    }

    /** A row not in the table yet; o is its key (an Integer), a CacheEntry or its entry bytes. */
    ColumnCursor(ColorPalette owner, DataFormatTable strings, ObjectRegistry formulas, Object o) {
        this(owner, -1, strings, formulas);
        if (o instanceof byte[]) {
            detached = (byte[]) o;
            return;
        }
        CacheEntry entry = new CacheEntry();
        if (o instanceof CacheEntry) {
            entry.copyFrom((CacheEntry) o);
        } else if (o instanceof Integer) {
            entry.row = (Integer) o;
        }
        detached = new byte[headerSize(entry.row)];
        writeFrom(detached, 0, detached.length, entry);
    }

    // ---- the entry encoding ----

    static int varintSize(int value) {
        int n = 1;
        while ((value >>>= 7) != 0) {
            n++;
        }
        return n;
    }

    private static int writeVarint(byte[] b, int off, int value) {
        while ((value & ~0x7F) != 0) {
            b[off++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        b[off++] = (byte) value;
        return off;
    }

    private static int varintEnd(byte[] b, int off) {
        while ((b[off] & 0x80) != 0) {
            off++;
        }
        return off + 1;
    }

    private static int readVarint(byte[] b, int off) {
        int value = 0;
        int shift = 0;
        int v;
        do {
            v = b[off++];
            value |= (v & 0x7F) << shift;
            shift += 7;
        } while ((v & 0x80) != 0);
        return value;
    }

    /** The row key of the entry at off. */
    static int readValue(byte[] b, int off) {
        return readVarint(b, off);
    }

    /** Bytes of an entry with that key and no cells. */
    static int headerSize(int key) {
        return varintSize(key) + RECORD + 1;
    }

    /** n rounded up to a multiple of 4. */
    static int alignSize(int n) {
        return (n + 3) & ~3;
    }

    static int payloadSize(int type) {
        switch (type) {
            case NUMBER:
                return 8;
            case STRING:
            case FORMULA:
                return 4;
            case BOOLEAN:
            case ERROR:
                return 1;
            default:
                return 0;
        }
    }

    private static int recordStart(byte[] b, int off) {
        return varintEnd(b, off);
    }

    private static int cellsStart(byte[] b, int off) {
        return recordStart(b, off) + RECORD;
    }

    /** Number of cells of the entry at off. */
    static int readCount(byte[] b, int off) {
        return readVarint(b, cellsStart(b, off));
    }

    /** The end of the entry's data that starts at start (at most end). */
    static int scanBoundary(byte[] b, int start, int end) {
        int p = cellsStart(b, start);
        int count = readVarint(b, p);
        p = varintEnd(b, p);
        for (int i = 0; i < count && p < end; i++) {
            p = varintEnd(b, p);
            int type = b[p];
            p += 3 + payloadSize(type);
        }
        return Math.min(p, end);
    }

    /** Clears the free bytes from to to. */
    static void setTail(byte[] b, int from, int to) {
        if (from < to) {
            Arrays.fill(b, from, Math.min(to, b.length), (byte) 0);
        }
    }

    /** The change in the entry's size when its key moves by delta. */
    static int sizeDelta(byte[] b, int start, int delta) {
        int key = readValue(b, start);
        return varintSize(key + delta) - varintSize(key);
    }

    /**
     * Moves the key of the entry at start by delta; its data (ending at end) shifts by growth bytes
     * within its space (up to next).
     */
    static void applyDelta(byte[] b, int start, int end, int next, int delta, int growth) {
        int key = readValue(b, start);
        int oldKeyEnd = varintEnd(b, start);
        System.arraycopy(b, oldKeyEnd, b, oldKeyEnd + growth, end - oldKeyEnd);
        writeVarint(b, start, key + delta);
        if (growth < 0) {
            setTail(b, end + growth, end);
        }
    }

    /** Flag byte s of the entry's record. */
    static byte readByte(byte[] b, int off, int s) {
        return b[recordStart(b, off) + 6 + s];
    }

    static void writeByte(byte[] b, int off, int s, byte value) {
        b[recordStart(b, off) + 6 + s] = value;
    }

    /** Reads the entry's key and record into e (all fields; the mask is the caller's choice). */
    static void readInto(byte[] b, int off, CacheEntry e, int mask) {
        e.row = readValue(b, off);
        int r = recordStart(b, off);
        e.height = (b[r] & 0xFF) << 8 | b[r + 1] & 0xFF;
        // the hidden, own-format, custom-height and collapsed options are the row flag byte's bits
        int flags = b[r + 6];
        e.options = (byte) (b[r + 2] & 0x0F | ((flags & CacheEntry.HIDDEN_BIT) != 0 ? CacheEntry.ZERO_HEIGHT : 0)
                | ((flags & CacheEntry.LOCKED_BIT) != 0 ? CacheEntry.OWN_FORMAT : 0)
                | ((flags & CacheEntry.CUSTOM_HEIGHT_BIT) != 0 ? CacheEntry.CUSTOM_HEIGHT : 0)
                | ((flags & CacheEntry.STATE_BIT) != 0 ? CacheEntry.COLLAPSED : 0));
        e.formatFlags = b[r + 3];
        e.xfIndex = (b[r + 4] & 0xFF) << 8 | b[r + 5] & 0xFF;
    }

    private static void writeRecord(byte[] b, int r, CacheEntry e) {
        b[r] = (byte) (e.height >> 8);
        b[r + 1] = (byte) e.height;
        b[r + 2] = e.options;
        b[r + 3] = e.formatFlags;
        int o = e.options;
        b[r + 6] = (byte) (b[r + 6] & ~0x0F | ((o & CacheEntry.ZERO_HEIGHT) != 0 ? CacheEntry.HIDDEN_BIT : 0)
                | ((o & CacheEntry.OWN_FORMAT) != 0 ? CacheEntry.LOCKED_BIT : 0)
                | ((o & CacheEntry.CUSTOM_HEIGHT) != 0 ? CacheEntry.CUSTOM_HEIGHT_BIT : 0)
                | ((o & CacheEntry.COLLAPSED) != 0 ? CacheEntry.STATE_BIT : 0));
        b[r + 4] = (byte) (e.xfIndex >> 8);
        b[r + 5] = (byte) e.xfIndex;
    }

    /** Writes an entry for e with no cells at start (end is the end of its space). */
    static void writeFrom(byte[] b, int start, int end, CacheEntry e) {
        int r = writeVarint(b, start, e.row);
        Arrays.fill(b, r + 6, r + RECORD, (byte) 0);
        writeRecord(b, r, e);
        b[r + RECORD] = 0;
        setTail(b, r + RECORD + 1, end);
    }

    // ---- the cursor ----

    int position() {
        return position;
    }

    /** Entries only move when the table is edited, and the table then hands out new cursors. */
    void refresh() {
    }

    byte[] buffer() {
        return detached != null ? detached : owner.getBlock(position);
    }

    int dataStart() {
        return detached != null ? 0 : owner.getOffset(position);
    }

    int dataEnd() {
        if (detached != null) {
            return detached.length;
        }
        return scanBoundary(buffer(), dataStart(), owner.getLength(position));
    }

    int key() {
        return readValue(buffer(), dataStart());
    }

    @Override
    int rowKey() {
        return key();
    }

    @Override
    int getIndex() {
        return key();
    }

    @Override
    int getRowIndex() {
        return key();
    }

    @Override
    int getRow() {
        return key();
    }

    @Override
    byte getFlags(int s) {
        return readByte(buffer(), dataStart(), s);
    }

    @Override
    void setFlags(int s, byte value) {
        writeByte(buffer(), dataStart(), s, value);
    }

    @Override
    CacheEntry readRecord(CacheEntry ca, int mask) {
        readInto(buffer(), dataStart(), ca, mask);
        return ca;
    }

    @Override
    void writeRecord(CacheEntry ca, int mask) {
        writeValue(ca, mask);
    }

    /** Writes the record fields of entry into this row (its key stays). */
    @Override
    void writeValue(CacheEntry entry, int mask) {
        writeRecord(buffer(), recordStart(buffer(), dataStart()), entry);
    }

    /** The row's outline level: bits 0-2 of the record's options. */
    @Override
    void setLevel(int level) {
        CacheEntry ca = readRecord(new CacheEntry(), 15);
        ca.options = (byte) (ca.options & ~7 | level & 7);
        writeValue(ca, 15);
    }

    @Override
    int getStyleIndex() {
        CacheEntry ca = readRecord(new CacheEntry(), 0);
        return ca.xfIndex;
    }

    @Override
    void setStyleIndex(int index) {
        CacheEntry ca = readRecord(new CacheEntry(), 0);
        ca.xfIndex = index;
        writeValue(ca, 0);
    }

    /** Sets the row's cell format index. */
    @Override
    void setValue(int index) {
        setStyleIndex(index);
    }

    @Override
    int count() {
        return readCount(buffer(), dataStart());
    }

    @Override
    int size() {
        return count();
    }

    @Override
    int getCount() {
        return count();
    }

    @Override
    int getCellCount() {
        return count();
    }

    /** Offset of cell i. */
    private int cellAt(int i) {
        byte[] b = buffer();
        int p = cellsStart(b, dataStart());
        p = varintEnd(b, p);
        for (int k = 0; k < i; k++) {
            p = varintEnd(b, p);
            p += 3 + payloadSize(b[p]);
        }
        return p;
    }

    /** The column of cell i. */
    @Override
    int valueAt(int i) {
        return readVarint(buffer(), cellAt(i));
    }

    @Override
    int getType(int i) {
        byte[] b = buffer();
        return b[varintEnd(b, cellAt(i))];
    }

    /** The kind of cell i: its type (0 for a blank cell). */
    @Override
    int getKind(int i) {
        return getType(i);
    }

    @Override
    int getCellStyle(int i) {
        byte[] b = buffer();
        int p = varintEnd(b, cellAt(i)) + 1;
        return (b[p] & 0xFF) << 8 | b[p + 1] & 0xFF;
    }

    /** The value of cell i: a Double, a String (through the string table), a Boolean, an error
     * code (Integer) or the formula cell registered in the sheet. */
    @Override
    Object getValue(int i) {
        byte[] b = buffer();
        int p = varintEnd(b, cellAt(i));
        int type = b[p];
        p += 3;
        switch (type) {
            case NUMBER:
                long bits = 0;
                for (int k = 0; k < 8; k++) {
                    bits = bits << 8 | b[p + k] & 0xFF;
                }
                return Double.longBitsToDouble(bits);
            case STRING:
                return strings.get(readInt(b, p));
            case BOOLEAN:
                return b[p] != 0;
            case ERROR:
                return (int) b[p];
            case FORMULA:
                return formulas.get(readInt(b, p));
            default:
                return null;
        }
    }

    private static int readInt(byte[] b, int p) {
        return (b[p] & 0xFF) << 24 | (b[p + 1] & 0xFF) << 16 | (b[p + 2] & 0xFF) << 8 | b[p + 3] & 0xFF;
    }

    /** The cells' columns, then the row key and the row's table position. */
    @Override
    int[] keys() {
        int n = count();
        int[] keys = new int[n + 2];
        for (int i = 0; i < n; i++) {
            keys[i] = valueAt(i);
        }
        keys[n] = key();
        keys[n + 1] = position;
        return keys;
    }

    /** Position of the cell of that column, or -(insertion position) - 1. */
    @Override
    int indexOf(int column) {
        int low = 0;
        int high = count() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int c = valueAt(mid);
            if (c < column) {
                low = mid + 1;
            } else if (c > column) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -low - 1;
    }

    /** Removes the cells at positions from to to (-1: to the end); the freed bytes are cleared. */
    @Override
    void insertAt(int from, int to) {
        int n = count();
        from = Math.max(from, 0);
        int last = to < 0 || to >= n ? n - 1 : to;
        if (from > last) {
            return;
        }
        byte[] b = buffer();
        int start = dataStart();
        int end = dataEnd();
        int cut = cellAt(from);
        int resume = last + 1 < n ? cellAt(last + 1) : end;
        System.arraycopy(b, resume, b, cut, end - resume);
        end -= resume - cut;
        int countAt = cellsStart(b, start);
        int oldLen = varintEnd(b, countAt) - countAt;
        int newCount = n - (last - from + 1);
        int newLen = varintSize(newCount);
        if (newLen != oldLen) {
            System.arraycopy(b, countAt + oldLen, b, countAt + newLen, end - countAt - oldLen);
        }
        writeVarint(b, countAt, newCount);
        end += newLen - oldLen;
        setTail(b, end, detached != null ? b.length : owner.getLength(position));
    }

    @Override
    IndexIterator iterator(int firstColumn, int lastColumn, boolean descending) {
        int n = count();
        int[] columns = new int[n];
        for (int i = 0; i < n; i++) {
            columns[i] = valueAt(i);
        }
        return new IndexIterator(columns, n, firstColumn, lastColumn, descending);
    }

    /** The positions of the cells from firstColumn to lastColumn (-1: open at that end). */
    @Override
    IndexIterator indexesAt(short firstColumn, short lastColumn, boolean descending) {
        return iterator(firstColumn, lastColumn, descending);
    }

    /**
     * Fills target (a new entry when null) with cell i: its row, column (also as key, index and
     * position, the column a link's cached value is written under), type (also as the kind the
     * calculator reads, as read gives it; a formula's port as the entry's key), style and value.
     */
    @Override
    CellAddress resolveCell(int i, CellAddress target, int flags) {
        CellAddress cell = target != null ? target : new CellAddress();
        cell.row = key();
        cell.column = (short) valueAt(i);
        cell.key = cell.column;
        cell.index = cell.column;
        cell.position = cell.column;
        cell.type = cell.kind = getType(i);
        cell.xfIndex = getCellStyle(i);
        cell.value = getValue(i);
        ((FrameEntry) cell).key = cell.value instanceof PortKey ? (PortKey) cell.value : null;
        return cell;
    }

    // ---- cell edits ----

    /** The position of the cell on column; a blank cell (style 0) is added when the row has none. */
    int insertCell(int column) {
        int i = indexOf(column);
        if (i >= 0) {
            return i;
        }
        i = -i - 1;
        byte[] cell = new byte[varintSize(column) + 3];
        writeVarint(cell, 0, column);
        replaceCells(i, i, cell, 1);
        return i;
    }

    /**
     * Stores value (null, a Number, a Boolean, an ErrorValue, else its text) as the value of cell i;
     * its style stays.
     */
    void setCellValue(int i, Object value) {
        byte[] b = buffer();
        int start = cellAt(i);
        int p = varintEnd(b, start) - start;
        int type = value == null ? BLANK : value instanceof PortKey ? FORMULA
                : value instanceof Boolean ? BOOLEAN : value instanceof Number ? NUMBER
                : value instanceof ErrorValue ? ERROR : STRING;
        // a formula the cell held leaves the sheet's formula registry unless it is set again; a
        // text gives back its use of the shared string
        int held = b[start + p] == FORMULA ? readInt(b, start + p + 3) : -1;
        if (held >= 0 && formulas.get(held) != value) {
            formulas.remove(held);
        } else if (b[start + p] == STRING) {
            strings.release(readInt(b, start + p + 3));
        }
        byte[] cell = new byte[p + 3 + payloadSize(type)];
        System.arraycopy(b, start, cell, 0, p + 3);
        cell[p] = (byte) type;
        long bits = type == NUMBER ? Double.doubleToLongBits(((Number) value).doubleValue())
                : type == STRING ? strings.intern(String.valueOf(value))
                : type == FORMULA ? (held >= 0 && formulas.get(held) == value ? held : formulas.add((PortKey) value))
                : type == ERROR ? ((ErrorValue) value).code()
                : type == BOOLEAN && (Boolean) value ? 1 : 0;
        for (int k = 0, size = payloadSize(type); k < size; k++) {
            cell[p + 3 + k] = (byte) (bits >>> (8 * (size - 1 - k)));
        }
        replaceCells(i, i + 1, cell, 0);
    }

    /**
     * Moves the cells from column on by delta columns; a negative delta first drops the cells of
     * the columns column to column - delta - 1. Cells moved past column 16383 are dropped.
     */
    @Override
    void shiftColumns(int column, int delta) {
        int n = count();
        if (n == 0 || delta == 0) {
            return;
        }
        byte[] b = buffer();
        java.io.ByteArrayOutputStream cells = new java.io.ByteArrayOutputStream();
        int kept = 0;
        for (int i = 0; i < n; i++) {
            int start = cellAt(i);
            int c = readVarint(b, start);
            int body = varintEnd(b, start);
            if (c >= column) {
                if (delta < 0 && c < column - delta || c + delta > 16383) {
                    continue;
                }
                c += delta;
            }
            byte[] key = new byte[varintSize(c)];
            writeVarint(key, 0, c);
            cells.write(key, 0, key.length);
            cells.write(b, body, 3 + payloadSize(b[body]));
            kept++;
        }
        replaceCells(0, n, cells.toByteArray(), kept - n);
    }

    /** The shared-string index a string cell i holds. */
    @Override
    int getAttributeIndex(int i) {
        byte[] b = buffer();
        return readInt(b, varintEnd(b, cellAt(i)) + 3);
    }

    /** Points string cell i at another shared string (a compacted table's new index). */
    @Override
    void setAttributeIndex(int i, int index) {
        byte[] b = buffer();
        int p = varintEnd(b, cellAt(i)) + 3;
        for (int k = 0; k < 4; k++) {
            b[p + k] = (byte) (index >>> (8 * (3 - k)));
        }
    }

    /** Sets the style index of cell i (its value stays). */
    void setCellStyle(int i, int style) {
        byte[] b = buffer();
        int p = varintEnd(b, cellAt(i)) + 1;
        b[p] = (byte) (style >> 8);
        b[p + 1] = (byte) style;
    }

    /**
     * Rebuilds the entry with the cells from to to - 1 replaced by cell; the cell count moves by
     * delta. The new entry takes the old one's place in the table.
     */
    private void replaceCells(int from, int to, byte[] cell, int delta) {
        byte[] b = buffer();
        int start = dataStart();
        int end = dataEnd();
        int countAt = cellsStart(b, start);
        int first = varintEnd(b, countAt);
        int n = count();
        int cut = from < n ? cellAt(from) : end;
        int resume = to < n ? cellAt(to) : end;
        byte[] entry = new byte[countAt - start + varintSize(n + delta) + cut - first + cell.length
                + end - resume];
        System.arraycopy(b, start, entry, 0, countAt - start);
        int q = writeVarint(entry, countAt - start, n + delta);
        System.arraycopy(b, first, entry, q, cut - first);
        System.arraycopy(cell, 0, entry, q += cut - first, cell.length);
        System.arraycopy(b, resume, entry, q + cell.length, end - resume);
        if (detached != null) {
            detached = entry;
            return;
        }
        owner.removeElements(position, 1);
        position = owner.insertEntry(position, new ColumnCursor(owner, strings, formulas, entry), false);
    }

    // ---- the binary reader's cell edits ----

    @Override
    int find(int column, int hint) {
        return indexOf(column);
    }

    /** Adds the cell on cell.column (type, value and format, as write stores them). */
    @Override
    int insert(int pos, CellAddress cell) {
        int i = insertCell(cell.column);
        write(i, cell, 15);
        return i;
    }

    @Override
    CellAddress read(int i, CellAddress into, int mask) {
        byte[] b = buffer();
        int p = varintEnd(b, cellAt(i));
        into.column = (short) valueAt(i);
        into.xfIndex = getCellStyle(i);
        int type = b[p];
        p += 3;
        switch (type) {
            case NUMBER:
                into.type = NUMBER;
                into.value = getValue(i);
                break;
            case STRING:
                into.type = STRING;
                into.value = readInt(b, p);
                break;
            case BOOLEAN:
                into.type = BOOLEAN;
                into.value = b[p] != 0;
                break;
            case ERROR:
                into.type = ERROR;
                into.value = b[p];
                break;
            case FORMULA:
                into.type = FORMULA;
                into.value = formulas.get(readInt(b, p));
                break;
            default:
                into.type = BLANK;
                into.value = null;
        }
        return into;
    }

    @Override
    void write(int i, CellAddress cell, int mask) {
        byte[] b = buffer();
        int start = cellAt(i);
        int p = varintEnd(b, start) - start;
        int type;
        long bits = 0;
        switch (cell.type) {
            case NUMBER:
                type = NUMBER;
                bits = Double.doubleToLongBits(((Number) cell.value).doubleValue());
                break;
            case 6: {
                // an RK number: bit 1 an integer in the upper 30 bits, else the upper 30 bits of
                // a double; bit 0 divides by 100
                int rk = ((Number) cell.value).intValue();
                double number = (rk & 2) != 0 ? (double) (rk >> 2) : Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
                type = NUMBER;
                bits = Double.doubleToLongBits((rk & 1) != 0 ? number / 100 : number);
                break;
            }
            case BOOLEAN:
                type = BOOLEAN;
                bits = Boolean.TRUE.equals(cell.value) ? 1 : 0;
                break;
            case ERROR:
                // the error code, as a number or its digits
                type = ERROR;
                bits = Integer.parseInt(String.valueOf(cell.value));
                break;
            case STRING:
                type = STRING;
                bits = cell.value instanceof Attribute2 ? ((Attribute2) cell.value).index : ((Number) cell.value).intValue();
                break;
            case FORMULA: {
                // a formula already held in its slot (the cell written again) keeps the slot
                PortKey key = (PortKey) cell.value;
                type = FORMULA;
                bits = key.id >= 0 && key.id < formulas.highWater && formulas.get(key.id) == key ? key.id
                        : formulas.add(key);
                break;
            }
            default:
                type = BLANK;
        }
        byte[] data = new byte[p + 3 + payloadSize(type)];
        System.arraycopy(b, start, data, 0, p);
        data[p] = (byte) type;
        // a cell with no format given (-1) keeps the one it has
        int style = cell.xfIndex < 0 ? getCellStyle(i) : cell.xfIndex;
        data[p + 1] = (byte) (style >> 8);
        data[p + 2] = (byte) style;
        for (int k = 0, size = payloadSize(type); k < size; k++) {
            data[p + 3 + k] = (byte) (bits >>> (8 * (size - 1 - k)));
        }
        replaceCells(i, i + 1, data, 0);
    }

    @Override
    void remove(int i, int count) {
        if (count > 0) {
            insertAt(i, i + count - 1);
        }
    }

    @Override
    void setContents(FrameView src, boolean keep) {
        ColumnCursor row = (ColumnCursor) src;
        byte[] entry = Arrays.copyOfRange(row.buffer(), row.dataStart(), row.dataEnd());
        if (detached != null) {
            detached = entry;
            return;
        }
        owner.removeElements(position, 1);
        position = owner.insertEntry(position, new ColumnCursor(owner, strings, formulas, entry), false);
    }

    @Override
    void copyFrom(int from, FrameView src, int srcFrom, int length, boolean keep) {
        setContents(src, keep);
    }
}
