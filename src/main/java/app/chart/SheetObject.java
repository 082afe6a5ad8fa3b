/*
 * Keeps a sheet object's label, index, fonts and options in two bit fields, flags and packedBits,
 * with the fonts and the extension header created on first request. Setters and readers often
 * address different bits, and several readers look in packedBits while the like-named setter
 * writes flags. Each reader below notes which setter controls its bit, and a mask change must be
 * made on both sides of the pair.
 */
package app.chart;

public class SheetObject {
    String label;
    int flags = 1055305;
    int width = 16;
    int index = -1;
    int sortKey = -1;
    /**
     * 23 >> 5 is 0, so getDepth returns 0 until setDepth is called.
     */
    int packedBits = 23;
    FontData primaryFont;
    FontData secondaryFont;
    Header extension;
    String alias;
    byte[] payload;
    int counter = 0;
    int count = 0;
    boolean dirty = false;
    boolean locked = false;
    Object owner;

    SheetObject(Object o) {
        this.owner = o;
        this.setSelected(true);
        this.setExtended(true);
        this.setVisibleFlag(true);
        this.setSpecial(true);
        this.setFrozen(true);
    }

    /**
     * Reads the bit that setSpecial writes.
     */
    boolean isWrapped() {
        return (this.flags & 512) != 0;
    }

    /**
     * Reads the bit that setReadOnly writes.
     */
    boolean isShrunk() {
        return (this.flags & 1024) != 0;
    }

    /**
     * Reads the bit that setPinned writes.
     */
    boolean isLockedFlag() {
        return (this.flags & 8192) != 0;
    }

    /**
     * Reads the bit that setSealed writes.
     */
    boolean isHiddenFlag() {
        return (this.flags & 16384) != 0;
    }

    boolean isProtectedFlag() {
        // The char constant is the same mask setQuoted uses, so this reads the bit setQuoted
        // writes.
        return (this.flags & '耀') != 0;
    }

    /**
     * Reads the bit that setTagged writes.
     */
    boolean isAutoFit() {
        return (this.flags & 65536) != 0;
    }

    /**
     * Reads the bit that setHighlighted writes.
     */
    boolean isMergedFlag() {
        return (this.flags & 131072) != 0;
    }

    /**
     * Joins sheet name and label with "!", so sheet Data and label A1 give Data!A1; a null label
     * is appended as the text null.
     */
    String describe(Sheet db) {
        return db.getName() + "!" + this.label;
    }

    void setDepth(int depth) {
        this.packedBits &= -993; // ~0x3e0 clears bits 5-9
        // depth is not masked, so values above 31 spill into bits 10 and up, which getDepth does
        // not read.
        this.packedBits |= depth << 5;
    }

    void setAnchored(boolean on) {
        this.packedBits = on ? this.packedBits | 1 : this.packedBits & -2;
    }

    boolean isMarked() {
        return (this.flags & 262144) != 0;
    }

    void setKind(int kindPair) {
        this.flags &= -193; // ~0xc0 clears bits 6-7

        // Any kind other than 1 or 2 leaves both bits clear, which getKind reports as 0.
        switch (kindPair) {
            case 1:
                this.flags |= 64; // 0x00000040 = 0000 0000 0000 0000 0000 0000 0100 0000
                break;
            case 2:
                this.flags |= 128; // 0x00000080 = 0000 0000 0000 0000 0000 0000 1000 0000
            default:
        }

    }

    void setLinked(boolean on) {
        this.packedBits = on ? this.packedBits | 2 : this.packedBits & -3;
    }

    /**
     * Reads the bit that setShadedFlag writes.
     */
    boolean isStacked() {
        return (this.flags & 524288) != 0;
    }

    void setCompact(boolean on) {
        this.packedBits = on ? this.packedBits | 4 : this.packedBits & -5;
    }

    boolean isRotated() {
        return (this.flags & 16777216) != 0;
    }

    void setItalic(boolean on) {
        this.packedBits = on ? this.packedBits | 8 : this.packedBits & -9;
    }

    /**
     * Reads the flags bit setBordered writes; setItalic writes packedBits bit 8 instead, which
     * isFrozen reads.
     */
    boolean isItalic() {
        return (this.flags & 33554432) != 0;
    }

    void setBoldFlag(boolean on) {
        this.packedBits = on ? this.packedBits | 16 : this.packedBits & -17;
    }

    /**
     * Reads the flags bit setStriped writes; setBoldFlag writes packedBits bit 16, which isSorted
     * reads.
     */
    boolean isBold() {
        return (this.flags & 67108864) != 0;
    }

    void setSelected(boolean on) {
        this.flags = on ? this.flags | 1 : this.flags & -2;
    }

    /**
     * Reads packedBits bit 1, written by setAnchored; setSelected writes flags bit 1, which
     * isAnchoredFlag reads.
     */
    boolean isSelected() {
        return (this.packedBits & 1) != 0;
    }

    void setEditable(boolean on) {
        this.flags = on ? this.flags | 2 : this.flags & -3;
    }

    /**
     * Reads packedBits bit 2, written by setLinked; the bit setEditable writes is read by
     * isOptionTwo.
     */
    boolean isEditable() {
        return (this.packedBits & 2) != 0;
    }

    void setPrinted(boolean on) {
        this.flags = on ? this.flags | 4 : this.flags & -5;
    }

    /**
     * Reads packedBits bit 4, written by setCompact; the bit setPrinted writes is read by
     * isOptionFour.
     */
    boolean isPrinted() {
        return (this.packedBits & 4) != 0;
    }

    void setFrozen(boolean on) {
        this.flags = on ? this.flags | 8 : this.flags & -9;
    }

    /**
     * Reads packedBits bit 8, written by setItalic; the bit setFrozen writes is read by
     * isOptionEight.
     */
    boolean isFrozen() {
        return (this.packedBits & 8) != 0;
    }

    void setSorted(boolean on) {
        this.flags = on ? this.flags | 16 : this.flags & -17;
    }

    /**
     * Reads packedBits bit 16, written by setBoldFlag; the bit setSorted writes is read by
     * isOptionTen.
     */
    boolean isSorted() {
        return (this.packedBits & 16) != 0;
    }

    void setExpanded(boolean on) {
        this.flags = on ? this.flags | 32 : this.flags & -33;
    }

    /**
     * Reads the bit setVisibleFlag writes; the bit setExpanded writes is read by isOptionTwenty.
     */
    public boolean isExpanded() {
        return (this.flags & 4096) != 0;
    }

    public int getIndex() {
        return this.index;
    }

    void setCollapsed(boolean on) {
        this.flags = on ? this.flags | 256 : this.flags & -257;
    }

    public String getLabel() {
        return this.label;
    }

    void setSpecial(boolean on) {
        this.flags = on ? this.flags | 512 : this.flags & -513;
    }

    void setReadOnly(boolean on) {
        this.flags = on ? this.flags | 1024 : this.flags & -1025;
    }

    /**
     * Reads the bit that setExtended writes.
     */
    public boolean isReadOnlyFlag() {
        return (this.flags & 2048) != 0;
    }

    int getDepth() {
        return this.packedBits >> 5 & 31;
    }

    void setPinned(boolean on) {
        this.flags = on ? this.flags | 8192 : this.flags & -8193;
    }

    Header getExtension() {
        if (this.extension == null) {
            this.extension = new Header(this);
        }

        return this.extension;
    }

    void setSealed(boolean on) {
        this.flags = on ? this.flags | 16384 : this.flags & -16385;
    }

    FontData getPrimaryFont() {
        if (this.primaryFont == null) {
            this.primaryFont = new FontData();
        }

        return this.primaryFont;
    }

    void setQuoted(boolean on) {
        this.flags = on ? this.flags | '耀' : this.flags & -32769;
    }

    FontData getSecondaryFont() {
        if (this.secondaryFont == null) {
            this.secondaryFont = new FontData();
        }

        return this.secondaryFont;
    }

    void setTagged(boolean on) {
        this.flags = on ? this.flags | 65536 : this.flags & -65537;
    }

    void setHighlighted(boolean on) {
        this.flags = on ? this.flags | 131072 : this.flags & -131073;
    }

    boolean isAnchoredFlag() {
        return (this.flags & 1) != 0;
    }

    public void setVisibleFlag(boolean on) {
        this.flags = on ? this.flags | 4096 : this.flags & -4097;
    }

    boolean isOptionTwo() {
        return (this.flags & 2) != 0;
    }

    public void setExtended(boolean on) {
        this.flags = on ? this.flags | 2048 : this.flags & -2049;
    }

    boolean isOptionFour() {
        return (this.flags & 4) != 0;
    }

    void setMarkedFlag(boolean on) {
        this.flags = on ? this.flags | 262144 : this.flags & -262145;
    }

    boolean isOptionEight() {
        return (this.flags & 8) != 0;
    }

    void setShadedFlag(boolean on) {
        this.flags = on ? this.flags | 524288 : this.flags & -524289;
    }

    boolean isOptionTen() {
        return (this.flags & 16) != 0;
    }

    void setRotatedFlag(boolean on) {
        this.flags = on ? this.flags | 16777216 : this.flags & -16777217;
    }

    boolean isOptionTwenty() {
        return (this.flags & 32) != 0;
    }

    int getKind() {
        // Bit 64 is tested first, so if both kind bits are set the result is 1.
        if ((this.flags & 64) != 0) {
            return 1;
        } else {
            return (this.flags & 128) != 0 ? 2 : 0;
        }
    }

    void setBordered(boolean on) {
        this.flags = on ? this.flags | 33554432 : this.flags & -33554433;
    }

    void setStriped(boolean on) {
        this.flags = on ? this.flags | 67108864 : this.flags & -67108865;
    }

    /**
     * Reads the bit that setCollapsed writes.
     */
    boolean isStripedFlag() {
        return (this.flags & 256) != 0;
    }
}
