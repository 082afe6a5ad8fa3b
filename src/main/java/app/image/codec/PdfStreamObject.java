package app.image.codec;

import java.nio.charset.StandardCharsets;

/** An XObject whose body is a content stream: operators are appended one a line. */
public class PdfStreamObject extends XObject implements PathTarget {
    private final StringBuilder content = new StringBuilder();

    public PdfStreamObject(PdfDocument document) {
        super(document);
    }

    @Override
    public void emit(String line) {
        content.append(line).append('\n');
    }

    /** Appends an operator line; an empty one writes nothing. */
    public void appendContent(String operator) {
        if (!operator.isEmpty()) {
            emit(operator);
        }
    }

    public String getContent() {
        return content.toString();
    }

    /** Adds the entries every stream has: its /Length. */
    public void addProperties(DictionaryWriter props) {
        props.put("/Length", String.valueOf(getContent().getBytes(StandardCharsets.ISO_8859_1).length));
    }

    /** Adds the entries of this kind of stream (none here). */
    public void writeStreamDictionary(DictionaryWriter props) {
    }

    /** The whole indirect object: dictionary, stream and end markers. */
    public String writeObject() {
        DictionaryWriter props = new DictionaryWriter();
        props.beginDictionary();
        writeStreamDictionary(props);
        addProperties(props);
        props.endDictionary();
        return getObjectNumber() + " 0 obj\n" + props + "stream\n" + getContent() + "endstream\nendobj\n";
    }
}
