package app.chart;

/**
 * Record 426, the array formula written after its anchor cell (RecordParser.readVersions' layout):
 * the range (16 bytes, CryptoHelper's order), an option byte (0) and the formula's stored tokens.
 */
class ArrayFormulaRecord extends RecordBase {

    ArrayFormulaRecord(SharedFormulaInfo formula) {
        super(426);
        byte[] tokens = formula.tokens == null ? new byte[0] : formula.tokens;
        data = new byte[17 + tokens.length];
        CryptoHelper.writeBounds(formula.range, data, 0);
        System.arraycopy(tokens, 0, data, 17, tokens.length);
    }
}
