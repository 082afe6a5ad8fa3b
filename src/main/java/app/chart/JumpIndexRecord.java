package app.chart;

/** Record 382: one item index of a pivot area reference (4 bytes). */
class JumpIndexRecord extends RecordBase {

    JumpIndexRecord(Integer index) {
        super(382, index);
    }
}
