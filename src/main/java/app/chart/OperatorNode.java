package app.chart;

/**
 * A two-operand operator of formula text (token codes 3 add ... 17 range). Its operands are
 * written first and the operator code after them, so A+B stores A's tokens, B's tokens, then 3.
 */
public class OperatorNode implements FormulaToken {
    private static final String[] SYMBOLS = {"+", "-", "*", "/", "^", "&", "<", "<=", "=", ">=", ">", "<>", " ", ",", ":"};
    /** Priorities as the parser orders them: comparisons lowest, reference operators highest. */
    private static final int[] PRIORITIES = {4, 4, 5, 5, 6, 3, 2, 2, 2, 2, 2, 2, 9, 8, 10};

    private final byte code;
    private FormulaToken left;
    private FormulaToken right;

    OperatorNode(byte code) {
        this.code = code;
    }

    static OperatorNode add() { return new OperatorNode((byte) 3); }
    static OperatorNode subtract() { return new OperatorNode((byte) 4); }
    static OperatorNode multiply() { return new OperatorNode((byte) 5); }
    static OperatorNode divide() { return new OperatorNode((byte) 6); }
    static OperatorNode power() { return new OperatorNode((byte) 7); }
    static OperatorNode concat() { return new OperatorNode((byte) 8); }
    static OperatorNode lessThan() { return new OperatorNode((byte) 9); }
    static OperatorNode lessOrEqual() { return new OperatorNode((byte) 10); }
    static OperatorNode equal() { return new OperatorNode((byte) 11); }
    static OperatorNode greaterOrEqual() { return new OperatorNode((byte) 12); }
    static OperatorNode greaterThan() { return new OperatorNode((byte) 13); }
    static OperatorNode notEqual() { return new OperatorNode((byte) 14); }
    static OperatorNode intersect() { return new OperatorNode((byte) 15); }
    static OperatorNode union() { return new OperatorNode((byte) 16); }
    static OperatorNode range() { return new OperatorNode((byte) 17); }

    /** The operator written as symbol in formula text, or null. */
    static OperatorNode forSymbol(String symbol) {
        for (int i = 0; i < SYMBOLS.length; i++) {
            if (SYMBOLS[i].equals(symbol)) {
                return new OperatorNode((byte) (i + 3));
            }
        }
        return null;
    }

    void setLeft(FormulaToken token, ParseContext context) {
        left = token;
    }

    void setRight(FormulaToken token, ParseContext context) {
        right = token;
    }

    FormulaToken getLeft() {
        return left;
    }

    FormulaToken getRight() {
        return right;
    }

    /** Takes token as the left operand (a structured reference rebuilding its parts); true. */
    boolean bindLeft(FormulaToken token, ParseContext context) {
        setLeft(token, context);
        return true;
    }

    boolean bindRight(FormulaToken token, ParseContext context) {
        setRight(token, context);
        return true;
    }

    /** A range operator (':') whose operands are bound afterwards. */
    static OperatorNode create() {
        return range();
    }

    /**
     * The sheet a qualifying part names (its text, "Sheet1" or "[Book]Sheet1"), without adding a
     * book or sheet (a name not found stays pending); null for an empty part.
     */
    static SheetIndex resolveSheet(FormulaToken sheetPart, char[] formula, ParseContext context) {
        StringBuilder text = new StringBuilder();
        sheetPart.appendFormula(formula, context, text);
        if (text.length() == 0) {
            return null;
        }
        return PtgFactory.resolveQualifiedRef(context, text.toString(), text.indexOf(":"), false);
    }

    @Override
    public byte getType() {
        return code;
    }

    @Override
    public FormulaToken resolve(char[] formula, ParseContext context) {
        left = left.resolve(formula, context);
        right = right.resolve(formula, context);
        return this;
    }

    @Override
    public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
        left = left.measure(formula, context, buffer);
        right = right.measure(formula, context, buffer);
        buffer.offset++;
        return this;
    }

    @Override
    public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
        // Reference operators keep the operand class; the others take values (64), as unary
        // operators do.
        int mode = context.mode;
        if (code < 15 && mode != 96) {
            context.mode = 64;
        }
        left = left.write(formula, context, buffer);
        right = right.write(formula, context, buffer);
        context.mode = mode;
        buffer.data[buffer.offset++] = code;
        return this;
    }

    /** The operator node for codes 3..14; the reference operators have no evaluation node in the tree. */
    @Override
    public NodeView toToken(char[] formula, ParseContext context) {
        Expression2 node;
        switch (code) {
            case 3: case 4: case 5: case 6: case 7: case 8: node = new ArithmeticNode(code); break;
            case 9: node = Expression.lessThan(); break;
            case 10: node = Expression.lessOrEqual(); break;
            case 11: node = Expression.equal(); break;
            case 12: node = Expression.greaterOrEqual(); break;
            case 13: node = Expression.greaterThan(); break;
            case 14: node = Expression.notEqual(); break;
            default: throw new FormulaException(7, "No evaluation node for operator " + SYMBOLS[code - 3]);
        }
        node.setLeft(left.toToken(formula, context));
        node.setRight(right.toToken(formula, context));
        return node;
    }

    /** Takes the left operand first, then the right; false once both are set. */
    @Override
    public boolean addChild(FormulaToken token, ParseContext context) {
        if (left == null) {
            left = token;
        } else if (right == null) {
            right = token;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void appendTo(StringBuilder builder) {
        left.appendTo(builder);
        builder.append(SYMBOLS[code - 3]);
        right.appendTo(builder);
    }

    @Override
    public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
        left.appendFormula(formula, context, builder);
        builder.append(SYMBOLS[code - 3]);
        right.appendFormula(formula, context, builder);
    }

    @Override
    public int getPriority() {
        return PRIORITIES[code - 3];
    }

    @Override
    public boolean isOperator() {
        return true;
    }

    @Override
    public boolean isOperand() {
        return left != null && right != null;
    }
}
