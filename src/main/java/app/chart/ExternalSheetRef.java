package app.chart;

public class ExternalSheetRef {
    int bookIndex;
    int firstSheet;
    int lastSheet;

    /** A reference to the sheets firstSheet..lastSheet of the book at bookIndex. */
    ExternalSheetRef(int bookIndex, int firstSheet, int lastSheet) {
        this.bookIndex = bookIndex;
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
    }

    ExternalSheetRef() {
    }
}
