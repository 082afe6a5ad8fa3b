package app.chart;

// 修订列表写入器
class RevisionListWriter extends EntryWriter {

    RevisionListWriter(RevisionList source) {
        this.source = source;
    }

    /**
     * Writes the header, then one EntryBlob per revision in iteration order, then record 403 last.
     */
    @Override
    void writeContent() {
        new ZipHeaderField(this.source).write(this.target);

        // The revision list holds its revisions (ContextHolder entries) in order.
        for (ContextHolder revision : (Iterable<ContextHolder>) this.source) {
            new EntryBlob(revision).write(this.target);
        }

        RecordBase.writeRecord(403, this.target);
    }

    private RevisionList source;
}
