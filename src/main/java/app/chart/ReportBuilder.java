package app.chart;

/**
 * The header of a shared workbook's revision log: the log's id and the id of the revision
 * before it (16-byte guids), the revision number, the number of revisions, and whether the
 * workbook is shared, change tracking is on (enabled) and the history is locked.
 */
class ReportBuilder {

    boolean shared;
    byte[] primaryId = new byte[16];
    byte[] secondaryId;
    int revision;
    boolean enabled = true;
    boolean locked;
    int count;
}
