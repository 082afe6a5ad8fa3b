package app.chart;

/**
 * The date settings of a category axis (record 0x1062, 18 bytes): minimum, maximum, major and
 * minor units with their time units (bytes 0-11), the base unit (12-13: 0 days, 1 months, 2
 * years), the crossing date (14-15) and flags (16-17: 0x1-0x8 minimum, maximum, major and minor
 * automatic, 0x10 a date axis, 0x20 the base unit, 0x40 the crossing date and 0x80 the date
 * settings automatic, as POI's AxisOptionsRecord reads them). A new record is all automatic with
 * a base unit of days.
 */
class LinkRecord extends RecordBase2 {

    LinkRecord() {
        setRecordType(0x1062);
        setDataLength(18);
        data = new byte[18];
        data[16] = (byte) 0xEF;
    }

    /** The base time unit of the axis. */
    void setLinkType(int unit) {
        data[12] = (byte) unit;
        data[13] = (byte) (unit >> 8);
    }

    /** An axis crossed at its maximum gets the crossing date's automatic flag cleared. */
    void setLayer(MapLayer axis) {
        if (axis.getCrosses() == 1) {
            data[16] &= ~0x40;
        }
    }
}
