/*
 * Holds a keyed byte range with flags, a dirty mark and an owning section.
 */
package app.chart;

class TileSlot {

    byte[] bytes;
    int offset;
    int length;
    byte flags;
    boolean dirty;
    Object key;
    SectionState owner;

    TileSlot(Object key, byte flags) {
        this.key = key;
        this.flags = flags;
    }
}
