package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A node of the lightweight XML tree. Node types: 1 element, 2 attribute, 3 text, 4 CDATA,
 * 5 document, 7 processing instruction, 8 comment. Children form a circular
 * list: lastChild.nextSibling is the first child. name holds the local name and prefix the
 * namespace prefix; text holds character data (or the whole markup of a declaration) and value
 * an attribute's value.
 */
public class Element2 implements Iterable {
    public Element2 parent;
    public int nodeType;
    public String name;
    public String localName;
    public String prefix;
    public String namespaceUri;
    public String value;
    public String text;
    /** Null for an element written as empty, as {@code <a/>}. */
    public String content;
    public Element2 lastChild;
    public Element2 nextSibling;

    public Element2(Element2 parent, int nodeType) {
        this.parent = parent;
        this.nodeType = nodeType;
    }

    public Element2 firstChild() {
        return lastChild == null ? null : lastChild.nextSibling;
    }

    public Element2 getFirstChild() {
        return firstChild();
    }

    /** Null for the last child (the chain itself is circular). */
    public Element2 nextSibling() {
        return parent == null || parent.lastChild == this ? null : nextSibling;
    }

    public Element2 getNextSibling() {
        return nextSibling();
    }

    public String getName() {
        return prefix == null || prefix.isEmpty() ? name : prefix + ":" + name;
    }

    public String getQualifiedName() {
        return getName();
    }

    public String getNodeName() {
        return getName();
    }

    /** Sets the name, splitting off a prefix given as prefix:localName. */
    public void setName(String qualifiedName) {
        int colon = qualifiedName.indexOf(':');
        prefix = colon < 0 ? null : qualifiedName.substring(0, colon);
        name = qualifiedName.substring(colon + 1);
        localName = name;
    }

    /** Takes name and, for an element, whether it is empty from a markup token. */
    public void readFrom(Token token) {
        prefix = token.prefix;
        name = token.localName;
        localName = token.localName;
        if (nodeType == 2) {
            value = token.text;
        } else {
            content = token.empty ? null : "";
        }
    }

    /** Appends a child at the end of the child list. */
    public Element2 appendChild(Element2 child) {
        child.parent = this;
        if (lastChild != null) {
            child.nextSibling = lastChild.nextSibling;
            lastChild.nextSibling = child;
        } else {
            child.nextSibling = child;
        }
        lastChild = child;
        if (content == null) {
            content = "";
        }
        return child;
    }

    /** The attribute list, or null for nodes that have none. */
    public NamedItemList getChildren() {
        return null;
    }

    /** The attributes in order; empty when there are none. */
    public Iterable getAttributes() {
        ArrayList result = new ArrayList();
        NamedItemList attributes = getChildren();
        if (attributes != null) {
            for (int i = 0; i < attributes.getCount(); i++) {
                result.add(attributes.getItem(i));
            }
        }
        return result;
    }

    public NodeList getChildNodes() {
        return new NodeList(this);
    }

    @Override
    public Iterator iterator() {
        return new NodeIterator(this);
    }

    /** The text of this node, or of all its descendants in order. */
    public String getText() {
        if (nodeType == 3 || nodeType == 4) {
            return text;
        }
        if (nodeType == 2) {
            return value;
        }
        StringBuilder sb = new StringBuilder();
        for (Element2 child = getFirstChild(); child != null; child = child.getNextSibling()) {
            String childText = child.getText();
            if (childText != null && child.nodeType != 8 && child.nodeType != 7) {
                sb.append(childText);
            }
        }
        return sb.toString();
    }

    /**
     * The first attribute of this element, or else the first element or attribute below it in
     * document order, with the local name (and the namespace, unless that is null).
     */
    public Element2 findElement(String localName, String namespace) {
        NamedItemList attributes = getChildren();
        for (int i = 0; attributes != null && i < attributes.getCount(); i++) {
            if (matches(attributes.getItem(i), localName, namespace)) {
                return attributes.getItem(i);
            }
        }
        for (Element2 child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.nodeType == 1 && matches(child, localName, namespace)) {
                return child;
            }
            Element2 found = child.findElement(localName, namespace);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean matches(Element2 node, String localName, String namespace) {
        return localName.equals(node.localName) && (namespace == null || namespace.equals(node.namespaceUri));
    }

    public void write(CommandSink out) {
        switch (nodeType) {
            case 2 -> out.writeAttribute(prefix, name, value);
            case 3 -> out.writeText(text);
            case 4 -> out.write("<![CDATA[" + text + "]]>");
            case 7 -> out.write(text);
            case 8 -> out.write("<!--" + text + "-->");
            default -> writeChildren(out);
        }
    }

    public void writeChildren(CommandSink out) {
        for (Element2 child = getFirstChild(); child != null; child = child.getNextSibling()) {
            child.write(out);
        }
    }

    public String getOuterXml() {
        CommandSink out = new CommandSink();
        write(out);
        return out.toString();
    }

    public String getInnerXml() {
        CommandSink out = new CommandSink();
        writeChildren(out);
        return out.toString();
    }
}
