package app.chart;

/** Hands the elements of a document to a handler in document order, with their depth. */
class XmlWalker {
    private final XmlPartHandler handler;
    private final boolean skipText;

    XmlWalker(XmlPartHandler handler, boolean skipText) {
        this.handler = handler;
        this.skipText = skipText;
    }

    void walk(XmlDocument document) {
        handler.begin(document);
        XmlReader reader = document.reader;
        int depth = 0;
        while (reader.read()) {
            int type = reader.getEventType();
            if (type == XmlReader.START_ELEMENT) {
                handler.startElement(reader.getLocalName(), depth);
                if (reader.isEmptyElement()) {
                    handler.endElement(reader.getLocalName(), depth);
                } else {
                    depth++;
                }
            } else if (type == XmlReader.END_ELEMENT) {
                depth--;
                handler.endElement(reader.getLocalName(), depth);
            } else if (type == XmlReader.TEXT && !skipText) {
                handler.text(reader.getValue());
            }
        }
    }
}
