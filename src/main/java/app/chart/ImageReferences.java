package app.chart;

import java.util.ArrayList;

/**
 * The picture (blip) references a sheet uses outside its shapes, one-based slots of the book's
 * image store.
 */
class ImageReferences {
    private final ArrayList<Integer> references = new ArrayList<>();

    void add(int reference) {
        references.add(reference);
    }

    int getCount() {
        return references.size();
    }

    boolean contains(int reference) {
        return references.contains(reference);
    }

    /** The slot reference was removed: every reference above it moves down one. */
    void shiftAfter(int reference) {
        for (int i = 0; i < references.size(); i++)
            if (references.get(i) > reference)
                references.set(i, references.get(i) - 1);
    }
}
