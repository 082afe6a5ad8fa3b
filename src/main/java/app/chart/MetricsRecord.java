/*
 * Fills the 16-byte record 4098 with four fixed-point values. Two position values go at offsets 0
 * and 4, and are written only when the sheet view type is 2. Width goes at offset 8 and height at
 * 12. Each comes from the book's X or Y scale when that is nonzero, and otherwise from the shape
 * size through writeScaled.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class MetricsRecord extends RecordBase2 {

    MetricsRecord(Workbook2 book) {
        super.setSid(4098);
        super.setDataLength(16);
        super.data = new byte[16];
        if (book.getSheet().getViewType() == 2) {
            writeScaled(book, book.getShape().getTopLeft(), 0);
            writeScaled(book, book.getShape().getRowBase(), 4);
        }

        // 16.16 fixed point: integer part in the high word, fraction in the low word
        if (!(book.getScaleX() == 0 )) {
            double e = book.getScaleX();
            int value = (int)e;
            System.arraycopy(ByteReader.toBytes(value), 0, super.data, 10, 2);
            // For e = 1.5, bytes 10–11 get 1 and bytes 8–9 get ceil(65536 × 0.5) = 32768; only the
            // first two bytes of each ByteReader.toBytes result are copied.
            value = (int)Math.ceil(65536.0D * (e - value));
            System.arraycopy(ByteReader.toBytes(value), 0, super.data, 8, 2);
        } else {
            writeScaled(book, book.getShape().getWidth(), 8);
        }

        if (!(book.getScaleY() == 0)) {
            double e = book.getScaleY();
            int value = (int)e;
            System.arraycopy(ByteReader.toBytes(value), 0, super.data, 14, 2);
            value = (int)Math.ceil(65536.0D * (e - value));
            System.arraycopy(ByteReader.toBytes(value), 0, super.data, 12, 2);
        } else {
            writeScaled(book, book.getShape().getHeight(), 12);
        }
    }

    void writeScaled(Workbook2 book, int size, int off) {
        // The size is first rescaled by 72 / ScreenResolution.getScale() and then split into the
        // same integer and fraction words.
        double e = size * 72.0F / ScreenResolution.getScale();
        int value = (int)e;
        System.arraycopy(ByteReader.toBytes(value), 0, super.data, off + 2, 2);
           value = (int) Math.ceil(65536.0D * (e - value));
        System.arraycopy(ByteReader.toBytes(value), 0, super.data, off, 2);
    }
}
