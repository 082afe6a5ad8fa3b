package app.chart;

import java.util.ArrayList;

/** An element written as an empty tag with its attributes; grafted children are written inside. */
class XmlEmptyElement extends XmlNode {
    final ArrayList attributes = new ArrayList();

    XmlEmptyElement(String name) {
        this.nodeName = name;
    }

    @Override
    void write(TextStreamWriter writer) {
        writer.write("<" + nodeName);
        writeAttributes(writer, attributes);
        if (children.isEmpty()) {
            writer.write("/>");
        } else {
            writer.write(">");
            writeChildren(writer);
            writer.write("</" + nodeName + ">");
        }
    }
}
