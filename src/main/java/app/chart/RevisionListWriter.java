package app.chart;

// 修订列表写入器
class RevisionListWriter extends EntryWriter {

    RevisionListWriter(ReportBuilder source) {
        this.source = source;
    }

    /**
     * Writes the header, then one EntryBlob per revision in iteration order, then record 403 last.
     */
    @Override
    void writeContent() {
        new ZipHeaderField(this.source).write(this.target);

        // source must be Iterable at runtime, or this cast throws ClassCastException.
        for (ContextHolder revision : (Iterable<ContextHolder>) this.source) {
            new EntryBlob(revision).write(this.target);
        }

        RecordBase.writeRecord(403, this.target);
    }

    private ReportBuilder source;
}
