package app.chart;

import java.util.Comparator;

/**
 * Orders FlaggedEntry records by property number (the low 14 bits of their flags), the order in
 * which a drawing property table is written.
 */
class IndexComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return Integer.compare(((FlaggedEntry) first).getFlags() & 0x3FFF, ((FlaggedEntry) second).getFlags() & 0x3FFF);
    }
}
