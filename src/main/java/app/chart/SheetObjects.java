package app.chart;

import java.util.ArrayList;

/**
 * The drawing objects of a sheet that its pivot tables claim (a page field's drop-down arrow is
 * named by its object id), each id kept once in the order it was marked.
 */
class SheetObjects {
    private final ArrayList<Integer> ids = new ArrayList<>();

    /** Claims the object with this id. */
    void mark(int id) {
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }

    boolean isMarked(int id) {
        return ids.contains(id);
    }

    int getCount() {
        return ids.size();
    }
}
