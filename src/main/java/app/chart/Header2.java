package app.chart;

import java.util.ArrayList;

/**
 * The runs one piece of text is cut into (TextRuns.fillRuns), in order.
 */
class Header2 {

    private final ArrayList<BoxTextRun> items = new ArrayList<>();

    void add(BoxTextRun run) {
        items.add(run);
    }

    BoxTextRun getItem(int index) {
        return items.get(index);
    }

    int getCount() {
        return items.size();
    }
}
