/*
 * Holds a cell's formatting as a TextNode. It packs on/off options and small codes into flags, and
 * records in presentMask which options were ever assigned. Boolean setters go through setFlagBit,
 * which sets the presence bit and the value bit together. Numeric setters store their own field
 * and call markSet with their own mask, and testFlag returns the caller's fallback until a
 * presence bit is set. Line style, line weight and text direction each live in a four-bit slice of
 * flags, translated between outside codes and stored codes on the way in and out.
 */
package app.chart;

import java.util.Iterator;

public class CellStyle3 extends TextNode {
    private int outlineLevel;
    private int indentLevel;
    private int widthValue;
    int rowIndex;
    int colIndex;
    int spanCount;
    ParaFormat formatRecord;
    String formula;
    boolean visible = true;
    /**
     * Bits 1 to 64 hold on/off options; bits 16-19 hold text direction, 20-23 line weight and
     * 24-27 line style.
     */
    int flags;
    /**
     * Presence bits 1 to 64 use the same masks as the option bits; 128, 256, 512, 1024, 2048, 4096
     * and 8192 record outline level, indent, direction, line weight, width, line style and angle.
     */
    int presentMask;
    private int angle = 0;
    PathPoint drawingLink;
    ExtraList extras;
    Workbook3 sheet;

    CellStyle3(int start, int end, Workbook3 book, StyledText text) {
        // The workbook supplies the document and is kept as sheet, which applyFormat and
        // getFormatRecordOrNew use when they create the format record.
        super(start, end, book.getDocument(), text);
        this.sheet = book;
    }

    public boolean isStrike() {
        return this.testFlag(32, false);
    }

    public boolean isOutlined() {
        return this.testFlag(64, false);
    }

    public boolean isShadowed() {
        return this.testFlag(16, false);
    }

    int getIndentLevel() {
        return this.indentLevel;
    }

    int getAngle() {
        return this.angle;
    }

    int getTextDirection() {
        return this.flags >> 16 & 15;
    }

    int getWidthValue() {
        return this.widthValue;
    }

    void setOutlineLevel(int level) {
        this.outlineLevel = level;
        this.markSet(128);
    }

    @Override
    void copyFormat(TextNode src, ResourceIdMapper map) {
        super.copyFormat(src, map);
        CellStyle3 other = (CellStyle3)src;
        this.widthValue = other.widthValue;
        // A source format record is copied into this node's own record, which applyFormat creates
        // if absent; a null source clears ours instead.
        if (other.formatRecord != null) {
            this.applyFormat().copyFrom(other.formatRecord, null);
        } else {
            this.formatRecord = null;
        }
        this.angle = other.angle;
        this.presentMask = other.presentMask;
        this.indentLevel = other.indentLevel;
        this.rowIndex = other.rowIndex;
        this.flags = other.flags;
        this.outlineLevel = other.outlineLevel;
        this.colIndex = other.colIndex;
        this.spanCount = other.spanCount;
        // Extras are rebuilt from the source entries, so entries that only this node had are
        // dropped.
        this.extras = null;
        if (other.extras != null && other.extras.getCount() > 0) {
            Iterator<ExtraEntry> iterator = ((Iterable<ExtraEntry>)other.extras).iterator();

            while(iterator.hasNext()) {
                ExtraEntry extraRecord = iterator.next();
                this.getExtras().put(extraRecord.key, extraRecord.value);
            }
        }

        this.formula = other.formula;
        this.visible = other.visible;
        // The drawing link is copied only when the source has one; otherwise this node's current
        // link stays as it is.
        if (other.drawingLink != null) {
            this.getDrawingLink().copyFrom(other.drawingLink, map);
        }

    }

    /**
     * Before any setStrike call, isStrike returns the fallback false; after setStrike(false) it
     * also returns false, but now from the stored bit.
     */
    boolean testFlag(int mask, boolean fallback) {
        if (this.isPresent(mask)) {
            return (this.flags & mask) != 0;
        } else {
            return fallback;
        }
    }

    void setFlagBit(int mask, boolean on) {
        this.presentMask |= mask;
        if (on) {
            this.flags |= mask;
        } else {
            this.flags &= ~mask;
        }

    }

    void setIndentLevel(int level) {
        this.indentLevel = level;
        this.markSet(256);
    }

    void setAngle(int angle) {
        this.angle = angle;
        this.markSet(8192);
    }

    void setHidden(boolean on) {
        this.setFlagBit(8, on);
    }

    void setHorizontal(int direction) {
        // -983041 is the complement of the bits 16-19 mask; direction is not masked, so only
        // values 0-15 read back intact through getTextDirection.
        this.flags &= -983041;
        this.flags |= direction << 16;
        this.markSet(512);
    }

    public void setStrike(boolean on) {
        this.setFlagBit(32, on);
    }

    public void setOutlined(boolean on) {
        this.setFlagBit(64, on);
    }

    void setWidthValue(int width) {
        this.widthValue = width;
        this.markSet(2048);
    }

    public void setShadowed(boolean on) {
        this.setFlagBit(16, on);
    }

    boolean isPresent(int mask) {
        return (this.presentMask & mask) != 0;
    }

    void markSet(int mask) {
        this.presentMask |= mask;
    }

    @Override
    public int getType() {
        return 1;
    }

    public void setLineStyle(int style) {
        // Outside codes 1 and 3 are stored unchanged, 6 becomes 4, 8 becomes 2 and any other code
        // becomes 0; getBorderStyle reverses this, so setLineStyle(2) reads back as 7.
        switch(style) {
            case 1:
                style = 1;
                break;
            case 2:
            case 4:
            case 5:
            case 7:
            default:
                style = 0;
                break;
            case 3:
                style = 3;
                break;
            case 6:
                style = 4;
                break;
            case 8:
                style = 2;
        }

        // -251658241 clears bits 24-27 before the new code is ORed in.
        this.flags &= -251658241;
        this.flags |= style << 24;
        this.markSet(4096);
    }

    public void setLineWeight(int weight) {
        // Codes 0, 1, 3 and 4 are stored as 1, 2, 3 and 4 and read back unchanged by
        // getLineWeight; 2 and any other input are stored as 0, which reads back as 2.
        switch(weight) {
            case 0:
                weight = 1;
                break;
            case 1:
                weight = 2;
                break;
            case 2:
            default:
                weight = 0;
                break;
            case 3:
                weight = 3;
                break;
            case 4:
                weight = 4;
        }

        // -15728641 clears bits 20-23 before the new weight goes in.
        this.flags &= -15728641;
        this.flags |= weight << 20;
        this.markSet(1024);
    }

    public void setLocked(int value) {
        // A value of 0 sets bit 1 and anything else clears it; getLockedFlag inverts again, so
        // setLocked(0) reads back 0 and setLocked(5) reads back 1.
        this.setFlagBit(1, value == 0);
    }

    public void setHiddenFormula(int value) {
        this.setFlagBit(2, value == 0);
    }

    public void setProtected(int value) {
        this.setFlagBit(4, value == 0);
    }

    /**
     * Creates the format record on first use, seeded from the inherited format if there is one;
     * getFormatRecordOrNew creates it unseeded instead.
     */
    ParaFormat applyFormat() {
        if (this.formatRecord == null) {
            this.formatRecord = new ParaFormat(this.sheet.getDocument(), this);
            if (this.format != null) {
                this.formatRecord.copyFrom(this.format, null);
            }
        }

        return this.formatRecord;
    }

    ParaFormat getFormatRecordOrNew() {
        if (this.formatRecord == null) {
            this.formatRecord = new ParaFormat(this.sheet.getDocument(), this);
        }

        return this.formatRecord;
    }

    boolean isWrapped() {
        return this.testFlag(8, false);
    }

    int getOutlineLevel() {
        return this.outlineLevel;
    }

    public int getBorderStyle() {
        switch(this.flags >> 24 & 15) {
            case 1:
                return 1;
            case 2:
                return 8;
            case 3:
                return 3;
            case 4:
                return 6;
            default:
                return 7;
        }
    }

    public PathPoint getDrawingLink() {
        if (this.drawingLink == null) {
            this.drawingLink = new PathPoint(this);
        }

        return this.drawingLink;
    }

    public int getLineWeight() {
        switch(this.flags >> 20 & 15) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 2;
        }
    }

    /**
     * Returns 1 when the option was never assigned, because testFlag falls back to false.
     */
    public int getLockedFlag() {
        return this.testFlag(1, false) ? 0 : 1;
    }

    public int getHiddenFlag() {
        return this.testFlag(2, false) ? 0 : 1;
    }

    public int getProtectedFlag() {
        return this.testFlag(4, false) ? 0 : 1;
    }

    public ExtraList getExtras() {
        if (this.extras == null) {
            this.extras = new ExtraList();
        }

        return this.extras;
    }
}
