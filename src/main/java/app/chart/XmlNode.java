package app.chart;

import java.util.ArrayList;

/**
 * A node of a pass-through XML tree (XmlTreeBuilder): its name and child nodes, written out as
 * text through a TextStreamWriter.
 */
abstract class XmlNode {
    String nodeName;
    final ArrayList children = new ArrayList();

    void addChild(XmlNode node) {
        children.add(node);
    }

    abstract void write(TextStreamWriter writer);

    /** Raw lines given to the node; a node that holds no raw text ignores them. */
    void writeLines(String[] lines) {
    }

    /** Writes the children in order. */
    void writeChildren(TextStreamWriter writer) {
        for (Object child : children) {
            ((XmlNode) child).write(writer);
        }
    }

    /** Writes the attributes as name="value" pairs (quotes and markup characters escaped). */
    static void writeAttributes(TextStreamWriter writer, ArrayList attributes) {
        for (Object item : attributes) {
            XmlAttribute attribute = (XmlAttribute) item;
            writer.write(" " + attribute.name + "=\"" + escape(attribute.value) + "\"");
        }
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
