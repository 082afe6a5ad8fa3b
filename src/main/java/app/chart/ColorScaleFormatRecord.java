package app.chart;

/**
 * Record 573: the start of a sheet's data validations, their count (4 bytes); one record 64 a
 * validation follows and 574 ends them (RecordParser reads the count past).
 */
class ColorScaleFormatRecord extends RecordBase {

    ColorScaleFormatRecord() {
        recordType = 573;
    }

    void init(ValidationList validations) {
        data = new byte[4];
        putInt(data, 0, validations.getCount());
    }
}
