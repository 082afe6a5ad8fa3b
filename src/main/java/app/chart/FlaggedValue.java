package app.chart;

/**
 * An item of a pivot field: its position in the field's cache, its name and cached value, and its
 * state. The flag bits are 1 visible, 2 wrapped, 4 selected and 8 expanded; hidden, locked and
 * marked are kept on their own.
 */
class FlaggedValue {

    /** The list of items this item belongs to. */
    final Object owner;
    int index;
    String name;
    Object value;
    int flags;
    boolean hidden;
    boolean locked;
    boolean marked;
    /** The item's value is no longer in the cache. */
    boolean deleted;
    /** The field this item stands for, in the data field list. */
    Object link;

    FlaggedValue(Object owner) {
        this.owner = owner;
    }

    void setIndex(int index) {
        this.index = index;
    }

    int getIndex() {
        return index;
    }

    /** The caption: the item's own name, else its cached value. */
    Object getLabel() {
        return name != null ? name : value;
    }

    /** The item's cached value. */
    Object getValue() {
        return value;
    }

    boolean isHidden() {
        return hidden;
    }

    boolean isDeleted() {
        return deleted;
    }

    Object getKey() {
        return value;
    }

    boolean isMarked() {
        return marked;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    private void setFlag(int bit, boolean on) {
        flags = on ? flags | bit : flags & ~bit;
    }

    void setVisibleFlag(boolean on) {
        setFlag(1, on);
    }

    void setWrapped(boolean on) {
        setFlag(2, on);
    }

    void setSelected(boolean on) {
        setFlag(4, on);
    }

    void setExpanded(boolean on) {
        setFlag(8, on);
    }
}
