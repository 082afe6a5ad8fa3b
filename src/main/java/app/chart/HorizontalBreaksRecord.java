package app.chart;

/**
 * Record 394: the start of a sheet's breaks between columns, their count (4 bytes); 395 ends them
 * (RecordParser reads them as the column breaks).
 */
class HorizontalBreaksRecord extends RecordBase {

    HorizontalBreaksRecord(PageBreakList breaks) {
        super(394, breaks.getCount());
    }
}
