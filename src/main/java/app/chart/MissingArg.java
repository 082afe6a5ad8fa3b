package app.chart;

/**
 * A one-byte literal token of formula text: an argument left out of a function call (token 22),
 * or, with its value byte, an error literal (28) or a boolean (29).
 */
class MissingArg implements LiteralToken {
    static final MissingArg MISSING = new MissingArg((byte) 22, -1);

    private final byte type;
    /** The value byte, -1 for none. */
    private final int value;

    MissingArg(byte type, int value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
        buffer.offset += value == -1 ? 1 : 2;
        return this;
    }

    @Override
    public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
        buffer.data[buffer.offset++] = type;
        if (value != -1) {
            buffer.data[buffer.offset++] = (byte) value;
        }
        return this;
    }

    @Override
    public NodeView toToken(char[] formula, ParseContext context) {
        switch (type) {
            case 28:
                return ErrorValue.fromCode((byte) value);
            case 29:
                return value != 0 ? BoolExpression.TRUE : BoolExpression.FALSE;
            default:
                return EmptyCell.INSTANCE;
        }
    }

    @Override
    public void appendTo(StringBuilder builder) {
        if (type == 28) {
            builder.append(ErrorValue.fromCode((byte) value).getText());
        } else if (type == 29) {
            builder.append(value != 0 ? "TRUE" : "FALSE");
        }
    }
}
