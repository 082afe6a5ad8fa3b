package app.chart;

import java.util.ArrayDeque;

/**
 * Evaluates the stored tokens of a pivot calculated field or item. Plainest form (the slice holds
 * no token evaluator for these): numbers (0x1E, 0x1F), texts (0x17), booleans (0x1D), errors
 * (0x1C), the arithmetic operators + - * / ^ (0x03-0x07), concatenation (0x08), unary plus and
 * minus (0x12, 0x13), percent (0x14), parentheses (0x15) and name tokens (0x23, 0x43, 0x63),
 * which name the formula's terms (1-based) and are resolved by the pivot layout set on the
 * sheet's FormulaScope. Any other token gives #VALUE!.
 */
class FormulaReader {
    private final CellCalc calc;
    private final byte[] tokens;
    private final int start;
    private final int end;
    private NodeView result;

    FormulaReader(CellCalc calc, byte[] tokens, int start, int end) {
        this.calc = calc;
        this.tokens = tokens;
        this.start = start;
        this.end = end;
    }

    /** Runs the tokens; the value is then had from calculate. */
    FormulaReader read() {
        ArrayDeque<NodeView> stack = new ArrayDeque<>();
        int pos = start;
        while (pos < end) {
            int code = tokens[pos++] & 0xFF;
            switch (code) {
                case 0x1E:
                    stack.push(new NumberValue((tokens[pos] & 0xFF) | (tokens[pos + 1] & 0xFF) << 8));
                    pos += 2;
                    break;
                case 0x1F:
                    long bits = 0;
                    for (int i = 7; i >= 0; i--) {
                        bits = bits << 8 | (tokens[pos + i] & 0xFF);
                    }
                    stack.push(new NumberValue(Double.longBitsToDouble(bits)));
                    pos += 8;
                    break;
                case 0x17: {
                    int length = tokens[pos] & 0xFF;
                    boolean wide = (tokens[pos + 1] & 1) != 0;
                    pos += 2;
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < length; i++) {
                        text.append(wide ? (char) ((tokens[pos] & 0xFF) | (tokens[pos + 1] & 0xFF) << 8) : (char) (tokens[pos] & 0xFF));
                        pos += wide ? 2 : 1;
                    }
                    stack.push(new TextValue(text.toString()));
                    break;
                }
                case 0x1D:
                    stack.push(BoolExpression.of(tokens[pos++] != 0));
                    break;
                case 0x1C:
                    stack.push(ErrorValue.fromCode(tokens[pos++]));
                    break;
                case 0x23:
                case 0x43:
                case 0x63: {
                    int index = (tokens[pos] & 0xFF) | (tokens[pos + 1] & 0xFF) << 8;
                    pos += 4;
                    stack.push(term(index - 1));
                    break;
                }
                case 0x12:
                case 0x15:
                    break;
                case 0x13:
                case 0x14: {
                    NodeView operand = stack.isEmpty() ? EmptyCell.INSTANCE : stack.pop();
                    double number = number(operand.getValue(calc));
                    if (operand instanceof ErrorValue || Double.isNaN(number)) {
                        stack.push(operand instanceof ErrorValue ? operand : ErrorValue.VALUE);
                    } else {
                        stack.push(new NumberValue(code == 0x13 ? -number : number / 100));
                    }
                    break;
                }
                case 0x03:
                case 0x04:
                case 0x05:
                case 0x06:
                case 0x07:
                case 0x08: {
                    NodeView right = stack.isEmpty() ? EmptyCell.INSTANCE : stack.pop();
                    NodeView left = stack.isEmpty() ? EmptyCell.INSTANCE : stack.pop();
                    stack.push(binary(code, left, right));
                    break;
                }
                default:
                    result = ErrorValue.VALUE;
                    return this;
            }
        }
        result = stack.isEmpty() ? EmptyCell.INSTANCE : stack.pop();
        return this;
    }

    NodeView calculate(CellCalc calc) {
        return result == null ? read().result : result;
    }

    private NodeView term(int index) {
        Object scope = calc.sheetRef == null ? null : calc.sheetRef.getWorksheet().getEvaluator().getContext();
        if (scope instanceof PivotLayout) {
            NodeView value = ((PivotLayout) scope).evaluateFieldReference(index, calc);
            return value == null ? EmptyCell.INSTANCE : value;
        }
        return ErrorValue.NAME;
    }

    private NodeView binary(int code, NodeView left, NodeView right) {
        Object a = left.getValue(calc);
        Object b = right.getValue(calc);
        if (left instanceof ErrorValue) {
            return left;
        }
        if (right instanceof ErrorValue) {
            return right;
        }
        if (code == 0x08) {
            return new TextValue((a == null ? "" : a.toString()) + (b == null ? "" : b.toString()));
        }
        double x = number(a);
        double y = number(b);
        if (Double.isNaN(x) || Double.isNaN(y)) {
            return ErrorValue.VALUE;
        }
        switch (code) {
            case 0x03:
                return new NumberValue(x + y);
            case 0x04:
                return new NumberValue(x - y);
            case 0x05:
                return new NumberValue(x * y);
            case 0x06:
                return y == 0 ? ErrorValue.DIV0 : new NumberValue(x / y);
            default:
                return new NumberValue(Math.pow(x, y));
        }
    }

    /** A blank counts as 0, a boolean as 0/1, a number text as its number; other text is NaN. */
    private static double number(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
