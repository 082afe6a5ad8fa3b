package app.image.codec;

import java.util.ArrayList;
import java.util.List;

/**
 * An indirect object of a PDF document, numbered by the document when created, with an optional
 * /Type name and the objects it holds.
 */
public class PdfObject {
    protected PdfDocument document;
    private final int objectNumber;
    private final String type;
    private final List<PdfObject> children = new ArrayList<>();

    public PdfObject(PdfDocument document) {
        this(document, null);
    }

    public PdfObject(PdfDocument document, String type) {
        this.document = document;
        this.type = type;
        this.objectNumber = document.nextObjectNumber();
    }

    public int getObjectNumber() {
        return objectNumber;
    }

    /** Adds a child object and returns its index. */
    public int addChild(PdfObject child) {
        children.add(child);
        return children.size() - 1;
    }

    public void insertChild(int index, PdfObject child) {
        children.add(index, child);
    }

    /** Writes this object as a dictionary holding its /Type and an array of its children. */
    public void writeAction(PdfObjectWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();
        if (type != null) {
            writer.writeEntry("/Type", type);
        }
        if (!children.isEmpty()) {
            StringBuilder kids = new StringBuilder("[");
            for (PdfObject child : children) {
                kids.append(kids.length() > 1 ? " " : "").append(child.getObjectNumber()).append(" 0 R");
            }
            writer.writeEntry("/Kids", kids.append(']').toString());
        }
        writer.endDictionary();
        writer.endObject();
    }
}
