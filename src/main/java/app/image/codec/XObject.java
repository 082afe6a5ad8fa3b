package app.image.codec;

/** An object a content stream names from its resources (an image, form or pattern). */
public class XObject extends PdfObject {
    private String name;

    public XObject(PdfDocument document) {
        super(document);
    }

    /** The resource name content streams use for it ("Im1"). */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
