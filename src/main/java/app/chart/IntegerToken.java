package app.chart;

import c.b.a.ac.util.ByteConverter;

/**
 * A whole-number literal of formula text. It is stored as an integer token (code 30, two bytes)
 * when it fits 0..65535, otherwise as a number token (code 31, eight-byte double).
 */
class IntegerToken implements LiteralToken {
    private final int value;

    IntegerToken(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    private boolean fitsShort() {
        return value >= 0 && value <= 0xFFFF;
    }

    @Override
    public byte getType() {
        return (byte) (fitsShort() ? 30 : 31);
    }

    @Override
    public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
        buffer.offset += fitsShort() ? 3 : 9;
        return this;
    }

    @Override
    public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
        buffer.data[buffer.offset++] = getType();
        if (fitsShort()) {
            buffer.offset += ByteConverter.writeShort(buffer.data, buffer.offset, (short) value);
        } else {
            buffer.offset += ByteConverter.writeDouble(buffer.data, buffer.offset, value);
        }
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
}
