package app.chart;

import java.util.ArrayList;

/** The rows of a contents list, in order. */
class ContentsRows {
    private final ArrayList<ContentsRow> rows = new ArrayList<>();

    int getCount() {
        return rows.size();
    }

    ContentsRow get(int index) {
        return rows.get(index);
    }

    void add(ContentsRow row) {
        rows.add(row);
    }
}
