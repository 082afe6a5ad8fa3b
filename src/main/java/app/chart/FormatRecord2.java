package app.chart;

import app.chart.common.util.ByteReader;

/**
 * The book window record of the binary workbook part (158): the window's left, top, width and
 * height, the tab ratio, the first visible tab, the active sheet and the flags, as
 * ChartPropertiesRecord writes them for the legacy format.
 */
class FormatRecord2 extends RecordBase {
    FormatRecord2() {
        this.recordType = 158;
    }

    void fillRecord(Workbook3 workbook) {
        Workbook4 book = workbook.getBook();
        WindowSettings converter = book.getWindowBounds();
        // Seven 4-byte ints at offsets 0 to 24, then one flag byte at 28, for 29 bytes.
        this.data = new byte[29];
        byte[] bytes = ByteReader.intToBytes(converter.getLeft());
        System.arraycopy(bytes, 0, this.data, 0, 4);
        bytes = ByteReader.intToBytes(converter.getTop());
        System.arraycopy(bytes, 0, this.data, 4, 4);
        bytes = ByteReader.intToBytes(converter.getWidth());
        System.arraycopy(bytes, 0, this.data, 8, 4);
        bytes = ByteReader.intToBytes(converter.getHeight());
        System.arraycopy(bytes, 0, this.data, 12, 4);
        bytes = ByteReader.intToBytes(converter.getTabRatio());
        System.arraycopy(bytes, 0, this.data, 16, 4);
        bytes = ByteReader.intToBytes(book.getFirstVisibleTab());
        System.arraycopy(bytes, 0, this.data, 20, 4);
        bytes = ByteReader.intToBytes(book.getActiveSheet());
        System.arraycopy(bytes, 0, this.data, 24, 4);
        // Bit 64 is always set; hidden adds bit 1, minimized 4, the scroll bars 8 and 16 and the
        // sheet tabs 32. For example, hidden and minimized gives 64 | 1 | 4 = 69. Bit 2 (very
        // hidden) is never set.
        int flags = 64;
        if (converter.isHidden()) {
            ++flags;
        }

        if (converter.isMinimized()) {
            flags |= 4;
        }

        if (converter.isShowHorizontalScroll()) {
            flags |= 8;
        }

        if (converter.isShowVerticalScroll()) {
            flags |= 16;
        }

        if (converter.isShowTabs()) {
            flags |= 32;
        }

        this.data[28] = (byte) flags;
    }
}
