package app.chart;

/**
 * One field reference of a pivot area (record 0xF2): its flags, the field, the subtotal
 * function bits and the number of item indexes (the 0xF5 record that follows).
 */
class HandlerWriter extends RecordBase2 {
    private final GroupEntry reference;

    HandlerWriter(GroupEntry reference) {
        this.reference = reference;
        setRecordType(0xF2);
    }

    @Override
    void write(RecordVisitor visitor) {
        int field = reference.getIndex();
        int subtotals = reference.getSubtotalFlags();
        int count = reference.indices.size();
        int flags = reference.getFlags();
        data = new byte[] {(byte) flags, (byte) (flags >> 8), (byte) field, (byte) (field >> 8),
                (byte) subtotals, (byte) (subtotals >> 8), (byte) count, (byte) (count >> 8)};
        setLength(data.length);
        super.write(visitor);
    }
}
