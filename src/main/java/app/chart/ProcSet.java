package app.chart;

/**
 * The shape of the bars of a 3-D bar series (record 0x105F, 2 bytes): byte 0 the base (0 box,
 * 1 cylinder), byte 1 the top (0 flat, 1 to a point, 2 to a point at the series maximum).
 */
class ProcSet extends RecordBase2 {

    ProcSet() {
        setRecordType(0x105F);
        setDataLength(2);
        data = new byte[2];
    }

    /** Takes base and top from a stored shape value (base in the low byte, top in the high byte). */
    void setRawType(int shape) {
        data[0] = (byte) (shape & 0xFF);
        data[1] = (byte) ((shape >> 8) & 0xFF);
    }

    void setPosition(int top) {
        data[1] = (byte) top;
    }
}
