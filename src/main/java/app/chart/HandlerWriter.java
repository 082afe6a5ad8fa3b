package app.chart;

/**
 * One field reference of a pivot area (record 0xF2): its flags, the field, the subtotal
 * function bits and the number of item indexes (the 0xF5 record that follows).
 */
class HandlerWriter extends RecordBase2 {
    private final CellRecord reference;

    HandlerWriter(CellRecord reference) {
        this.reference = reference;
        setRecordType(0xF2);
    }

    @Override
    void write(RecordVisitor visitor) {
        int field = reference.getHandler();
        int subtotals = reference.getSubtotalFlags();
        int count = reference.indices == null ? 0 : reference.indices.size();
        data = new byte[] {(byte) reference.flags, (byte) (reference.flags >> 8), (byte) field, (byte) (field >> 8),
                (byte) subtotals, (byte) (subtotals >> 8), (byte) count, (byte) (count >> 8)};
        setLength(data.length);
        super.write(visitor);
    }
}
