package app.chart;

import java.util.ArrayList;

/** The query tables of a document (PageBreakSet), in the order their parts are read. */
class PageBreakStore {
    private final Workbook3 document;
    private final ArrayList<PageBreakSet> tables = new ArrayList<>();

    PageBreakStore(Workbook3 document) {
        this.document = document;
    }

    void add(PageBreakSet table) {
        tables.add(table);
    }

    int getCount() {
        return tables.size();
    }

    PageBreakSet get(int index) {
        return tables.get(index);
    }

    /** The document whose record state is reset before a query table part is written. */
    Workbook3 getRecordCache() {
        return document;
    }
}
