package app.chart;

/** Record 1163: the start of an extension pivot area's references, their count; 1164 ends them. */
class LookupCountRecord extends RecordBase {

    LookupCountRecord(int count) {
        super(1163, count);
    }
}
