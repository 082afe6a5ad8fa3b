package app.image.codec;

/**
 * Reads the values of a CFF INDEX through the index reader that created it.
 */
public class ValueReader {
    private final IndexReader index;

    public ValueReader(IndexReader index) {
        this.index = index;
    }
}
