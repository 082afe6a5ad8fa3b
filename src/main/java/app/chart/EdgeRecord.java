package app.chart;

/** The page header (20) or footer (21) record of a sheet; its body is set by setValue. */
class EdgeRecord extends RecordBase2 {
    EdgeRecord(boolean header) {
        setRecordType(header ? 20 : 21);
    }
}
