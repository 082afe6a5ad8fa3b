package app.chart;

/**
 * The book's shared string table (sharedPool) in the form that keeps each string as a cell
 * attribute (texts and texts with runs, each kept once, by the string's index) that a save
 * compacts (StackSlotAllocator): find gives the index of an equal attribute or adds it; compact
 * drops the attributes no cell uses and tells where the others moved. It is a graph to walk once
 * it holds attributes.
 */
class ComputationGraph extends DataFormatTable {
    Attribute2[] attributes = new Attribute2[16];
    /** Every sheet's cells are in the table (a sheet read later may add to it). */
    private boolean complete = true;

    @Override
    boolean isGraph() {
        return size() > 0;
    }

    boolean isComplete() {
        return complete;
    }

    int getCount() {
        return size();
    }

    /** A string added to the table is its plain attribute too. */
    @Override
    int addString(String text) {
        return store(new Attribute2(text, 0), super.addString(text));
    }

    private int store(Attribute2 a, int index) {
        if (index >= attributes.length) {
            attributes = java.util.Arrays.copyOf(attributes, Math.max(index + 1, attributes.length * 2));
        }
        a.index = index;
        attributes[index] = a;
        return index;
    }

    /** The attribute equal to a (same text, code and runs), added when the table has none. */
    Attribute2 find(Attribute2 a) {
        for (int i = 0; i < size(); i++) {
            Attribute2 b = attributes[i];
            if (b == a || java.util.Objects.equals(b.label, a.label) && b.code == a.code
                    && (!(a instanceof FormattedString) || b instanceof FormattedString && ((FormattedString) b).isSameAs((FormattedString) a))) {
                return b;
            }
        }
        store(a, super.addString(a.label));
        return a;
    }

    /**
     * The attribute a text with runs takes in a cell of the given number format: the equal one
     * of the table (the format code is not read: the slice shows no text that changes with it).
     */
    Attribute2 resolve(FormattedString text, Object formatCode, Workbook4 book) {
        return find(text);
    }

    /**
     * Drops the attributes with no use (uses by index; one past its end counts as used), moving
     * the others and their strings down; mapping[old] gets the new index. Returns how many
     * attributes moved.
     */
    int compact(int[] uses, int[] mapping, Object unused) {
        int count = size();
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
            strings.set(kept, strings.get(i));
            this.uses.set(kept, this.uses.get(i));
            if (i < mapping.length) {
                mapping[i] = kept;
            }
            kept++;
        }
        java.util.Arrays.fill(attributes, kept, count, null);
        strings.subList(kept, count).clear();
        this.uses.subList(kept, count).clear();
        indexes.clear();
        for (int i = kept - 1; i >= 0; i--) {
            indexes.put(strings.get(i), i);
        }
        return moved;
    }
}
