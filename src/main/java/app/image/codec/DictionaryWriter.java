package app.image.codec;

/** Writes the entries of a PDF dictionary as text, one a line; dictionaries may nest. */
public class DictionaryWriter {
    private final StringBuilder out = new StringBuilder();

    public void put(String key, String value) {
        out.append(key).append(' ').append(value).append('\n');
    }

    /** Writes a key whose value (a nested dictionary) follows. */
    public void putKey(String key) {
        out.append(key).append(' ');
    }

    public void beginDictionary() {
        out.append("<<\n");
    }

    public void endDictionary() {
        out.append(">>\n");
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
