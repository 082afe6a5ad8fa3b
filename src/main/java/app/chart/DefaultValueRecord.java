package app.chart;

/**
 * The standard column width (153) in 1/256 of a character, the inverse of the legacy reader's
 * scaling: a width under one character is kept in steps of 1/(scale + 256), a wider one as
 * 256 steps per character above the scale.
 */
class DefaultValueRecord extends RecordBase2 {
    DefaultValueRecord(double width, int scale) {
        setRecordType(153);
        int raw = width < 1 ? (int) Math.round(width * (scale + 256)) : (int) Math.round(width * 256 + scale);
        setValue(raw);
    }
}
