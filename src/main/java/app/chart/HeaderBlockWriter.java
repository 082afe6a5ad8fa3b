/*
 * Builds a 48-byte record of type 128 whose bytes from offset 16 hold four strings written back to
 * back, each write returning the next offset.
 */
package app.chart;

class HeaderBlockWriter extends RecordBase {
    HeaderBlockWriter() {
        this.recordType = 128;
        this.data = new byte[48];
        int startOffset = CryptoHelper.writeString(this.data, 16, "xl");
        int nextOffset = CryptoHelper.writeString(this.data, startOffset, "4");
        int nextOffset2 = CryptoHelper.writeString(this.data, nextOffset, "4");
        CryptoHelper.writeString(this.data, nextOffset2, "4505");
    }
}
