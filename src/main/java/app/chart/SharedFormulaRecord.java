package app.chart;

/**
 * Record 427, the shared formula written after its anchor cell (RecordParser.readVersions'
 * layout): the range (16 bytes, CryptoHelper's order) and the formula's stored tokens.
 */
class SharedFormulaRecord extends RecordBase {

    SharedFormulaRecord(SharedFormulaInfo formula) {
        super(427);
        byte[] tokens = formula.tokens == null ? new byte[0] : formula.tokens;
        data = new byte[16 + tokens.length];
        CryptoHelper.writeBounds(formula.range, data, 0);
        System.arraycopy(tokens, 0, data, 16, tokens.length);
    }
}
