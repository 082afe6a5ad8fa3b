package app.chart;

/** Record 1149: the start of the extension block's conditional formats, their count; 1150 ends them. */
class GroupCountRecord extends RecordBase {

    GroupCountRecord(int count) {
        super(1149, count);
    }
}
