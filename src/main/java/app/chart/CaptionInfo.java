package app.chart;

/**
 * The name and view options of a pivot table: its name (label), option flags (2 caption pinned,
 * 32 compact ...) and the report format last applied (PivotTable.applyReportFormat).
 */
class CaptionInfo {
    final PivotTable owner;
    String label;
    int flags;
    private int reportFormat;

    CaptionInfo(PivotTable owner) {
        this.owner = owner;
    }

    boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    void setFlag(boolean on, int flag) {
        flags = on ? flags | flag : flags & ~flag;
    }

    int getFlags() {
        return flags;
    }

    int getReportFormat() {
        return reportFormat;
    }

    void setReportFormat(int format) {
        reportFormat = format;
    }
}
