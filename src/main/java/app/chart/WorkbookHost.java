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

    /** The cache at index, or null when there is none. */
    ChartHolder find(int index) {
        return index >= 0 && index < caches.size() ? caches.get(index) : null;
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

    /**
     * After the book is read: turns the reference text each range source was read with
     * ("Sheet1!A1:C9", the sheet name quoted when it needs it) into a range of that sheet. A
     * reference to a defined name or to a sheet the book lacks stays as text.
     */
    void resolve() {
        for (ChartHolder cache : caches) {
            if (cache.source instanceof SourceRange) {
                resolve((SourceRange) cache.source);
            } else if (cache.source instanceof FieldDescriptor) {
                for (PixelMap map : ((FieldDescriptor) cache.source).maps) {
                    resolve(map.buffer);
                }
            }
        }
    }

    private void resolve(SourceRange source) {
        String ref = source.reference;
        int bang = ref == null ? -1 : ref.lastIndexOf('!');
        if (bang <= 0 || source.range != null) {
            return;
        }
        String name = ref.substring(0, bang);
        if (name.length() > 1 && name.charAt(0) == '\'' && name.endsWith("'")) {
            name = name.substring(1, name.length() - 1).replace("''", "'");
        }
        int index = book.getSheetIndex(name);
        RangeBounds2 area = RangeBounds2.parse(ref.substring(bang + 1));
        if (index >= 0 && area != null) {
            source.range = new CellRange(area, book.get(index).getWorksheet());
        }
    }

    /** Appends the cache and returns its position. */
    int add(ChartHolder cache) {
        caches.add(cache);
        return caches.size() - 1;
    }
}
