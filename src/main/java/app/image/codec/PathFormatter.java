package app.image.codec;

/**
 * Collects the text of PDF content (operators, operands, arrays) as it is written.
 */
public class PathFormatter {
    private final StringBuilder text = new StringBuilder();

    public void write(String s) {
        text.append(s);
    }

    /** The text written so far. */
    @Override
    public String toString() {
        return text.toString();
    }
}
