package app.chart;

/**
 * A conditional format rule: its kind (1 cell value, 2 color scale, 3 data bar, 4 icon set,
 * 5 top ten, 10 and up text and date rules, 16 duplicates, 17 average), its comparison
 * operator, up to two formulas (token bytes), its priority and stop flag, and the kind's own
 * settings object (the rule).
 */
class Request {

    int kind;
    int mode;
    private int operator;
    private byte[] formula1;
    private byte[] formula2;
    private String text;
    private short priority;
    private boolean stopIfTrue;
    private String id;
    /** The settings of the kind: a data bar, color scale, icon set or top-ten object. */
    private Object rule;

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

    void setPriority(short priority) {
        this.priority = priority;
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

    Bounds2 getDataBar() {
        return (Bounds2) rule;
    }

    void setDataBar(Bounds2 dataBar) {
        setRule(dataBar);
    }
}
