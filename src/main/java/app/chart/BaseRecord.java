/*
 * Holds the common state of a chart record: optional strings, small layout codes, a coded encoding
 * and a short of bit flags, plus a listener and extra data that are created only when first
 * requested. Each boolean property is one bit of flags, tested with a mask and set by OR or
 * cleared by AND with the complement. getText returns title, except when the decoded encoding is
 * 6, where it reads the prefix of this object as a CodePageTable. copyFrom pulls another record's
 * fields into this one.
 */
package app.chart;

import java.util.ArrayList;

public abstract class BaseRecord {
    int index;
    ArrayList children;
    /**
     * The constructor sets align to 0, overriding this initializer.
     */
    byte align = 1;
    String caption;
    byte orientation = 1;

    byte mode = 1;

    java.lang.String name;
    java.lang.String label;
    /**
     * Bits: 1 selected, 2 auto size, 4 printable, 8 wrapped, 16 fixed, 32 striped, 64 highlighted,
     * 128 collapsed.
     */
    short flags;
    int layout = 1;
    java.lang.String title;
    
    java.lang.String altText;
    /**
     * Kept in coded form: getEncoding and setEncoding convert through EnumCodec, while copyFrom
     * and RecordReader copy the raw value.
     */
    int encoding;
    boolean visible;

    Object value;
    HeaderRecord5 header;

    ItemList5 listener;

    int size;

    boolean dirty = false;

    boolean locked;

    Workbook4 owner;
    SheetInfo info;
    ExtraInfo extra;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Creates the ExtraInfo on first use and returns that same object afterwards, so callers fill
     * it in place.
     */
    ExtraInfo getExtra() {
        if (extra == null) {
            extra = new ExtraInfo();
        }

        return extra;
    }

    public int getIndex() {
        return index;
    }

    public boolean isFixed() {
        return (flags & 16) != 0;
    }

    public boolean isStriped() {
        return (flags & 32) != 0;
    }

    public boolean isAutoSize() {
        return (flags & 2) != 0;
    }

    /**
     * Calls getListener on both records, so each gets a listener if it had none, and hands the
     * source's listener to this record's listener. children is shared, not copied. title comes
     * from getText, so a source whose decoded encoding is 6 gives its CodePageTable prefix as
     * title, while encoding itself is copied raw. header, info, extra, owner, value, mode and
     * locked are left as they were.
     */
    void copyFrom(BaseRecord baseRecord) {
        getListener().copyFrom(this, baseRecord.getListener());
        children = baseRecord.children;
        flags = baseRecord.flags;
        depth = baseRecord.getDepth();
        name = baseRecord.getName();
        size = baseRecord.getSize();
        index = baseRecord.getIndex();
        align = baseRecord.getAlign();
        label = baseRecord.getLabel();
        caption = baseRecord.getCaption();
        layout = baseRecord.getLayout();
        orientation = baseRecord.getOrientation();
        visible = baseRecord.isVisible();
        altText = baseRecord.getAltText();
        title = baseRecord.getText();
        encoding = baseRecord.encoding;
    }

    public String getName() {
        return this.name;
    }

    byte getAlign() {
        return this.align;
    }

    public boolean isHighlighted() {
        return (flags & 64) != 0;
    }

    public boolean isVisible() {
        return this.visible;
    }

    boolean isCollapsed() {
        return (flags & 128) != 0;
    }

    public boolean isPrintable() {
        return (flags & 4) != 0;
    }

    public String getAltText() {
        return altText;
    }

    public void setHighlighted(boolean highlighted) {
        // Example: flags 0x05 with true gives 0x45, and false on 0x45 gives 0x05 again.
        this.flags = (short) (highlighted ? (this.flags | 64) : (this.flags & (~64)));
    }

    public boolean isSelected() {
        return (flags & 1) != 0;
    }

    public void setSelected(boolean selected) {
        this.flags = (short) (selected ? (this.flags | 1) : (this.flags & (~1)));
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isWrapped() {
        return (flags & 8) != 0;
    }

    int depth;

    public int getSize() {
        return this.size;
    }

    byte getOrientation() {
        return this.orientation;
    }

    public String getCaption() {
        return caption;
    }


    /**
     * Reads the same field as getSize.
     */
    public int getHeight() {
        return size;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getText() {
        // When the decoded encoding is 6 this object must be a CodePageTable, or the cast throws
        // ClassCastException.
        return getEncoding() == 6 ? ((CodePageTable) this).prefix : title;
    }

    public int getEncoding() {
        return EnumCodec.decode(encoding);
    }

    public void setEncoding(int encoding) {
        this.encoding = EnumCodec.encode(encoding);
    }

    public void setPrintable(boolean printable) {
        this.flags = (short) (printable ? (this.flags | 4) : (this.flags & (~4)));
    }

    public void setFixed(boolean fixed) {
        this.flags = (short) (fixed ? (this.flags | 16) : (this.flags & (~16)));
    }

    public int getLayout() {
        return layout;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWrapped(boolean wrapped) {
        this.flags = (short) (wrapped ? (this.flags | 8) : (this.flags & (~8)));
    }

    public void setStriped(boolean striped) {
        this.flags = (short) (striped ? (this.flags | 32) : (this.flags & (~32)));
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setAutoSize(boolean autoSize) {
        this.flags = (short) (autoSize ? (this.flags | 2) : (this.flags & (~2)));
    }

    public ItemList5 getListener() {
        if (listener == null) {
            this.listener = new ItemList5(this);
        }
        return listener;
    }

    public int getDepth() {
        return this.depth;
    }

    void setCollapsed(boolean collapsed) {
        this.flags = (short) (collapsed ? (this.flags | 128) : (this.flags & (~128)));
    }

    /**
     * Sets align to 0 against its initializer of 1; orientation and mode keep 1, and listener and
     * extra stay null until requested.
     */
    BaseRecord(Workbook4 workbook) {
        this.owner = workbook;
        this.index = 0;
        this.layout = 1;
        this.align = 0;
        this.visible = false;
        this.depth = 0;
    }
}
