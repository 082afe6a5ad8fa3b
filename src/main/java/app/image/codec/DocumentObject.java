package app.image.codec;

/** An object of a PDF document that writes one or more indirect objects. */
public abstract class DocumentObject extends PdfObject {
    protected DocumentObject(PdfDocument document) {
        super(document);
    }

    /** The number of indirect objects this object writes. */
    public abstract int getSpanCount();
}
