package app.chart;

/**
 * Record 392: the start of a sheet's breaks between rows, their count (4 bytes); 393 ends them
 * (RecordParser reads them as the row breaks).
 */
class VerticalBreaksRecord extends RecordBase {

    VerticalBreaksRecord(PageBreakList breaks) {
        super(392, breaks.getCount());
    }
}
