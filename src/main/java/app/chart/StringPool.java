/*
 * Interns strings, so equal text arriving as a String or as a char range returns the one stored
 * instance. Entries live in singly linked chains inside a table whose size is always a power of
 * two, indexed by hash & mask. The hash is seeded from the time the pool is constructed.
 */
package app.chart;

public class StringPool
{
    private class Entry {
        public Entry next;
        public int hash;
        public String text;

        public Entry(String text, int hash, Entry next) {
            this.text = text;
            this.hash = hash;
            this.next = next;
        }
    }
    private int count;
    private int mask = 31;
    private Entry[] table = new Entry[32];
    private int seed;

    public StringPool() {
        double jd = SerialDates.toSerial(CalendarDate.now(), false);
        // Takes the fractional part of the serial date and multiplies it by the milliseconds in a
        // day, which gives a seed between 0 and 86,399,999.
        this.seed = (int) ((jd - (long) jd) * 24 * 3600 * 1000);
    }

    private static boolean sameChars(String s, char[] chars, int start, int length) {
        if (s.length() != length) {
            return false;
        }
        else {
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) != chars[start + i]) {
                    return false;
                }
            }
            return true;
        }
    }

    private String addEntry(String s, int hash) {
        // New entries go at the chain head. count++ compares the old count, so the table doubles
        // when it is full: the 32nd entry grows it from 32 to 64 slots, and the 64th grows it to
        // 128. Rehashing reuses each entry's stored hash.
        int i = this.mask & hash;
        Entry e = new Entry(s, hash, this.table[i]);
        this.table[i] = e;
        if (this.count++ == this.mask) {
            int newMask = this.mask * 2 + 1;
            Entry[] oldTable = this.table;
            Entry[] newTable = new Entry[newMask + 1];
            for (int j = 0; j < oldTable.length; j++) {
                Entry p = oldTable[j];
                while (p != null) {
                    int k = p.hash & newMask;
                    Entry q = p.next;
                    p.next = newTable[k];
                    newTable[k] = p;
                    p = q;
                }
            }
            this.table = newTable;
            this.mask = newMask;
        }
        return e.text;
    }

    public String intern(String s)
    {
        if (s == null) {
            return "";
        }
        else {
            if (s.length() == 0) {
                return "";
            }
            else {
                // Produces the same hash as the char overload, which only unrolls the first step,
                // so "ab" from a String and "ab" from a char range land in one entry. Null and
                // empty input return the empty literal without storing anything.
                int h = s.length() + this.seed;
                for (int i = 0; i < s.length(); i++) {
                    h = h + ((h << 7) ^ s.charAt(i));
                }
                h = h - (h >> 17);
                h = h - (h >> 11);
                h = h - (h >> 5);
                int j = this.mask & h;
                Entry p = this.table[j];
                while (p != null) {
                    if (p.hash == h && p.text.equals(s)) {
                        return p.text;
                    }
                    else {
                        p = p.next;
                    }
                }
                return addEntry(s, h);
            }
        }
    }

    public String intern(char[] b, int off, int len)
    {
        // len 0 returns before b is read. Otherwise a new String is made only when no existing
        // entry matches.
        if (len == 0) {
            return "";
        }
        else {
            int h = this.seed + len;
            h = h + ((h << 7) ^ b[off]);
            for (int i = off + 1; i < off + len; i++) {
                h = h + ((h << 7) ^ b[i]);
            }
            h = h - (h >> 17);
            h = h - (h >> 11);
            h = h - (h >> 5);
            int j = this.mask & h;
            Entry p = this.table[j];
            while (p != null) {
                if (p.hash == h && sameChars(p.text, b, off, len)) {
                    return p.text;
                }
                else {
                    p = p.next;
                }
            }
            return addEntry(new String(b, off, len), h);
        }
    }
}
