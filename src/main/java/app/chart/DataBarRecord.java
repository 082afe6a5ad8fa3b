package app.chart;

/**
 * Records 467 and 1051: a conditional format rule's data bar, as RecordParser reads them: the
 * shortest and longest bar (percent) and whether the value shows (bytes 0 to 2), or in the
 * extension block (1051) the same at 4 to 6, then the axis position, the direction and the flags
 * (1 border, 2 gradient, 4 own negative fill colour, 8 own negative border colour). Its
 * thresholds and colours follow; 468 or 1156 ends it.
 */
class DataBarRecord extends RecordBase {

    DataBarRecord(DataBar bar, boolean extended) {
        int at = extended ? 4 : 0;
        recordType = extended ? 1051 : 467;
        data = new byte[extended ? 10 : 3];
        data[at] = (byte) bar.getMinLength();
        data[at + 1] = (byte) bar.getMaxLength();
        data[at + 2] = (byte) (bar.isShowValue() ? 1 : 0);
        if (extended) {
            data[7] = (byte) bar.getAxisPosition();
            data[8] = (byte) bar.getDirection();
            data[9] = (byte) ((bar.getBorder().getMode() == 1 ? 1 : 0) | (bar.getGradient() == 1 ? 2 : 0)
                    | (bar.getNegativeBar().getFillMode() == 0 ? 4 : 0)
                    | (bar.getNegativeBar().getBorderMode() == 0 ? 8 : 0));
        }
    }
}
