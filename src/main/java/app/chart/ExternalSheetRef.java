package app.chart;

public class ExternalSheetRef {
    int bookIndex;
    int firstSheet;
    int lastSheet;

    ExternalSheetRef(int a0, int a1, int a2) {
    }

    ExternalSheetRef() {
    }
}
