package app.chart;

/** The digital signature a book was saved with, kept as the file holds it. */
class SignatureData {
    private byte[] data;

    byte[] getData() {
        return data;
    }

    void setData(byte[] data) {
        this.data = data;
    }
}
