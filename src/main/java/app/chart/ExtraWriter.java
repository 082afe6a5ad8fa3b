package app.chart;

import java.util.ArrayList;

/**
 * A sheet's sort settings as the legacy sort record (144), as the legacy reader reads it: the
 * options (1 columns are sorted, 2/4/8 the first, second and third key descending, 0x10 case
 * sensitive, bits 5-9 the sort order), the lengths of the three keys' texts, then the texts (a
 * flag byte 1 and UTF-16 characters). The record holds at most three keys that sort by value;
 * a sort by colour or icon, or by more keys, also needs the sort records (hasExtra).
 */
class ExtraWriter extends RecordBase2 {
    /** The settings need the sort record and its conditions beyond this record. */
    boolean hasExtra;
    private final ArrayList<Cell> keys = new ArrayList<>();
    private Header header;

    ExtraWriter() {
        setRecordType(144);
    }

    /** True when the settings fit this record; sets hasExtra when they need more. */
    boolean accepts(Header sort) {
        header = sort;
        keys.clear();
        hasExtra = false;
        for (Object entry : (Iterable) sort.getEntries()) {
            Cell cell = (Cell) entry;
            if (cell.getKind() != 0 || keys.size() == 3) {
                hasExtra = true;
            } else {
                keys.add(cell);
            }
        }
        return !keys.isEmpty();
    }

    @Override
    void write(RecordVisitor visitor) {
        int options = (header.isColumnSort() ? 1 : 0) | (header.isCaseSensitive() ? 0x10 : 0)
                | (header.level & 0x1F) << 5;
        int size = 5;
        for (int i = 0; i < keys.size(); i++) {
            Cell key = keys.get(i);
            if (key.getCount() == 1) {
                options |= 2 << i;
            }
            String text = key.text == null ? "" : key.text;
            size += text.isEmpty() ? 0 : 1 + text.length() * 2;
        }
        setLength(size);
        data = new byte[size];
        data[0] = (byte) options;
        data[1] = (byte) (options >> 8);
        int pos = 5;
        for (int i = 0; i < keys.size(); i++) {
            String text = keys.get(i).text == null ? "" : keys.get(i).text;
            data[2 + i] = (byte) text.length();
            if (!text.isEmpty()) {
                data[pos] = 1;
                byte[] chars = TextCodec.utf16().encode(text);
                System.arraycopy(chars, 0, data, pos + 1, chars.length);
                pos += 1 + chars.length;
            }
        }
        super.write(visitor);
    }
}
