package app.chart;

import c.b.a.ac.util.ByteConverter;

/** A number literal of formula text stored as an eight-byte double (token 31). */
class NumberToken implements LiteralToken {
    private final double value;

    NumberToken(double value) {
        this.value = value;
    }

    @Override
    public byte getType() {
        return 31;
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
    public void appendTo(StringBuilder builder) {
        builder.append(value);
    }

    double getValue() {
        return value;
    }
}
