package app.chart;

/**
 * A formula token evaluated straight from the stored bytes: bytes[pos..pos+length) holds the token,
 * whose first byte is its token code (with the operand class). The evaluation caches its result in
 * cache when the token has one. As text it is rendered from its bytes.
 */
abstract class BaseToken extends AbstractType {
    protected final byte[] bytes;
    protected final int pos;
    protected final int length;
    protected CallCache cache;

    BaseToken(byte[] bytes, int pos, int length) {
        this.bytes = bytes;
        this.pos = pos;
        this.length = length;
    }

    @Override
    public byte typeId() {
        return bytes[pos];
    }

    /** A stored token that is evaluated on demand (7); the reference it gives has depth 8. */
    @Override
    public int getDepth() {
        return 7;
    }

    /** The token's bytes (equal for equal tokens). */
    @Override
    public Object getData() {
        return java.nio.ByteBuffer.wrap(bytes, pos, length);
    }

    @Override
    public void appendTo(StringBuilder sb, FormulaFormatContext formatContext) {
        if (formatContext != null) {
            formatContext.renderBytes(bytes, pos, pos + length, sb);
        }
    }
}
