package app.chart;

/**
 * The drawing of a sheet's header and footer pictures (2150), as the legacy reader's readDrawing
 * reads it: the record type again, the drawing flag at 12, then from 14 the drawing (its
 * container, the drawing record and each picture), as PacketEncoder2.writeBody writes it. One
 * record holds the whole drawing (no continuation records).
 */
class CalcChainRecord extends RecordBase2 {
    CalcChainRecord() {
        setRecordType(2150);
    }

    void fill(ShapeList pictures) {
        PacketEncoder2 drawing = new PacketEncoder2(null);
        drawing.writeBody(pictures);
        setLength(14 + drawing.size);
        data = new byte[14 + drawing.size];
        data[0] = (byte) 2150;
        data[1] = (byte) (2150 >> 8);
        data[12] = 1;
        System.arraycopy(drawing.data, 0, data, 14, drawing.size);
    }
}
