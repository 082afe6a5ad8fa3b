package app.chart;

/**
 * A row record: the row's height in twips and whether that height is the sheet's standard one.
 * {@link ResultCache} shares one entry per (standard height, height, variant) and names it by its
 * 1-based position.
 */
class CacheEntry {
    boolean standardHeight;
    int height;
    int variant;
    private String name;
    /** Row-record fields, as the sheet reader fills them: row index, option byte (outline level
     * in bits 0-2), the high nibble of the format byte and the row's cell format index. */
    int row;
    byte options;
    byte formatFlags;
    int xfIndex = 15;

    CacheEntry() {
    }

    CacheEntry(boolean standardHeight, int height, int variant) {
        this.standardHeight = standardHeight;
        this.height = height;
        this.variant = variant;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    /** The row's outline level (bits 0-2 of the options). */
    byte getLevel() {
        return (byte) (options & 7);
    }

    /** Row flag byte (FrameView.getFlags(0)): hidden, own format, custom height, collapsed; the
     * high nibble holds the style bits (the high nibble of the format byte). */
    static final int HIDDEN_BIT = 0x01;
    static final int LOCKED_BIT = 0x02;
    static final int CUSTOM_HEIGHT_BIT = 0x04;
    static final int STATE_BIT = 0x08;
    static final int STYLE_BITS = 0xF0;
    /** Option bits of the record: zero height and height not taken from the content. */
    static final int ZERO_HEIGHT = 0x20;
    static final int CUSTOM_HEIGHT = 0x40;

    private static byte setBit(byte flags, int bit, boolean on) {
        return (byte) (on ? flags | bit : flags & ~bit);
    }

    /** The row flag byte marks the row hidden (same as hasHiddenBit). */
    static boolean isFlagged(byte flags) {
        return hasHiddenBit(flags);
    }

    static boolean hasHiddenBit(byte flags) {
        return (flags & HIDDEN_BIT) != 0;
    }

    static byte setHiddenBit(byte flags, boolean on) {
        return setBit(flags, HIDDEN_BIT, on);
    }

    static boolean hasLockedBit(byte flags) {
        return (flags & LOCKED_BIT) != 0;
    }

    static byte setLockedBit(byte flags, boolean on) {
        return setBit(flags, LOCKED_BIT, on);
    }

    static byte setCustomHeightBit(byte flags, boolean on) {
        return setBit(flags, CUSTOM_HEIGHT_BIT, on);
    }

    static byte setStateBit(byte flags, boolean on) {
        return setBit(flags, STATE_BIT, on);
    }

    static int getStyleBits(byte flags) {
        return flags & STYLE_BITS;
    }

    static byte setStyleBits(byte flags, int bits) {
        return (byte) ((flags & ~STYLE_BITS) | (bits & STYLE_BITS));
    }

    /**
     * Row flag byte 1: the row needs extra space above (leading: a thick top border) or below
     * (trailing: a thick bottom border), the ROW record's top bits of its format word.
     */
    static final int LEADING_BIT = 0x10;
    static final int TRAILING_BIT = 0x20;

    static boolean hasTrailingFlag(byte flags) {
        return (flags & TRAILING_BIT) != 0;
    }

    static byte withTrailingFlag(byte flags, boolean on) {
        return setBit(flags, TRAILING_BIT, on);
    }

    static byte withLeadingFlag(byte flags, boolean on) {
        return setBit(flags, LEADING_BIT, on);
    }

    /** The flag byte without its leading and trailing flags. */
    static byte stripFlags(byte flags) {
        return (byte) (flags & ~(LEADING_BIT | TRAILING_BIT));
    }

    /** Option bits of the record: the outline group is collapsed; the row has a format of its own. */
    static final int COLLAPSED = 0x10;
    static final int OWN_FORMAT = 0x80;

    boolean isCollapsed() {
        return (options & COLLAPSED) != 0;
    }

    /** The row's format (xfIndex) applies to the row. */
    boolean hasStyle() {
        return (options & OWN_FORMAT) != 0;
    }

    /** The height follows the content (the custom-height option is clear). */
    boolean isSynced() {
        return (options & CUSTOM_HEIGHT) == 0;
    }

    boolean isZeroHeight() {
        return (options & ZERO_HEIGHT) != 0;
    }

    void setZeroHeight(boolean on) {
        options = (byte) (on ? options | ZERO_HEIGHT : options & ~ZERO_HEIGHT);
    }

    /** Auto height clears the custom-height option. */
    void setAutoHeight(boolean auto) {
        options = (byte) (auto ? options & ~CUSTOM_HEIGHT : options | CUSTOM_HEIGHT);
    }

    void copyFrom(CacheEntry other) {
        standardHeight = other.standardHeight;
        height = other.height;
        variant = other.variant;
        row = other.row;
        options = other.options;
        formatFlags = other.formatFlags;
        xfIndex = other.xfIndex;
    }

    /** Back to a row with no record of its own: that row, standard height, format 15. */
    void reset(int row) {
        this.row = row;
        standardHeight = true;
        height = 0;
        options = 0;
        formatFlags = 0;
        xfIndex = 15;
    }
}
