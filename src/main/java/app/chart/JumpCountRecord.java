package app.chart;

/** Record 249: the start of a pivot area's references, their count (4 bytes); 250 ends them. */
class JumpCountRecord extends RecordBase {

    JumpCountRecord(RecordHeader area) {
        super(249, area.cells.size());
    }
}
