package app.chart;

import c.b.a.ac.util.ByteConverter;

/**
 * An array constant of formula text ({1,2;"a",TRUE}): the array token (0x20 with the operand
 * class) and its values in the extra data. The narrow layout takes 8 token bytes, then the column
 * and row counts less one (1 and 2 bytes) and 9 bytes a value (a type byte: 1 number, 4 boolean,
 * 16 error, 0 none; a string is 2 and the string); the wide layout 15 token bytes, the row and
 * column counts (4 bytes each), then a number as 0 and 8 bytes, a string as 1, a 2-byte count
 * and the UTF-16 units, a boolean as 2 and a byte, an error as 4 and 4 bytes.
 */
class ArrayToken implements LiteralToken {
    private final FormulaToken[][] rows;

    ArrayToken(FormulaToken[][] rows) {
        this.rows = rows;
    }

    @Override
    public byte getType() {
        return 32;
    }

    @Override
    public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
        buffer.offset += context.legacy ? 8 : 15;
        buffer.length += values(context.legacy).length;
        return this;
    }

    @Override
    public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
        int type = (context.mode & 0x60) == 0 ? 0x40 : context.mode & 0x60;
        buffer.data[buffer.offset] = (byte) type;
        buffer.offset += context.legacy ? 8 : 15;
        byte[] values = values(context.legacy);
        System.arraycopy(values, 0, buffer.data, buffer.length, values.length);
        buffer.length += values.length;
        return this;
    }

    /** The extra data: the counts and the values. */
    private byte[] values(boolean narrow) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int columns = rows.length == 0 ? 0 : rows[0].length;
        byte[] eight = new byte[8];
        if (narrow) {
            out.write(columns - 1);
            out.write(rows.length - 1);
            out.write((rows.length - 1) >> 8);
        } else {
            ByteConverter.writeInt(eight, 0, rows.length);
            ByteConverter.writeInt(eight, 4, columns);
            out.write(eight, 0, 8);
        }
        for (FormulaToken[] row : rows) {
            for (FormulaToken item : row) {
                java.util.Arrays.fill(eight, (byte) 0);
                if (item instanceof NumberToken) {
                    out.write(narrow ? 1 : 0);
                    ByteConverter.writeDouble(eight, 0, ((NumberToken) item).getValue());
                    out.write(eight, 0, 8);
                } else if (item instanceof StringToken) {
                    String text = ((StringToken) item).getValue();
                    if (narrow) {
                        out.write(2);
                        byte[] bytes = BinaryStrings.encode(text, true, 0, 0);
                        out.write(bytes, 0, bytes.length);
                    } else {
                        out.write(1);
                        out.write(text.length());
                        out.write(text.length() >> 8);
                        for (int i = 0; i < text.length(); i++) {
                            out.write(text.charAt(i));
                            out.write(text.charAt(i) >> 8);
                        }
                    }
                } else if (item instanceof ConstantToken) {
                    boolean bool = item instanceof BoolExpression;
                    out.write(narrow ? (bool ? 4 : 16) : (bool ? 2 : 4));
                    eight[0] = (byte) ((ConstantToken) item).tokenValue();
                    out.write(eight, 0, narrow ? 8 : bool ? 1 : 4);
                } else {
                    out.write(0);
                    out.write(eight, 0, 8);
                }
            }
        }
        return out.toByteArray();
    }

    @Override
    public NodeView toToken(char[] formula, ParseContext context) {
        throw new FormulaException(7, "No evaluation node for an array constant");
    }

    @Override
    public void appendTo(StringBuilder builder) {
        appendFormula(null, null, builder);
    }

    @Override
    public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
        builder.append('{');
        for (int r = 0; r < rows.length; r++) {
            if (r > 0) {
                builder.append(';');
            }
            for (int c = 0; c < rows[r].length; c++) {
                if (c > 0) {
                    builder.append(',');
                }
                rows[r][c].appendFormula(formula, context, builder);
            }
        }
        builder.append('}');
    }
}
