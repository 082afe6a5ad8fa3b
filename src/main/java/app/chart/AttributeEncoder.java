package app.chart;

/**
 * Writes a field attribute (Attribute2) into a record buffer at index: its code and index (2 bytes
 * each), the label's length in characters (2 bytes) and the label, two bytes a character. The
 * buffer grows when the attribute does not fit; getBuffer returns the one written to.
 */
class AttributeEncoder {
    int index;
    private byte[] buffer;

    void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    byte[] getBuffer() {
        return buffer;
    }

    /** The record is written by the caller, so the visitor is not written to here. */
    void writeAttribute(Attribute2 attribute, boolean compressed, RecordVisitor output) {
        String label = attribute.label == null ? "" : attribute.label;
        int size = 6 + label.length() * 2;
        if (index + size > buffer.length) {
            buffer = java.util.Arrays.copyOf(buffer, Math.max(buffer.length * 2, index + size));
        }
        putShort(attribute.code);
        putShort(attribute.index);
        putShort(label.length());
        for (int i = 0; i < label.length(); i++) {
            putShort(label.charAt(i));
        }
    }

    private void putShort(int value) {
        buffer[index++] = (byte) value;
        buffer[index++] = (byte) (value >> 8);
    }
}
