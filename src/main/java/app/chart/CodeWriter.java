package app.chart;

/**
 * The pivot area a format applies to (record 0xF0), in the layout ResponseDecoder reads: the axis,
 * the field it names (0xFF none), the option bits, 2 reserved bytes, the number of field
 * references (0xF2 records) that follow, then the offset range when the options say it has one.
 */
class CodeWriter extends RecordBase2 {
    private final RecordHeader area;

    CodeWriter(RecordHeader area) {
        this.area = area;
        setRecordType(0xF0);
    }

    @Override
    void write(RecordVisitor visitor) {
        int count = area.cells.size();
        boolean range = area.hasRange();
        data = new byte[range ? 12 : 8];
        data[0] = area.dimension;
        data[1] = area.header;
        data[2] = (byte) area.options;
        data[3] = (byte) (area.options >> 8);
        data[6] = (byte) count;
        data[7] = (byte) (count >> 8);
        if (range) {
            data[8] = area.rowFirst;
            data[9] = area.rowLast;
            data[10] = area.colFirst;
            data[11] = area.colLast;
        }
        setLength(data.length);
        super.write(visitor);
    }
}
