package app.chart;

import java.util.ArrayList;

/**
 * The pivot caches of a book (Workbook4.getPivotCaches), in order; pivot tables refer to a cache
 * by its position. maxStreamId is the highest stream id a loaded cache used.
 */
class WorkbookHost {
    final Workbook4 book;
    private final ArrayList<ChartHolder> caches = new ArrayList<>();
    int maxStreamId;

    WorkbookHost(Workbook4 book) {
        this.book = book;
    }

    int getCount() {
        return caches.size();
    }

    ChartHolder getTableAt(int index) {
        return caches.get(index);
    }

    /** The caches as a list (this host). */
    WorkbookHost getList() {
        return this;
    }

    ChartHolder itemAt(int index) {
        return caches.get(index);
    }

    void removeAt(int index) {
        caches.remove(index);
    }

    /** Drops the cache (by identity). */
    void removeSource(ChartHolder cache) {
        for (int i = caches.size() - 1; i >= 0; i--) {
            if (caches.get(i) == cache) {
                caches.remove(i);
            }
        }
    }

    /** Appends the cache and returns its position. */
    int add(ChartHolder cache) {
        caches.add(cache);
        return caches.size() - 1;
    }
}
