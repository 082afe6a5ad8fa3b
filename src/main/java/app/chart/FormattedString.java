package app.chart;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A string value with format runs: the text (name, also the value's label), the runs as stored
 * (flags: four bytes a run, the character index and the font index) and the parts it holds.
 */
class FormattedString extends Attribute2 {
    String name;
    byte[] flags;
    private ArrayList children;

    FormattedString(String text, byte[] runs, int code) {
        super(text, code);
        this.name = text;
        this.flags = runs;
    }

    /** The text has formatting runs. */
    @Override
    boolean isRichText() {
        return flags != null;
    }

    /** The runs as stored. */
    byte[] getData() {
        return flags;
    }

    ArrayList getChildren() {
        return children;
    }

    /** Takes the other value's text, runs and parts; the cells tell where it is copied from and to. */
    void mergeFrom(Cell2 left, FormattedString src, Cell2 right, ResourceIdMapper context) {
        name = label = src.name;
        code = src.code;
        flags = src.flags == null ? null : src.flags.clone();
        children = src.children == null ? null : new ArrayList(src.children);
    }

    /** A value with runs is written as such, not as plain text. */
    @Override
    boolean isLocked() {
        return true;
    }

    /** A plain run list can be shared between cells as it is. */
    boolean isSealed() {
        return true;
    }

    boolean isSameAs(FormattedString other) {
        return other != null && isContainer() == other.isContainer()
                && java.util.Objects.equals(name, other.name) && Arrays.equals(flags, other.flags);
    }

    boolean hasData() {
        return flags != null;
    }

    /** Whether the value carries a phonetic part (an EncodedEntry). */
    boolean isContainer() {
        return false;
    }
}
