package app.chart;

/**
 * The start of an external book's records (360, ended by 588 after its names): the book's kind
 * (2 bytes, as ChartData3.getKind gives it) and its path as a counted string. PLAINEST layout: no
 * reader of the external link part is in the slice.
 */
class StyleWriter extends RecordBase {

    StyleWriter() {
        recordType = 360;
    }

    void load(ChartData3 book) {
        String path = book.getPath() == null ? "" : book.getPath();
        data = new byte[2 + 4 + path.length() * 2];
        data[0] = (byte) book.getKind();
        data[1] = (byte) (book.getKind() >> 8);
        CryptoHelper.writeString(data, 2, path);
    }
}
