package app.chart;

/**
 * Record 463: one conditional format rule, as RecordParser.readTiles reads it: the rule type (byte
 * 0; 1 cell value, 2 formula or template, 3 colour scale, 4 data bar, 6 icon set), the template
 * and its parameter (4 bytes at 4 and 16; the parameter is the comparison of a cell value rule),
 * the differential format index (4 bytes at 8, -1 for none), the priority (2 bytes at 12), stop
 * if true (bit 2 of byte 28), the two formulas' lengths (4 bytes at 30 and 34), the text (from 42)
 * and, without a text, the formulas from 46 (each with its 8-byte head, as read).
 */
class ConditionalRuleRecord extends RecordBase {

    /** The file's comparison codes by Request operator (TypeCodes.ruleOperator's inverse). */
    private static final int[] OPERATOR_CODES = {1, 3, 5, 7, 6, 8, 0, 2, 4};
    /** The time period templates 15 to 24 by their operator (TypeCodes.applyRuleType's order). */
    private static final int[] PERIODS = {0, 2, 1, 3, 5, 6, 7, 9, 8, 4};

    ConditionalRuleRecord() {
        recordType = 463;
    }

    void init(Request rule) {
        byte[] formula1 = rule.getText() == null ? rule.getFormula1() : null;
        byte[] formula2 = rule.getText() == null ? rule.getFormula2() : null;
        int length1 = formula1 == null ? 0 : formula1.length;
        int length2 = formula2 == null ? 0 : formula2.length;
        data = new byte[46 + TableRecord.length(rule.getText()) + length1 + length2];
        putFields(rule, data, 0);
        putInt(data, 30, length1);
        putInt(data, 34, length2);
        int pos = CryptoHelper.writeString(data, 42, rule.getText());
        if (formula1 != null) {
            System.arraycopy(formula1, 0, data, pos, length1);
            pos += length1;
        }
        if (formula2 != null) {
            System.arraycopy(formula2, 0, data, pos, length2);
        }
    }

    /**
     * Writes the rule's type, template, format index, priority, parameter and stop flag at at (the
     * fields both the rule record and its extended form, RecordEncoder2, carry).
     */
    static void putFields(Request rule, byte[] data, int at) {
        int type = 2;
        int template = 0;
        int parameter = 0;
        // only the top-ten and average rules have these settings (getTopRule makes them, in
        // place of a colour scale's, data bar's or icon set's)
        PrintSettings2 top = rule.getKind() == 5 || rule.getKind() == 17 ? rule.getTopRule() : null;
        switch (rule.getKind()) {
            case 0:
                type = 1;
                int operator = rule.getOperator();
                parameter = operator >= 0 && operator < OPERATOR_CODES.length ? OPERATOR_CODES[operator] : 0;
                break;
            case 2: type = 3; break;
            case 3: type = 4; break;
            case 4: type = 6; break;
            case 5: template = 5; parameter = top.getZoomLevel(); break;
            case 6: template = 7; break;
            case 7: template = 27; break;
            case 8: case 9: case 10: case 11: template = 8; parameter = rule.getKind() - 8; break;
            case 12: template = 9; break;
            case 13: template = 10; break;
            case 14: template = 11; break;
            case 15: template = 12; break;
            case 16:
                for (int i = 0; i < PERIODS.length; i++) {
                    if (PERIODS[i] == rule.getOperator()) {
                        template = 15 + i;
                    }
                }
                break;
            case 17:
                template = top.isPercentMode() ? (top.isAutoFit() ? 29 : 30) : (top.isAutoFit() ? 25 : 26);
                break;
            default:
                break;
        }
        data[at] = (byte) type;
        putInt(data, at + 4, template);
        putInt(data, at + 8, rule.styleIndex);
        data[at + 12] = (byte) rule.getPriority();
        data[at + 13] = (byte) (rule.getPriority() >> 8);
        putInt(data, at + 16, parameter);
        data[at + 28] = (byte) (rule.isStopIfTrue() ? 2 : 0);
    }
}
