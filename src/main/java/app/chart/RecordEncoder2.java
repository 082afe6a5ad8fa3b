package app.chart;

import app.chart.common.util.Guid;

/**
 * Record 1048: a conditional format rule in the extension block, as RecordParser reads it: the
 * formulas as the blobs of a BinaryBlock, then the rule record's fields (ConditionalRuleRecord
 * .putFields), at 46 after them the rule's id (16 bytes) and whether it has one (the byte after),
 * and at 66 the text (a 4-byte count and UTF-16LE characters, -1 for none). 1049 ends the rule.
 */
class RecordEncoder2 extends RecordBase {

    RecordEncoder2() {
        recordType = 1048;
    }

    void encodeRecord(Request rule) {
        BinaryBlock block = new BinaryBlock();
        byte[] formula1 = rule.getFormula1();
        byte[] formula2 = rule.getFormula2();
        if (formula1 != null) {
            block.blobs = formula2 != null ? new byte[][] {formula1, formula2} : new byte[][] {formula1};
        }
        int at = block.sizeOf();
        data = new byte[at + 70 + TableRecord.length(rule.getText())];
        block.writeTo(data, 0);
        ConditionalRuleRecord.putFields(rule, data, at);
        if (rule.getId() != null) {
            System.arraycopy(new Guid(rule.getId()).toBytes(), 0, data, at + 46, 16);
            data[at + 62] = 1;
        }
        CryptoHelper.writeString(data, at + 66, rule.getText());
    }
}
