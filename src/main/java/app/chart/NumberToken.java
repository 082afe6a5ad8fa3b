package app.chart;

import c.b.a.ac.util.ByteConverter;

/** A number literal of formula text stored as an eight-byte double (token 31). */
class NumberToken implements FormulaToken {
    private final double value;

    NumberToken(double value) {
        this.value = value;
    }

    @Override
    public byte getType() {
        return 31;
    }

    @Override
    public FormulaToken resolve(char[] formula, ParseContext context) {
        return this;
    }

    @Override
    public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
        buffer.offset += 9;
        return this;
    }

    @Override
    public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
        buffer.data[buffer.offset++] = 31;
        buffer.offset += ByteConverter.writeDouble(buffer.data, buffer.offset, value);
        return this;
    }

    @Override
    public NodeView toToken(char[] formula, ParseContext context) {
        return new NumberValue(value);
    }

    @Override
    public boolean addChild(FormulaToken token, ParseContext context) {
        return false;
    }

    @Override
    public void appendTo(StringBuilder builder) {
        builder.append(value);
    }

    @Override
    public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
        builder.append(value);
    }

    @Override
    public int getPriority() {
        return 32;
    }

    @Override
    public boolean isOperator() {
        return false;
    }

    @Override
    public boolean isOperand() {
        return true;
    }

    double getValue() {
        return value;
    }
}
