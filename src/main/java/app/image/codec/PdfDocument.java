package app.image.codec;

/**
 * The PDF file being written: hands out the object numbers of its objects, from 1 on.
 */
public class PdfDocument {
    private int lastObjectNumber;

    /** Returns the number of a newly created object. */
    int nextObjectNumber() {
        return ++lastObjectNumber;
    }
}
