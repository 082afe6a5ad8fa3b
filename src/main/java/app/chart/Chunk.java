package app.chart;

/**
 * One conditional-format rule as written for a range: the rule (header), an optional formatting
 * record written into the rule's record (extra), and formula tokens that replace the rule's own
 * and make it a formula rule (payload, 2-byte length first).
 */
class Chunk {

    ChunkHeader header;
    RecordBase2 extra;
    byte[] payload;
    /** The rule of the sheet's format (Request) this chunk writes. */
    Request entry;
    /** The id of the format the rule belongs to (its position in the sheet's list). */
    int index;
    /** The rule's position among the format's rules that its header record counts. */
    int position;

    Chunk() {
    }

    /**
     * The chunk of a format's rule: its kind, operator and formulas as the rule record takes them,
     * and its format (number format, fill pattern, protection: DxfRecord's block) as extra.
     */
    Chunk(int formatId, Request rule, int position) {
        this.entry = rule;
        this.index = formatId;
        this.position = position;
        header = new ChunkHeader();
        header.setType(rule.kind);
        header.setOperator(rule.operator);
        header.formula1 = rule.getFormula1() == null ? new byte[2] : rule.getFormula1();
        header.formula2 = rule.getFormula2();
        if (rule.style != null) {
            byte[] block = new DxfRecord(rule.style).build();
            extra = new RecordBase2();
            extra.setData(block);
            extra.setLength(block.length);
        }
    }

    /** A rule the classic rule record (433) holds: a cell-value or a formula rule. */
    boolean isFlagged() {
        return entry != null && (entry.kind == 0 || entry.kind == 1);
    }

    /**
     * The rule needs its extension record (2171) after the classic one: the classic record keeps
     * no priority and no stop-if-true flag (the reader gives each the next priority and stops).
     */
    boolean isTail() {
        return isFlagged();
    }
}
