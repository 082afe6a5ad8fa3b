package app.chart;

/** The size of the file being loaded, in MiB (WorkbookReader records it before reading). */
final class LargeFileSettings {
    private static final LargeFileSettings INSTANCE = new LargeFileSettings();
    private double fileSize;

    static LargeFileSettings getInstance() {
        return INSTANCE;
    }

    void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }
}
