package app.chart;

/**
 * The start of a custom view's records (426), as the legacy reader reads it: the view's id, tab,
 * zoom, grid colour and active pane, its option bits, the visible area, the scroll position and
 * the split position of its panes.
 */
class ViewBeginRecord extends RecordBase2 {
    ViewBeginRecord() {
        setRecordType(426);
        setLength(64);
        data = new byte[64];
    }

    void fill(Worksheet2 view) {
        if (view.guid != null) {
            System.arraycopy(view.guid.toBytes(), 0, data, 0, 16);
        }
        putInt(16, view.tabId);
        putInt(20, view.getZoom());
        putInt(24, view.getGridColor());
        data[28] = view.getPane().getActivePane();
        Spec page = view.getPageSetup();
        int flags = bit(view.isShowPageBreaks(), 1) | bit(view.isShowFormulas(), 2)
                | bit(view.isShowGridlines(), 4) | bit(view.isShowHeadings(), 8)
                | bit(view.isShowOutline(), 0x10) | bit(view.isShowZeros(), 0x20)
                | bit(page.isCenterHorizontally(), 0x40) | bit(page.isCenterVertically(), 0x80)
                | bit(page.isPrintHeaders(), 0x100) | bit(page.isPrintGridlines(), 0x200)
                | bit(!page.isUseScale(), 0x400) | bit(view.isPrintArea(), 0x800)
                | bit(view.isOnePrintArea(), 0x1000) | bit(view.isFilterMode(), 0x2000)
                | bit(view.hasAutoFilter(), 0x4000) | bit(view.isFrozen(), 0x8000)
                | bit(!view.isFrozenWithSplit(), 0x10000) | bit(view.isSplitVertical(), 0x20000)
                | bit(view.isSplitHorizontal(), 0x40000) | bit(view.isHiddenRows(), 0x80000)
                | bit(view.isHiddenColumns(), 0x200000) | bit(view.isFilterUnique(), 0x2000000)
                | bit(view.getObjectDisplay() == 1, 0x4000000) | bit(view.getObjectDisplay() == 2, 0x8000000)
                | bit(view.isShowRuler(), 0x20000000);
        putInt(32, flags);
        putShort(36, view.visibleRange.firstRow);
        putShort(38, view.visibleRange.lastRow);
        putShort(40, view.visibleRange.firstColumn);
        putShort(42, view.visibleRange.lastColumn);
        putLong(44, Double.doubleToLongBits(view.leftPosition));
        putLong(52, Double.doubleToLongBits(view.topPosition));
        putShort(60, view.getPane().getSplitX());
        putShort(62, view.getPane().getSplitY());
    }

    private static int bit(boolean on, int mask) {
        return on ? mask : 0;
    }

    private void putInt(int pos, int value) {
        RecordBase.putInt(data, pos, value);
    }

    private void putLong(int pos, long value) {
        for (int i = 0; i < 8; i++) {
            data[pos + i] = (byte) (value >> (8 * i));
        }
    }
}
