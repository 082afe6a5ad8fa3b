package app.chart;

/**
 * A cached truth value of an external sheet (369, between the number 368 and the error 370):
 * the column (4 bytes) and the value (1 byte), as IntByteRecord lays out the error.
 */
class BooleanInstruction extends RecordBase {

    BooleanInstruction() {
        recordType = 369;
    }

    void setValue(int column, boolean value) {
        data = new byte[5];
        putInt(data, 0, column);
        data[4] = (byte) (value ? 1 : 0);
    }
}
