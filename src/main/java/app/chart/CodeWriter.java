package app.chart;

/**
 * The pivot area a format applies to (record 0xF0), in the layout ResponseDecoder reads: the axis,
 * the field it names (0xFF none), the option bits, 2 reserved bytes, the number of field
 * references (0xF2 records) that follow, then the offset range when the options say it has one.
 */
class CodeWriter extends RecordBase2 {
    private final CodingUnit area;

    CodeWriter(CodingUnit area) {
        this.area = area;
        setRecordType(0xF0);
    }

    @Override
    void write(RecordVisitor visitor) {
        int count = area.cells.size();
        boolean range = area.isRangeSet();
        data = new byte[range ? 12 : 8];
        data[0] = area.dimension;
        data[1] = area.index;
        int options = area.getOptions();
        data[2] = (byte) options;
        data[3] = (byte) (options >> 8);
        data[6] = (byte) count;
        data[7] = (byte) (count >> 8);
        if (range) {
            data[8] = area.rowStart;
            data[9] = area.rowEnd;
            data[10] = area.columnStart;
            data[11] = area.columnEnd;
        }
        setLength(data.length);
        super.write(visitor);
    }
}
