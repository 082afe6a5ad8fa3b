package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 61 with an 18-byte body, two bytes per field: x, y, width and height at 0, 2, 4 and 6,
 * flags at 8, the active sheet at 10, the first visible tab at 12, and the tab ratio at 16.
 */
class ChartPropertiesRecord extends RecordBase2 {
    ChartPropertiesRecord(Workbook4 book) {
        setRecordId(61);
        setDataSize(18);
        this.data = new byte[18];
        WindowSettings winprops = book.getWindowBounds();
        System.arraycopy(ByteReader.toBytes(winprops.getLeft()), 0, this.data, 0, 2);
        System.arraycopy(ByteReader.toBytes(winprops.getTop()), 0, this.data, 2, 2);
        System.arraycopy(ByteReader.toBytes(winprops.getWidth()), 0, this.data, 4, 2);
        System.arraycopy(ByteReader.toBytes(winprops.getHeight()), 0, this.data, 6, 2);
        // Bytes 16 and 17 are written again by the tab ratio copy below.
        this.data[14] = 1;
        this.data[16] = 88;
        this.data[17] = 2;
        System.arraycopy(ByteReader.toBytes(book.getActiveSheet()), 0, this.data, 10, 2);
        System.arraycopy(ByteReader.toBytes(book.getFirstVisibleTab()), 0, this.data, 12, 2);
        System.arraycopy(ByteReader.toBytes(winprops.getTabRatio()), 0, this.data, 16, 2);
        // Flag bits in byte 8: 1 hidden, 2 minimized, 8 horizontal scroll bar, 16 vertical scroll
        // bar, 32 sheet tabs.
        if (winprops.isHidden()) {
            byte[] bArr = this.data;
            bArr[8] = (byte) (bArr[8] | 1);
        }
        if (winprops.isMinimized()) {
            byte[] bArr2 = this.data;
            bArr2[8] = (byte) (bArr2[8] | 2);
        }
        if (winprops.isShowHorizontalScroll()) {
            byte[] bArr3 = this.data;
            bArr3[8] = (byte) (bArr3[8] | 8);
        }
        if (winprops.isShowVerticalScroll()) {
            byte[] bArr4 = this.data;
            bArr4[8] = (byte) (bArr4[8] | 16);
        }
        if (winprops.isShowTabs()) {
            byte[] bArr5 = this.data;
            bArr5[8] = (byte) (bArr5[8] | 32);
        }
    }
}
