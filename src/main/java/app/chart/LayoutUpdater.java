package app.chart;

/**
 * Brings the sheets' layout up to date once the book's fonts are known: each worksheet's column
 * and row metrics are built again, so they use the book's character width.
 */
final class LayoutUpdater {
    private LayoutUpdater() {
    }

    static void update(Workbook3 document) {
        Workbook4 book = document.getBook();
        for (int i = 0; i < book.getCount(); i++) {
            Worksheet worksheet = book.get(i).getWorksheet();
            if (worksheet != null) {
                worksheet.initColumns();
                worksheet.initRowMetrics();
            }
        }
    }
}
