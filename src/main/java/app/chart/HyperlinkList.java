package app.chart;

import java.util.ArrayList;

/** The hyperlinks of one sheet, in the order they were added. */
class HyperlinkList {
    private final Sheet database;
    private final ArrayList<Hyperlink> links = new ArrayList<>();

    HyperlinkList(Sheet database) {
        this.database = database;
    }

    /** The sheet the links are on. */
    Sheet getDatabase() {
        return database;
    }

    int getCount() {
        return links.size();
    }

    Hyperlink get(int index) {
        return links.get(index);
    }

    /** Appends the link and returns its index. */
    int add(Hyperlink link) {
        links.add(link);
        return links.size() - 1;
    }

    /**
     * Adds a link to address over rowCount rows and columnCount columns from (firstRow,
     * firstColumn) and returns its index.
     */
    int add(int firstRow, int firstColumn, int rowCount, int columnCount, String address) {
        Hyperlink link = new Hyperlink(this,
                RangeBounds2.of(firstRow, firstColumn, firstRow + rowCount - 1, firstColumn + columnCount - 1));
        link.setAddress(address);
        return add(link);
    }

    void removeAt(int index) {
        links.remove(index);
    }

    /** Copies the links that lie within count rows of source from sourceRow, moved to targetRow on. */
    void copyRows(HyperlinkList source, int sourceRow, int targetRow, int count, ResourceIdMapper mapper) {
        int lastRow = sourceRow + count - 1;
        int shift = targetRow - sourceRow;
        for (Hyperlink link : new ArrayList<>(source.links)) {
            RangeBounds2 area = link.location;
            if (area != null && area.firstRow >= sourceRow && area.lastRow <= lastRow) {
                Hyperlink copy = new Hyperlink(this, RangeBounds2.of(area.firstRow + shift, area.firstColumn,
                        area.lastRow + shift, area.lastColumn));
                copy.address = link.address;
                copy.text = link.text;
                copy.setTarget(link.getTarget());
                add(copy);
            }
        }
    }

    /** Moves the links for count rows inserted (positive) or removed (negative) at row; links removed whole go. */
    void shiftRows(int row, int count) {
        boolean[] deleted = {false};
        for (int i = links.size() - 1; i >= 0; i--) {
            deleted[0] = false;
            RangeShifter.shiftRows(links.get(i).location, row, count, deleted);
            if (deleted[0]) {
                links.remove(i);
            }
        }
    }

    /** Moves the links for count columns inserted (positive) or removed (negative) at column. */
    void adjustRows(int column, int count) {
        boolean[] deleted = {false};
        for (int i = links.size() - 1; i >= 0; i--) {
            deleted[0] = false;
            RangeShifter.shiftColumns(links.get(i).location, column, count, deleted);
            if (deleted[0]) {
                links.remove(i);
            }
        }
    }

    /**
     * Adds the link of a hyperlink record body: the cell range (first and last row, first and
     * last column), a 16-byte class id and the stream version, then the flags and the parts they
     * announce: display text, target frame, moniker (a URL or a file path, or a plain string),
     * and the location inside the target (a sheet reference for links within the book).
     */
    void addRecord(byte[] data) {
        int firstRow = readU16(data, 0);
        int lastRow = readU16(data, 2);
        int firstColumn = readU16(data, 4);
        int lastColumn = readU16(data, 6);
        int[] pos = {28};
        int flags = readI32(data, pos[0]);
        pos[0] += 4;
        String display = null;
        String address = null;
        String location = null;
        if ((flags & 0x14) == 0x14) {
            display = readLinkString(data, pos);
        }
        if ((flags & 0x80) != 0) {
            readLinkString(data, pos);
        }
        if ((flags & 1) != 0) {
            if ((flags & 0x100) != 0) {
                address = readLinkString(data, pos);
            } else {
                address = readMoniker(data, pos);
            }
        }
        if ((flags & 8) != 0) {
            location = readLinkString(data, pos);
        }
        Hyperlink link = new Hyperlink(this, RangeBounds2.of(firstRow, firstColumn, lastRow, lastColumn));
        link.address = address == null ? location : location == null ? address : address + "#" + location;
        link.text = display;
        add(link);
    }

    private static int readU16(byte[] data, int pos) {
        return (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8;
    }

    private static int readI32(byte[] data, int pos) {
        return readU16(data, pos) | readU16(data, pos + 2) << 16;
    }

    /** A counted UTF-16 string (count in characters, including the terminating zero). */
    private static String readLinkString(byte[] data, int[] pos) {
        int count = readI32(data, pos[0]);
        String text = new String(data, pos[0] + 4, count * 2, java.nio.charset.StandardCharsets.UTF_16LE);
        pos[0] += 4 + count * 2;
        int end = text.indexOf('\0');
        return end >= 0 ? text.substring(0, end) : text;
    }

    /**
     * A URL moniker (byte count, then the UTF-16 URL) or a file moniker (up-level count, the
     * 8-bit path, then optionally the UTF-16 path), told apart by the first byte of the class id.
     */
    private static String readMoniker(byte[] data, int[] pos) {
        boolean url = (data[pos[0]] & 0xFF) == 0xE0;
        pos[0] += 16;
        if (url) {
            int size = readI32(data, pos[0]);
            String text = new String(data, pos[0] + 4, size, java.nio.charset.StandardCharsets.UTF_16LE);
            pos[0] += 4 + size;
            int end = text.indexOf('\0');
            return end >= 0 ? text.substring(0, end) : text;
        }
        int upLevels = readU16(data, pos[0]);
        int ansiLength = readI32(data, pos[0] + 2);
        String path = new String(data, pos[0] + 6, Math.max(ansiLength - 1, 0), java.nio.charset.StandardCharsets.ISO_8859_1);
        pos[0] += 6 + ansiLength + 24;
        int unicodeSize = readI32(data, pos[0]);
        pos[0] += 4;
        if (unicodeSize > 0) {
            int bytes = readI32(data, pos[0]);
            path = new String(data, pos[0] + 6, bytes, java.nio.charset.StandardCharsets.UTF_16LE);
            pos[0] += unicodeSize;
        }
        StringBuilder full = new StringBuilder();
        for (int i = 0; i < upLevels; i++) {
            full.append("..\\");
        }
        return full.append(path).toString();
    }
}
