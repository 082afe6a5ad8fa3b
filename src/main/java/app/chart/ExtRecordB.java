package app.chart;

/**
 * The SHRFMLA record (0x4BC) after the first cell of a shared formula: the range that shares it,
 * a reserved byte, a use count of 0 and the formula's stored tokens (their length in front).
 */
class ExtRecordB extends RecordBase2 {

    void set(SharedFormulaInfo info) {
        byte[] tokens = info.tokens == null ? new byte[0] : info.tokens;
        RangeBounds2 range = info.getRange();
        byte[] body = new byte[8 + tokens.length];
        ExtRecordA.putShort(body, 0, range.firstRow);
        ExtRecordA.putShort(body, 2, range.lastRow);
        body[4] = (byte) range.firstColumn;
        body[5] = (byte) range.lastColumn;
        System.arraycopy(tokens, 0, body, 8, tokens.length);
        setRecordType(0x4BC);
        setLength(body.length);
        setData(body);
    }
}
