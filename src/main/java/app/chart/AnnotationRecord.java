package app.chart;

/**
 * The horizontal page breaks of a sheet (27): the break count, then per break its row and the
 * first and last column it spans, 2 bytes each, as the legacy reader's readRanges reads them.
 */
class AnnotationRecord extends RecordBase2 {
    AnnotationRecord() {
        setRecordType(27);
    }

    AnnotationRecord(int type) {
        setRecordType(type);
    }

    void fill(PageBreakList breaks) {
        int count = Math.min(breaks.getCount(), 1024);
        setLength(2 + count * 6);
        data = new byte[2 + count * 6];
        putShort(0, count);
        for (int i = 0; i < count; i++) {
            Bounds pageBreak = breaks.get(i);
            putShort(2 + i * 6, pageBreak.getSize());
            putShort(4 + i * 6, pageBreak.getMinimum());
            putShort(6 + i * 6, pageBreak.getMaximum());
        }
    }
}
