package app.chart;

import c.b.a.ac.util.ByteConverter;

/**
 * A text literal of formula text (token 23). The wide layout stores a 2-byte count of UTF-16
 * units and the units; the legacy layout a 1-byte count, the flag 1 (two bytes a character) and
 * the units.
 */
class StringToken implements LiteralToken {
    private final String value;

    private StringToken(String value) {
        this.value = value;
    }

    static StringToken create(String value) {
        TextLimits.check(value);
        return new StringToken(value);
    }

    String getValue() {
        return value;
    }

    @Override
    public byte getType() {
        return 23;
    }

    @Override
    public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
        buffer.offset += 3 + 2 * value.length();
        return this;
    }

    @Override
    public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
        byte[] data = buffer.data;
        data[buffer.offset++] = 23;
        if (context.legacy) {
            data[buffer.offset++] = (byte) value.length();
            data[buffer.offset++] = 1;
        } else {
            buffer.offset += ByteConverter.writeShort(data, buffer.offset, (short) value.length());
        }
        for (int i = 0; i < value.length(); i++) {
            buffer.offset += ByteConverter.writeShort(data, buffer.offset, (short) value.charAt(i));
        }
        return this;
    }

    @Override
    public NodeView toToken(char[] formula, ParseContext context) {
        return new TextValue(value);
    }

    @Override
    public void appendTo(StringBuilder builder) {
        builder.append('"').append(value.replace("\"", "\"\"")).append('"');
    }
}
