package app.chart;

/**
 * The arithmetic operators of an evaluation tree (token codes 3 add, 4 subtract, 5 multiply,
 * 6 divide, 7 power) and 8, the text join. An error operand is the result (left first); numbers
 * are taken from numbers, booleans (1, 0), blanks (0) and texts that read as numbers, other texts
 * give #VALUE!. Dividing by zero gives #DIV/0!, a result out of range #NUM!.
 */
class ArithmeticNode extends Expression2 {
    private static final String[] SYMBOLS = {"+", "-", "*", "/", "^", "&"};

    private final byte code;

    ArithmeticNode(byte code) {
        this.code = code;
    }

    @Override
    public byte opCode() {
        return code;
    }

    @Override
    public Expression2 copy() {
        return new ArithmeticNode(code);
    }

    @Override
    public String symbol() {
        return SYMBOLS[code - 3];
    }

    @Override
    public void appendSymbol(StringBuilder sb, FormulaFormatContext formatContext) {
        sb.append(symbol());
    }

    @Override
    protected NodeView evaluate(CellCalc cell) {
        NodeView a = left.getParent(cell);
        if (a.getDepth() == 0) {
            return a;
        }
        NodeView b = right.getParent(cell);
        if (b.getDepth() == 0) {
            return b;
        }
        if (code == 8) {
            return new TextValue(text(a) + text(b));
        }
        Double x = number(a);
        Double y = number(b);
        if (x == null || y == null) {
            return ErrorValue.VALUE;
        }
        double r;
        switch (code) {
            case 3: r = x + y; break;
            case 4: r = x - y; break;
            case 5: r = x * y; break;
            case 6:
                if (y == 0) {
                    return ErrorValue.DIV0;
                }
                r = x / y;
                break;
            default: r = Math.pow(x, y); break;
        }
        return Double.isNaN(r) || Double.isInfinite(r) ? ErrorValue.NUM : new NumberValue(r);
    }

    static Double number(NodeView v) {
        switch (v.getDepth()) {
            case 1: return ((BoolExpression) v).getValue() ? 1.0 : 0.0;
            case 3: return ((NumberValue) v).getValue();
            case 10: return 0.0;
            case 2:
                try {
                    return Double.parseDouble(((TextValue) v).getValue().trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            default: return null;
        }
    }

    private static String text(NodeView v) {
        switch (v.getDepth()) {
            case 1: return ((BoolExpression) v).getValue() ? "TRUE" : "FALSE";
            case 2: return ((TextValue) v).getValue();
            case 3: return NumberValue.format(((NumberValue) v).getValue());
            default: return "";
        }
    }
}
