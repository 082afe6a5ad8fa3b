package app.chart;

import java.util.HashMap;

/**
 * The book's values that formula tokens name by id and key (token 0x18, subtype 7: a 2-byte id
 * and a 1-byte key). An entry is a text attribute (kind 4) or a typed value (kind 5).
 */
class ValueLookup {
    private final HashMap<Long, LookupEntry> entries = new HashMap<>();

    private static long keyOf(int id, int code) {
        return ((long) id << 32) | (code & 0xFFFFFFFFL);
    }

    /** Stores entry under id and the entry's own code. */
    void put(int id, LookupEntry entry) {
        entries.put(keyOf(id, entry.code), entry);
    }

    /**
     * The entry stored under id with the code of key, or null. The width is the size of the key
     * in the token as the caller gives it; the slice shows no other use of it.
     */
    LookupEntry find(int id, LookupEntry key, int width) {
        return entries.get(keyOf(id, key.code));
    }
}
