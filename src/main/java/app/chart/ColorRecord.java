package app.chart;

/**
 * Record 475: one palette colour, red, green, blue and alpha bytes, as
 * FontStreamParser.readHeaderRecords reads it.
 */
class ColorRecord extends RecordBase {

    ColorRecord(int alpha, int red, int green, int blue) {
        recordType = 475;
        data = new byte[] {(byte) red, (byte) green, (byte) blue, (byte) alpha};
    }
}
