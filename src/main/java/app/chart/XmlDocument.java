package app.chart;

import app.chart.common.util.io.BufferedByteStream;

/** A parsed XML document: its bytes and a reader over its nodes. */
class XmlDocument {
    final byte[] data;
    final XmlReader reader;

    XmlDocument(byte[] data, XmlReader reader) {
        this.data = data;
        this.reader = reader;
    }

    /** Nothing stays open: the document was read whole. */
    void close() {
    }
}
