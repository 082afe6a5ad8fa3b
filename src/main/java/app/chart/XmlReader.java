package app.chart;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * A forward reader over the nodes of an XML document: start elements (event type 1), text (3)
 * and end elements (4); 0 is the end of the document. The reader starts before the first node.
 * An element without content (&lt;a/&gt; or &lt;a&gt;&lt;/a&gt;) is one empty start node with no end
 * node. On a start element the reader can step through its attributes, namespace declarations
 * included (their local name is the prefix); names are local names.
 */
class XmlReader {

    static final int START_ELEMENT = 1;
    static final int TEXT = 3;
    static final int END_ELEMENT = 4;

    /** One node: type, local name, text, empty flag and attributes as name/namespace/value. */
    private static final class Node {
        int type;
        String name;
        String text;
        boolean empty;
        final ArrayList<String[]> attributes = new ArrayList<>();
    }

    private final ArrayList<Node> nodes = new ArrayList<>();
    private int index = -1;
    private int attribute = -1;

    /**
     * Reads the whole document from input; with ignoreWhitespace, text of white space alone is
     * dropped. Malformed XML throws IllegalStateException.
     */
    XmlReader(InputStream input, boolean ignoreWhitespace) {
        try {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_COALESCING, true);
            XMLStreamReader in = factory.createXMLStreamReader(input);
            ArrayList<Node> open = new ArrayList<>();
            while (in.hasNext()) {
                int event = in.next();
                if (event == XMLStreamConstants.START_ELEMENT) {
                    Node node = add(START_ELEMENT, in.getLocalName(), null);
                    open.add(node);
                    for (int i = 0; i < in.getNamespaceCount(); i++) {
                        String prefix = in.getNamespacePrefix(i);
                        node.attributes.add(new String[] {prefix == null ? "xmlns" : prefix,
                            "http://www.w3.org/2000/xmlns/", in.getNamespaceURI(i)});
                    }
                    for (int i = 0; i < in.getAttributeCount(); i++) {
                        node.attributes.add(new String[] {in.getAttributeLocalName(i),
                            in.getAttributeNamespace(i), in.getAttributeValue(i)});
                    }
                } else if (event == XMLStreamConstants.END_ELEMENT) {
                    Node start = open.remove(open.size() - 1);
                    if (nodes.get(nodes.size() - 1) == start) {
                        start.empty = true;
                    } else {
                        add(END_ELEMENT, in.getLocalName(), null);
                    }
                } else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA
                        || event == XMLStreamConstants.SPACE) {
                    String text = in.getText();
                    if (!(ignoreWhitespace && text.isBlank())) {
                        add(TEXT, null, text);
                    }
                }
            }
            in.close();
        } catch (XMLStreamException e) {
            throw new IllegalStateException("XML error: " + e.getMessage(), e);
        }
    }

    private Node add(int type, String name, String text) {
        Node node = new Node();
        node.type = type;
        node.name = name;
        node.text = text;
        nodes.add(node);
        return node;
    }

    private Node current() {
        return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
    }

    /** Moves to the next node; false at the end of the document. */
    boolean read() {
        attribute = -1;
        if (index < nodes.size()) {
            index++;
        }
        return index < nodes.size();
    }

    int getEventType() {
        Node node = current();
        return node == null ? 0 : node.type;
    }

    /** Moves to the next start element, text or end element (from before the document, the root). */
    int moveToContent() {
        if (index < 0) {
            read();
        }
        return getEventType();
    }

    /** Checks that the reader is on a start element and moves past it into its content. */
    void readStart() {
        moveToElement();
        if (moveToContent() != START_ELEMENT) {
            throw new IllegalStateException("Not on a start element");
        }
        read();
    }

    /**
     * Moves past the current node; from a start element, past its end element and everything
     * inside. At the end of the document it throws, so that a loop over a truncated document
     * ends.
     */
    void skip() {
        moveToElement();
        Node node = current();
        if (node == null) {
            throw new IllegalStateException("End of the XML document");
        }
        if (node.type == START_ELEMENT && !node.empty) {
            int depth = 0;
            while (read()) {
                int type = getEventType();
                if (type == START_ELEMENT && !current().empty) {
                    depth++;
                } else if (type == END_ELEMENT && depth-- == 0) {
                    break;
                }
            }
        }
        read();
    }

    boolean isEmptyElement() {
        Node node = current();
        return attribute < 0 && node != null && node.type == START_ELEMENT && node.empty;
    }

    /** The local name of the current attribute, else of the current element; null on text. */
    String getLocalName() {
        Node node = current();
        if (node == null) {
            return null;
        }
        return attribute >= 0 ? node.attributes.get(attribute)[0] : node.name;
    }

    /** The current attribute's value, else the text of a text node; "" on an element. */
    String getValue() {
        Node node = current();
        if (node == null) {
            return "";
        }
        if (attribute >= 0) {
            return node.attributes.get(attribute)[2];
        }
        return node.text == null ? "" : node.text;
    }

    /** The name of an element, the characters of a text node. */
    String getText() {
        Node node = current();
        if (node == null) {
            return null;
        }
        return node.type == TEXT ? node.text : node.name;
    }

    boolean hasAttributes() {
        Node node = current();
        return node != null && node.type == START_ELEMENT && !node.attributes.isEmpty();
    }

    /** Steps to the element's next attribute; false (staying put) after the last one. */
    boolean moveToNextAttribute() {
        Node node = current();
        if (node == null || node.type != START_ELEMENT || attribute + 1 >= node.attributes.size()) {
            return false;
        }
        attribute++;
        return true;
    }

    /** Returns from an attribute to its element; false when not on an attribute. */
    boolean moveToElement() {
        boolean moved = attribute >= 0;
        attribute = -1;
        return moved;
    }

    /** The value of the current element's attribute with this local name, or null. */
    String getAttribute(String localName) {
        return getAttribute(localName, null);
    }

    /** As {@link #getAttribute(String)}, limited to a namespace unless namespace is null. */
    String getAttribute(String localName, String namespace) {
        Node node = current();
        if (node == null || node.type != START_ELEMENT) {
            return null;
        }
        for (String[] a : node.attributes) {
            if (a[0].equals(localName) && (namespace == null || namespace.equals(a[1]))) {
                return a[2];
            }
        }
        return null;
    }
}
