package app.chart;

/**
 * One rule of a conditional format: its kind (0 a cell-value rule, 1 a formula rule, higher
 * kinds the other rule types), its comparison operator (or time period) in {@code type}, the
 * tokens of its first and second formula, and the parameters of a top-N rule
 * ({@link #getTopRule}) or of an average rule ({@link #setSettings}).
 */
class ChunkHeader {

    int kind;
    int type;
    byte[] formula1;
    byte[] formula2;
    private PrintSettings2 topRule;
    private PrintSettings2 settings;

    /** Sets the rule's kind. */
    void setType(int kind) {
        this.kind = kind;
    }

    /** Sets the comparison operator or time period. */
    void setOperator(int operator) {
        this.type = operator;
    }

    /** The top-N parameters, created on first use. */
    PrintSettings2 getTopRule() {
        if (topRule == null) {
            topRule = new PrintSettings2();
        }
        return topRule;
    }

    /** The average-rule parameters. */
    void setSettings(PrintSettings2 settings) {
        this.settings = settings;
    }

    PrintSettings2 getSettings() {
        return settings;
    }

    /** The first formula's tokens (2-byte length first), or null. */
    byte[] getBytes() {
        return formula1;
    }

    /** The second formula's tokens (2-byte length first), or null. */
    byte[] getExtraBytes() {
        return formula2;
    }

    byte[] getPrimaryBlob() {
        return getBytes();
    }

    byte[] getSecondaryBlob() {
        return getExtraBytes();
    }
}
