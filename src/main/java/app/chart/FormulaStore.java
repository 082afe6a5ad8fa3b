package app.chart;

import java.util.ArrayList;

/** Raw array-formula record bodies the reader keeps for the book (null until the first one). */
class FormulaStore {
    private ArrayList records;

    ArrayList getRecords() {
        return records;
    }

    void setRecords(ArrayList records) {
        this.records = records;
    }
}
