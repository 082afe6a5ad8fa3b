package app.chart;

/**
 * An area chart group (record 0x101A, 2 bytes of flags: 1 stacked, 2 stacked to 100 percent,
 * 4 shadow). Area types 0/3 are standard, 1/4 stacked, 2/5 stacked to 100 percent.
 */
class SubtypeRecord extends RecordBase2 {

    SubtypeRecord() {
        setRecordType(0x101A);
        setValue(0);
    }

    void setSubtype(int type) {
        int variant = type % 3;
        setValue(variant == 0 ? 0 : variant == 1 ? 1 : 3);
    }
}
