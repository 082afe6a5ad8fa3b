package app.image.codec;

/**
 * Writes PDF objects as text: "N 0 obj", dictionaries of name and value entries, "endobj".
 */
public class PdfObjectWriter {
    private final StringBuilder out = new StringBuilder();

    public void beginObject(PdfObject object) {
        out.append(object.getObjectNumber()).append(" 0 obj\n");
    }

    public void beginDictionary() {
        out.append("<<\n");
    }

    public void writeEntry(String name, String value) {
        out.append(name).append(' ').append(value).append('\n');
    }

    public void endDictionary() {
        out.append(">>\n");
    }

    public void endObject() {
        out.append("endobj\n");
    }

    /** The text written so far. */
    @Override
    public String toString() {
        return out.toString();
    }
}
