package app.chart;

import java.util.ArrayList;

/**
 * An element of a pass-through XML tree with its inner XML as read: written with its child
 * elements when it has any, else with the inner XML (its text) as it was.
 */
class XmlRawElement extends XmlNode {
    final ArrayList attributes = new ArrayList();
    final String innerXml;

    XmlRawElement(String name, String innerXml) {
        this.nodeName = name;
        this.innerXml = innerXml;
    }

    @Override
    void write(TextStreamWriter writer) {
        writer.write("<" + nodeName);
        writeAttributes(writer, attributes);
        writer.write(">");
        if (children.isEmpty()) {
            writer.write(innerXml);
        } else {
            writeChildren(writer);
        }
        writer.write("</" + nodeName + ">");
    }
}
