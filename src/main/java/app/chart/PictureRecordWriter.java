/*
 * Writes one document's records to out in a fixed order. The parent's record cache is reset first,
 * then come an opening record, the track info and the resource map. Next is one of two data
 * layouts chosen by hasHeader, then any extra records, and finally two closing records.
 */
package app.chart;

class PictureRecordWriter extends EntryWriter {
    private PageBreakSet document;

    PictureRecordWriter(PageBreakSet document) {
        this.document = document;
    }

    @Override
    void writeContent() {
        document.getParent().getRecordCache().reset();
        new RecordBase(1075).write(out);
        new TrackInfoRecord(document).write(out);
        new ResourceMapChunk(document.getResources()).write(out);
        // The header layout wraps ExtendedDataRecord in a FlagRecord and RecordBase(36), the same
        // pair that wraps the extra records. Otherwise standard data and the entry list follow.
        if (this.document.hasHeader) {
            new FlagRecord().write(out);
            new ExtendedDataRecord(this.document).write(out);
            new RecordBase(2078).write(out);
            new RecordBase(36).write(out);
        } else {
            new StandardDataRecord(this.document).write(out);
            new RecordListBlock(document.getEntries()).write(out);
            new RecordBase(1101).write(out);
        }

        // A null or empty list writes nothing, not even the wrapping pair.
        if (this.document.extraRecords != null && this.document.extraRecords.size() > 0) {
            new FlagRecord().write(out);
            int size = this.document.extraRecords.size();

            for(int i = 0; i < size; ++i) {
                RecordBase record = (RecordBase)this.document.extraRecords.get(i);
                record.write(out);
            }

            new RecordBase(36).write(out);
        }

        new RecordBase(1078).write(out);
        new RecordBase(1076).write(out);
    }
}
