package app.chart;

/**
 * Takes the XML stream of a binary workbook into the book: a document with a root element
 * becomes one of the book's custom XML parts (kept as its bytes) when the walk finishes.
 */
class XmlPartHandler {
    private final Workbook4 book;
    private XmlDocument document;
    private String rootName;

    XmlPartHandler(Workbook4 book) {
        this.book = book;
    }

    void begin(XmlDocument document) {
        this.document = document;
    }

    void startElement(String name, int depth) {
        if (depth == 0 && rootName == null) {
            rootName = name;
        }
    }

    void endElement(String name, int depth) {
    }

    void text(String value) {
    }

    /** Adds the document to the book's custom XML parts. */
    void finish() {
        if (document != null && rootName != null) {
            book.getCustomXmlParts().add(document.data, null);
        }
    }
}
