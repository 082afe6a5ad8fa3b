package app.chart;

/**
 * A continuation of a picture's data (record 0x0812): the bytes that did not fit the record before
 * it, as they were read.
 */
class ImageChunk extends RecordBase2 {

    ImageChunk() {
        setRecordType(0x0812);
    }

    void setData(byte[] bytes) {
        data = bytes;
        setLength(bytes.length);
    }
}
