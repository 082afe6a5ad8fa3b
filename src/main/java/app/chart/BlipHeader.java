package app.chart;

/**
 * The store entry header of a picture: the picture type for Windows and for the Mac, the 16-byte
 * uid equal pictures share, the tag, how many shapes use the picture and its usage code.
 */
class BlipHeader {
    int winType;
    int macType;
    byte[] uid = new byte[16];
    short tag = 0xFF;
    int refCount;
    int usage;
    /** The two unused bytes after the name length, kept as read. */
    byte reserved1;
    byte reserved2;

    void copyFrom(BlipHeader source) {
        winType = source.winType;
        macType = source.macType;
        uid = source.uid.clone();
        tag = source.tag;
        refCount = source.refCount;
        usage = source.usage;
    }
}
