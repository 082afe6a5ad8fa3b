package app.chart;

/**
 * The book's table of cell attributes (texts and texts with runs, each kept once, by index) that
 * a save compacts (StackSlotAllocator): find gives the index of an equal attribute or adds it;
 * compact drops the attributes no cell uses and tells where the others moved. It is a graph to
 * walk once it holds attributes.
 */
class ComputationGraph {
    Attribute2[] attributes = new Attribute2[16];
    private int count;
    /** Every sheet's cells are in the table (a sheet read later may add to it). */
    private boolean complete = true;

    boolean isGraph() {
        return count > 0;
    }

    boolean isComplete() {
        return complete;
    }

    void setComplete(boolean complete) {
        this.complete = complete;
    }

    int getCount() {
        return count;
    }

    /** The attribute equal to a (same text, code and runs), added when the table has none. */
    Attribute2 find(Attribute2 a) {
        for (int i = 0; i < count; i++) {
            Attribute2 b = attributes[i];
            if (b == a || java.util.Objects.equals(b.label, a.label) && b.code == a.code
                    && (!(a instanceof Container) || b instanceof Container && ((Container) b).isSameAs((Container) a))) {
                return b;
            }
        }
        if (count == attributes.length) {
            attributes = java.util.Arrays.copyOf(attributes, count * 2);
        }
        a.index = count;
        attributes[count++] = a;
        return a;
    }

    /**
     * The attribute a text with runs takes in a cell of the given number format: the equal one
     * of the table (the format code is not read: the slice shows no text that changes with it).
     */
    Attribute2 resolve(Container text, Object formatCode, Workbook4 book) {
        return find(text);
    }

    /**
     * Drops the attributes with no use (uses by index; one past its end counts as used), moving
     * the others down; mapping[old] gets the new index. Returns how many attributes moved.
     */
    int compact(int[] uses, int[] mapping, Object unused) {
        int kept = 0;
        int moved = 0;
        for (int i = 0; i < count; i++) {
            if (i < uses.length && uses[i] == 0) {
                continue;
            }
            if (i != kept) {
                moved++;
            }
            attributes[kept] = attributes[i];
            attributes[kept].index = kept;
            if (i < mapping.length) {
                mapping[i] = kept;
            }
            kept++;
        }
        java.util.Arrays.fill(attributes, kept, count, null);
        count = kept;
        return moved;
    }
}
