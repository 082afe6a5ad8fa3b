package app.chart;

/**
 * A formula value that is also its own token of formula text (an error or a boolean constant):
 * two stored bytes, its token code (typeId) and its value byte.
 */
interface ConstantToken extends LiteralToken, NodeView {
    /** The value byte written after the token code. */
    int tokenValue();

    @Override
    default byte getType() {
        return typeId();
    }

    @Override
    default FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
        buffer.offset += 2;
        return this;
    }

    @Override
    default FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
        buffer.data[buffer.offset++] = typeId();
        buffer.data[buffer.offset++] = (byte) tokenValue();
        return this;
    }

    @Override
    default NodeView toToken(char[] formula, ParseContext context) {
        return this;
    }

    @Override
    default void appendTo(StringBuilder builder) {
        appendTo(builder, (FormulaFormatContext) null);
    }

    @Override
    default void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
        appendTo(builder, (FormulaFormatContext) null);
    }
}
