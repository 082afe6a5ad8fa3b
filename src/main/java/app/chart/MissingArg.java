package app.chart;

/** An argument left out of a function call (token 22, one byte). */
class MissingArg extends ByteNode {
    static final MissingArg MISSING = new MissingArg();

    private MissingArg() {
        super(new byte[] {22}, 0, 1);
    }

    @Override
    public NodeView toToken(char[] formula, ParseContext context) {
        return EmptyCell.INSTANCE;
    }

    @Override
    public void appendTo(StringBuilder builder) {
    }

    @Override
    public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
    }
}
