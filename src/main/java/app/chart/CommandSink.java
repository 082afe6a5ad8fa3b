package app.chart;

import java.util.ArrayDeque;

import app.chart.common.util.io.ArchiveInput;

/**
 * A forward-only XML writer. Markup is collected as text and encoded into the output stream by
 * finish; a start tag stays open until content, an end or endEmpty follows. Unless compact, each
 * element starts on its own line, indented by its depth.
 */
class CommandSink {
    private final ArchiveInput output;
    private final TextCodec codec;
    private final StringBuilder text = new StringBuilder();
    private final ArrayDeque<String> open = new ArrayDeque<>();
    private boolean tagOpen;
    private boolean started;
    private boolean compact = true;
    private boolean hasText;
    private boolean finished;

    CommandSink(ArchiveInput output, TextCodec codec) {
        this.output = output;
        this.codec = codec;
    }

    /** A sink that only collects the markup, read back with toString. */
    CommandSink() {
        this(null, null);
    }

    void setCompact(boolean compact) {
        this.compact = compact;
    }

    /** Marks the document as started, so no XML declaration is written. */
    void setStarted(boolean started) {
        this.started = started;
    }

    void writeStartDocument() {
        if (!started) {
            text.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
            started = true;
        }
    }

    void writeEndDocument() {
        while (!open.isEmpty()) {
            endElement();
        }
    }

    void startElement(String name) {
        closeStartTag();
        if (!compact && (text.length() > 0) && !hasText) {
            text.append('\n');
            for (int i = 0; i < open.size(); i++) {
                text.append("  ");
            }
        }
        text.append('<').append(name);
        open.push(name);
        tagOpen = true;
        hasText = false;
    }

    void startElement(String prefix, String localName, String namespace) {
        startElement(qualify(prefix, localName));
    }

    void writeStartElement(String name) {
        startElement(name);
    }

    void writeStartElement(String prefix, String localName, String namespace) {
        startElement(prefix, localName, namespace);
    }

    void writeAttribute(String name, String value) {
        if (!tagOpen) {
            throw new IllegalStateException("No open start tag for attribute " + name);
        }
        text.append(' ').append(name).append("=\"");
        escape(value, true);
        text.append('"');
    }

    void writeAttribute(String prefix, String localName, String value) {
        writeAttribute(qualify(prefix, localName), value);
    }

    void writeAttributeString(String prefix, String localName, String namespace, String value) {
        writeAttribute(prefix, localName, value);
    }

    /** Writes escaped character data into the current element. */
    void writeText(String value) {
        closeStartTag();
        escape(value, false);
        hasText = true;
    }

    /** Writes markup as given, without escaping. */
    void write(String markup) {
        closeStartTag();
        text.append(markup);
        hasText = true;
    }

    /** Closes the open start tag as an empty element. */
    void endEmpty() {
        text.append("/>");
        tagOpen = false;
        open.pop();
        hasText = false;
    }

    void endElement() {
        String name = open.pop();
        if (tagOpen) {
            text.append("/>");
            tagOpen = false;
        } else {
            if (!compact && !hasText) {
                text.append('\n');
                for (int i = 0; i < open.size(); i++) {
                    text.append("  ");
                }
            }
            text.append("</").append(name).append('>');
        }
        hasText = false;
    }

    void writeEndElement() {
        endElement();
    }

    /** Closes every open element and encodes the text into the output; later calls do nothing. */
    void finish() {
        if (finished) {
            return;
        }
        writeEndDocument();
        if (output != null) {
            byte[] bytes = codec.getBytes(text.toString());
            output.write(bytes, 0, bytes.length);
        }
        finished = true;
    }

    void close() {
        finish();
    }

    /** The mode is not used: the sink owns no stream to close. */
    void close(int mode) {
        finish();
    }

    @Override
    public String toString() {
        return text.toString();
    }

    private void closeStartTag() {
        if (tagOpen) {
            text.append('>');
            tagOpen = false;
        }
    }

    private static String qualify(String prefix, String localName) {
        return prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName;
    }

    private void escape(String value, boolean attribute) {
        if (value == null) {
            return;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<' -> text.append("&lt;");
                case '>' -> text.append("&gt;");
                case '&' -> text.append("&amp;");
                case '"' -> text.append(attribute ? "&quot;" : "\"");
                default -> text.append(c);
            }
        }
    }
}
