package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 137: a sheet's view, as RecordParser reads it: the option bits (2 formulas, 4 grid lines,
 * 8 headers, 0x10 zeros, 0x20 right to left, 0x40 selected; byte 1 bit 1 outline symbols), the
 * view type (byte 2), the top row and left column (4 bytes at 6 and 10), the grid colour (4 bytes
 * at 14) and the zoom (2 bytes at 18).
 */
class WindowViewRecord extends RecordBase {

    WindowViewRecord() {
        recordType = 137;
    }

    void init(Sheet sheet) {
        data = new byte[20];
        data[0] = (byte) ((sheet.isShowFormulas() ? 2 : 0) | (sheet.isShowGridLines() ? 4 : 0)
                | (sheet.isShowHeaders() ? 8 : 0) | (sheet.isShowZeros() ? 0x10 : 0)
                | (sheet.isRightToLeft() ? 0x20 : 0) | (sheet.isSelected() ? 0x40 : 0));
        data[1] = (byte) (sheet.isShowOutlineSymbols() ? 1 : 0);
        data[2] = (byte) sheet.getViewType();
        System.arraycopy(ByteReader.toBytes(sheet.topRow), 0, data, 6, 4);
        System.arraycopy(ByteReader.toBytes(sheet.leftColumn), 0, data, 10, 4);
        System.arraycopy(ByteReader.toBytes(sheet.getGridColor()), 0, data, 14, 4);
        System.arraycopy(ByteReader.toBytes(sheet.getViewZoom()), 0, data, 18, 2);
    }
}
