package app.chart;

/**
 * The display unit of a value axis (record 0x0857, 24 bytes): the future-record header (the type
 * again and 10 zero bytes), the unit (12-13: the MapLayer codes, 0 none ... 9 trillions), its
 * multiplier (14-21, a double) and flags (22-23: 2 the unit label is shown).
 */
class DisplayUnitRecord extends RecordBase2 {

    private static final double[] MULTIPLIERS = {1, 100, 1e3, 1e4, 1e5, 1e6, 1e7, 1e8, 1e9, 1e12};

    DisplayUnitRecord() {
        setRecordType(0x0857);
        setDataLength(24);
        data = new byte[24];
        data[0] = 0x57;
        data[1] = 0x08;
    }

    void setPoints(boolean shown, int unit) {
        data[12] = (byte) unit;
        data[13] = (byte) (unit >> 8);
        double multiplier = unit >= 0 && unit < MULTIPLIERS.length ? MULTIPLIERS[unit] : 1;
        long bits = Double.doubleToLongBits(multiplier);
        for (int i = 0; i < 8; i++) {
            data[14 + i] = (byte) (bits >> (8 * i));
        }
        data[22] = (byte) (shown ? 2 : 0);
    }
}
