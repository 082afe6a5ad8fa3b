package app.chart;

/**
 * A conditional format rule: its kind (0 cell value, 1 formula, 2 colour scale, 3 data bar,
 * 4 icon set, 5 top ten, 6 unique, 7 duplicates, 8-11 text, 12-15 blanks and errors, 16 time
 * period, 17 average: TypeCodes.applyRuleType), its comparison operator, up to two formulas
 * (token bytes), its priority and stop flag, and the kind's own settings object (the rule).
 */
class Request {

    int kind;
    int mode;
    int operator;
    private byte[] formula1;
    private byte[] formula2;
    private String text;
    private short priority;
    private boolean stopIfTrue;
    private String id;
    /** The settings of the kind: a data bar, color scale, icon set or top-ten object. */
    private Object rule;
    /** The conditional format (ranges and rules) the rule belongs to. */
    ConditionalRule owner;
    /** The differential format applied to the cells that match. */
    TableStyleElement style;
    /** The position of the rule's style in the book's pooled styles (ItemPool), -1 while unset. */
    int styleIndex = -1;

    Request() {
    }

    Request(ConditionalRule owner) {
        this.owner = owner;
    }

    int getKind() {
        return kind;
    }

    void setKind(int kind) {
        this.kind = kind;
    }

    int getType() {
        return getKind();
    }

    int getOperator() {
        return operator;
    }

    void setOperator(int operator) {
        this.operator = operator;
    }

    byte[] getFormula1() {
        return formula1;
    }

    void setFormula1(byte[] formula) {
        formula1 = formula;
    }

    void setFirstFormula(byte[] formula) {
        setFormula1(formula);
    }

    byte[] getFormula() {
        return getFormula1();
    }

    byte[] getData() {
        return getFormula1();
    }

    void setData(byte[] formula) {
        setFormula1(formula);
    }

    byte[] getFormula2() {
        return formula2;
    }

    void setFormula2(byte[] formula) {
        formula2 = formula;
    }

    void setSecondFormula(byte[] formula) {
        setFormula2(formula);
    }

    byte[] getExtra() {
        return getFormula2();
    }

    void setExtra(byte[] formula) {
        setFormula2(formula);
    }

    /** The text a text rule compares with. */
    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    short getPriority() {
        return priority;
    }

    void setPriority(int priority) {
        this.priority = (short) priority;
    }

    boolean isStopIfTrue() {
        return stopIfTrue;
    }

    void setStopIfTrue(boolean stopIfTrue) {
        this.stopIfTrue = stopIfTrue;
    }

    String getId() {
        return id;
    }

    void setId(String id) {
        this.id = id;
    }

    Object getRule() {
        return rule;
    }

    void setRule(Object rule) {
        this.rule = rule;
    }

    DataBar getDataBar() {
        return (DataBar) rule;
    }

    void setDataBar(DataBar dataBar) {
        setRule(dataBar);
    }

    ColorScale getColorScale() {
        return (ColorScale) rule;
    }

    void setColorScale(ColorScale colorScale) {
        setRule(colorScale);
    }

    NumberingFormat getIconSet() {
        return (NumberingFormat) rule;
    }

    void setIconSet(NumberingFormat iconSet) {
        setRule(iconSet);
    }

    /** The top-ten or above-average settings (kinds 5 and 17), made on first use. */
    PrintSettings2 getTopRule() {
        if (!(rule instanceof PrintSettings2)) {
            rule = new PrintSettings2();
        }
        return (PrintSettings2) rule;
    }

    void setStyleIndex(int index) {
        styleIndex = index;
    }

    TableStyleElement getStyle() {
        if (style == null) {
            // the rule's format belongs to the book of the sheet the rule is on
            style = owner == null || owner.sheet == null ? new TableStyleElement() : new TableStyleElement(owner.sheet.getWorkbook());
        }
        return style;
    }

    /** The value the rule was last evaluated against (a top-ten rule keeps it per area). */
    private Operand operand;

    Operand getOperand() {
        return operand;
    }

    void setOperand(Operand operand) {
        this.operand = operand;
    }

    /** Takes other's rule; its formulas are rewritten through mapper into this rule's book. */
    void copyFrom(Request other, ResourceIdMapper mapper) {
        kind = other.kind;
        mode = other.mode;
        operator = other.operator;
        formula1 = other.formula1 == null ? null : CodeRewriter2.rewriteCode(other.formula1, -1, 0, 0, mapper);
        formula2 = other.formula2 == null ? null : CodeRewriter2.rewriteCode(other.formula2, -1, 0, 0, mapper);
        text = other.text;
        priority = other.priority;
        stopIfTrue = other.stopIfTrue;
        id = other.id;
        rule = other.rule;
        operand = other.operand;
        if (other.style != null) {
            getStyle().copyFrom(other.style);
        }
    }

    /** Hands each formula to the visitor; one it rewrote (visit returns true) takes its result. */
    void visit(CellVisitor visitor) {
        if (formula1 != null && visitor.visit(formula1, 0, -1)) {
            formula1 = visitor.getResult();
        }
        if (!visitor.isDone() && formula2 != null && visitor.visit(formula2, 0, -1)) {
            formula2 = visitor.getResult();
        }
    }
}
