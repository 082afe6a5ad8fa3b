package app.chart;

/**
 * Holds a book's VBA project storage so the project goes back out with the book. The modules'
 * source is not decompressed here (PLAINEST: the slice reads no module).
 */
class VbaLoader {
    final Workbook4 book;
    /** The "_VBA_PROJECT_CUR" storage. */
    final SettingsCache storage;
    /** A digital signature of the project, or null. */
    final byte[] signature;

    VbaLoader(Workbook4 book, SettingsCache storage, byte[] signature) {
        this.book = book;
        this.storage = storage;
        this.signature = signature;
    }
}
