package app.chart;

/**
 * A holder of one binary block laid out as [len1][data1][len2][data2] (BinaryBlock reorders
 * it); hasBlob tells whether the block is present.
 */
class BlobSource {
    private byte[] blob;

    BlobSource(byte[] blob) {
        this.blob = blob;
    }

    boolean hasBlob() {
        return blob != null;
    }

    byte[] getBlob() {
        return blob;
    }
}
