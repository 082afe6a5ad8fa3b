package app.chart;

/** A sheet's zoom (160): the numerator and the denominator of the scale, zoom / 100. */
class ZoomRecord extends RecordBase2 {
    ZoomRecord(int zoom) {
        setRecordType(160);
        setLength(4);
        data = new byte[] {(byte) zoom, (byte) (zoom >> 8), 100, 0};
    }
}
