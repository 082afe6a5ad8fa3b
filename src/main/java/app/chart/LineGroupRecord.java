package app.chart;

/**
 * A line chart group (record 0x1018, 2 bytes of flags: 1 stacked, 2 stacked to 100 percent,
 * 4 shadow). Line types 37/40 are standard, 38/41 stacked, 39/42 stacked to 100 percent.
 */
class LineGroupRecord extends RecordBase2 {

    LineGroupRecord() {
        setRecordType(0x1018);
        setValue(0);
    }

    void setGroupType(int type) {
        int variant = type >= 37 && type <= 42 ? (type - 37) % 3 : 0;
        setValue(variant == 0 ? 0 : variant == 1 ? 1 : 3);
    }
}
