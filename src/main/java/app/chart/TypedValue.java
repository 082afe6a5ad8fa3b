/*
 * A value slot owned by a record. It holds either a plain String (state 1) or encoded text bytes
 * (state 0), along with a kind, a label, visibility and an offset. Text goes in and out through
 * the owner's text writer and reader.
 */
package app.chart;

public class TypedValue {
    Object value;
    /** The kind of value (4: a String), as a ValueLookup entry reads it. */
    int kind;
    String label;
    boolean enabled;
    BaseRecord owner;
    boolean visible;
    int state;
    int offset;

    /**
     * A new value starts invisible, in state 1 and at offset 0.
     */
    TypedValue(BaseRecord owner) {
        this.owner = owner;
        visible = false;
        state = 1;
        offset = 0;
    }

    public String getText() {
        // Only state 0 holds encoded bytes; value must then be a byte[], and the decoded string
        // loses its first character.
        if (state == 0) {
            Object object = value;
            if (object != null) {
                byte[] chars = (byte[]) object;
                String string = owner.owner.getOptions().getServices().getTextReader().decode(-1, -1, chars, 0, 0, true, false);
                if (string != null) return string.substring(1);
            }
        }
        return null;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Copies every field except owner and enabled, so the copy stays tied to its own record.
     */
    void copyFrom(TypedValue src) {
        value = src.value;
        kind = src.kind;
        label = src.getLabel();
        state = src.getState();
        visible = src.isVisible();
        offset = src.getOffset();
    }

    /**
     * Does not change state, so the caller must keep state matching the kind of object stored.
     */
    public void setValue(Object object) {
        value = object;
    }

    public void setText(String text) {
        // Switches to state 0 before storing the encoded bytes that getText reads back.
        state = 0;
        value = owner.owner.getOptions().getServices().getTextWriter().encode(-1, text, 0, 0, 0, 32, false, true, true);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getLabel() {
        return label;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String asString() {
        // Returns a value only in state 1 when it is a String; otherwise null.
        if (state == 1) {
            Object object = value;
            if (object instanceof String) {
                return (String)object;
            }
        }
        return null;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getOffset() {
        return offset;
    }

    public int getState() {
        return state;
    }

    public Object getValue() {
        return value;
    }
}
