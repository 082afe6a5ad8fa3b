package app.chart;

/** The document node of a pass-through XML tree: the XML declaration, then the children. */
class XmlRoot extends XmlNode {
    String declaration;

    @Override
    void write(TextStreamWriter writer) {
        writer.write(declaration);
        writeChildren(writer);
    }
}
