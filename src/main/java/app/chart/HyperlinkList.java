package app.chart;

import java.util.ArrayList;

/** The hyperlinks of one sheet, in the order they were added. */
class HyperlinkList {
    private final Sheet database;
    private final ArrayList<Hyperlink> links = new ArrayList<>();

    HyperlinkList(Sheet database) {
        this.database = database;
    }

    /** The sheet the links are on. */
    Sheet getDatabase() {
        return database;
    }

    int getCount() {
        return links.size();
    }

    Hyperlink get(int index) {
        return links.get(index);
    }

    /** Appends the link and returns its index. */
    int add(Hyperlink link) {
        links.add(link);
        return links.size() - 1;
    }

    /**
     * Adds a link to address over rowCount rows and columnCount columns from (firstRow,
     * firstColumn) and returns its index.
     */
    int add(int firstRow, int firstColumn, int rowCount, int columnCount, String address) {
        Hyperlink link = new Hyperlink(this,
                RangeBounds2.of(firstRow, firstColumn, firstRow + rowCount - 1, firstColumn + columnCount - 1));
        link.setAddress(address);
        return add(link);
    }

    void removeAt(int index) {
        links.remove(index);
    }
}
