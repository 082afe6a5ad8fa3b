package app.chart;

/** How a workbook is written: whether a sheet's cells are released once its part is written. */
class SaveOptions {
    private boolean releaseAfterWrite;

    boolean isReleaseAfterWrite() {
        return releaseAfterWrite;
    }

}
