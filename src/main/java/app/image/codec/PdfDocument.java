package app.image.codec;

/**
 * The PDF file being written: hands out the object numbers of its objects, from 1 on, and holds
 * its options, its shared resources and the graphics state writers of its content streams.
 */
public class PdfDocument {
    private int lastObjectNumber;
    private final PdfOptions options = new PdfOptions();
    private final XObjectRegistry resources = new XObjectRegistry(this);
    private final java.util.List<GraphicsStateWriter> stateWriters = new java.util.ArrayList<>();

    public PdfOptions getOptions() {
        return options;
    }

    public PdfOptions getConfiguration() {
        return options;
    }

    public PdfOptions getSettings() {
        return options;
    }

    public XObjectRegistry getResources() {
        return resources;
    }

    /** Keeps a content stream's graphics state writer with the document. */
    public void register(GraphicsStateWriter writer) {
        stateWriters.add(writer);
    }

    /** Returns the number of a newly created object. */
    int nextObjectNumber() {
        return ++lastObjectNumber;
    }
}
