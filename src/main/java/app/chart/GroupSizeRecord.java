package app.chart;

/** Record 1159: the start of an extension conditional format's areas, their count; 1160 ends them. */
class GroupSizeRecord extends RecordBase {

    GroupSizeRecord(int count) {
        super(1159, count);
    }
}
