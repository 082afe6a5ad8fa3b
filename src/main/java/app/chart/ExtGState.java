package app.chart;

/**
 * The marker format of a series or point (record 0x1009, 20 bytes): foreground RGB (bytes 0-2),
 * background RGB (4-6), the marker type (8-9: 0 none, 1 square ... 9 circle), flags (10-11:
 * 1 automatic, 16 no background, 32 no foreground), the palette indexes of the two colours
 * (12-13, 14-15) and the size in twips (16-19). A new record is automatic.
 */
class ExtGState extends RecordBase2 {
    private final IndexedPalette palette;

    ExtGState(IndexedPalette palette) {
        this.palette = palette;
        setRecordType(0x1009);
        setDataLength(20);
        data = new byte[20];
        data[10] = 1;
        data[12] = 77;
        data[14] = 77;
        putInt(16, 100);
    }

    /** Writes marker; the automatic marker of a series is the one its index picks. */
    void setMarker(MarkerState marker, int seriesIndex) {
        if (marker == null) {
            return;
        }
        putColor(marker.getTarget(), 0, 12);
        putColor(marker.getCurrent(), 4, 14);
        data[8] = (byte) marker.getState();
        data[10] = 0;
        putInt(16, marker.getMarkerSize() * 20);
    }

    void setState(MarkerState marker, int seriesIndex) {
        setMarker(marker, seriesIndex);
    }

    private void putColor(Color color, int at, int indexAt) {
        if (color == null) {
            return;
        }
        data[at] = color.getRed();
        data[at + 1] = color.getGreen();
        data[at + 2] = color.getBlue();
        int index = palette.indexOf(color);
        if (index == -1) {
            index = palette.findNearestIndex(color.getRed() & 0xFF, color.getGreen() & 0xFF, color.getBlue() & 0xFF);
        }
        data[indexAt] = (byte) (index == -1 ? 77 : index);
    }

    private void putInt(int at, int value) {
        for (int i = 0; i < 4; i++) {
            data[at + i] = (byte) (value >> (8 * i));
        }
    }
}
