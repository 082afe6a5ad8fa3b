package app.chart;

/**
 * Links a pivot cache read from a report header to the sheet that holds the report. A cache built
 * from a sheet range or from fields (source kinds 1 and 4) is attached; any other cache is
 * detached: the reader drops its record stream, so it keeps no data of its own.
 */
class Updater {

    /** Marks the sheet as holding pivot tables (PivotTable2.isSharedWith looks there). */
    void attach(ChartHolder cache, Sheet sheet, Session session) {
        if (sheet.pivotInfo == null) {
            sheet.pivotInfo = cache;
        }
    }

    /** The cache keeps no parsed data (its stream is released by the caller). */
    void detach(ChartHolder cache, Sheet sheet, Session session) {
        cache.setPivotFlag(true);
    }
}
