package app.chart;

import app.chart.image.util.UnitFormat;

/**
 * Writes one shape (set in shape) of a drawing part as drawing markup under prefix: the
 * non-visual properties, the shape properties (position, size and preset geometry) and the style;
 * subclasses write the element around them.
 */
abstract class ShapeXmlWriter {
    final DrawingPart part;
    ShapeModel shape;
    String prefix = "a";
    /** The style context the text body writer takes (none by default). */
    Object styleContext;

    ShapeXmlWriter(DrawingPart part) {
        this.part = part;
    }

    static boolean isConnector(ShapeModel shape) {
        return shape != null && shape.connector;
    }

    abstract void write(CommandSink o);

    /** The non-visual drawing properties (id and name). */
    void writeNonVisualProps(CommandSink o, String parentTag) {
        o.startElement(prefix + ":cNvPr");
        o.writeAttribute("id", InvariantText.formatId(shape.getZOrder()));
        o.writeAttribute("name", shape.getDisplayName() == null ? "" : shape.getDisplayName());
        o.endElement();
    }

    /**
     * The non-visual shape properties: nvSpPr (nvCxnSpPr for a connector) with the drawing
     * properties and an empty cNvSpPr (cNvCxnSpPr). The first and last flags are not used here.
     */
    void writeNonVisualShapeProps(CommandSink o, boolean hidden, boolean connector, boolean locked) {
        String tag = prefix + (connector ? ":nvCxnSpPr" : ":nvSpPr");
        o.startElement(tag);
        writeNonVisualProps(o, tag);
        o.startElement(prefix + (connector ? ":cNvCxnSpPr" : ":cNvSpPr"));
        o.endElement();
        o.endElement();
    }

    /** The shape properties: the transform (offset and size) and the preset geometry. */
    void writeShapeProps(CommandSink o) {
        o.startElement(prefix + ":spPr");
        o.startElement("a:xfrm");
        o.startElement("a:off");
        o.writeAttribute("x", UnitFormat.format(shape.x));
        o.writeAttribute("y", UnitFormat.format(shape.y));
        o.endElement();
        o.startElement("a:ext");
        o.writeAttribute("cx", UnitFormat.format(shape.cx));
        o.writeAttribute("cy", UnitFormat.format(shape.cy));
        o.endElement();
        o.endElement();
        o.startElement("a:prstGeom");
        o.writeAttribute("prst", shape.preset);
        o.startElement("a:avLst");
        o.endElement();
        o.endElement();
        o.endElement();
    }

    /** The shape's style references: a diagram shape here has none to write. */
    void writeStyle(CommandSink o) {
    }
}
