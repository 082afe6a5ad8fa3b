package app.chart;

import app.chart.common.util.io.BufferedByteStream;
import java.io.ByteArrayInputStream;

/** Parses an XML stream into an XmlDocument. */
final class XmlParser {
    private XmlParser() {
    }

    static XmlDocument parse(BufferedByteStream stream) {
        byte[] data = stream.toByteArray();
        return new XmlDocument(data, new XmlReader(new ByteArrayInputStream(data), true));
    }
}
