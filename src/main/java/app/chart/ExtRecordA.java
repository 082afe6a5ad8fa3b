package app.chart;

/**
 * The ARRAY record (0x221) after the first cell of an array formula: the range it fills, option
 * bits 0, 4 reserved bytes and the formula's stored tokens (their length in front).
 */
class ExtRecordA extends RecordBase2 {

    void set(SharedFormulaInfo info) {
        byte[] tokens = info.tokens == null ? new byte[0] : info.tokens;
        RangeBounds2 range = info.getRange();
        byte[] body = new byte[12 + tokens.length];
        putShort(body, 0, range.firstRow);
        putShort(body, 2, range.lastRow);
        body[4] = (byte) range.firstColumn;
        body[5] = (byte) range.lastColumn;
        System.arraycopy(tokens, 0, body, 12, tokens.length);
        setRecordType(0x221);
        setLength(body.length);
        setData(body);
    }
}
