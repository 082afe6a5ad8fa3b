package app.chart;

/**
 * The pivot area a format applies to (record 0xF0): the field it names (0xFF none), the area
 * kind, its flags and the number of field references (0xF2 records) that follow.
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
        data = new byte[] {area.header, area.getKindValue(), area.getFlags(), area.getMode(), 0, 0,
                (byte) count, (byte) (count >> 8)};
        setLength(data.length);
        super.write(visitor);
    }
}
