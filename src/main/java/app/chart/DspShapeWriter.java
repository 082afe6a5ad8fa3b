/*
 * Writes one shape of a drawing part as a stream of XML element and attribute calls, using the
 * "dsp" prefix. It first picks a connector element or a plain shape element, then writes the
 * non-visual properties, the shape properties and the style, in that order, inside the element it
 * opened. Text is written only for non-connector shapes that have a chart holder. The id written
 * by writeNonVisualProps comes from the part's identity when there is one, or otherwise from the
 * shape's z-order.
 */
package app.chart;

import c.b.a.ac.util.StringUtils;
import app.chart.image.util.UnitFormat;

class DspShapeWriter extends ShapeXmlWriter {
    DspShapeWriter(DrawingPart part) {
        super(part);
        // The prefix is set before any write call, because both element names and the cNvPr tag
        // are built from it.
        this.prefix = "dsp";
    }

    @Override  // app.chart.ShapeXmlWriter
    void write(CommandSink o) {
        StringBuilder tag;
        // The connector test picks the element name here and also turns off the text output
        // further down.
        boolean connector = ShapeXmlWriter.isConnector(this.shape);
        if(connector) {
            tag = new StringBuilder();
            tag.append(this.prefix);
            tag.append(":cxnSp");
        }
        else {
            tag = new StringBuilder();
            tag.append(this.prefix);
            tag.append(":sp");
        }
        o.startElement(tag.toString());
        String modelId = this.shape.name;
        // The modelId attribute is written only for shapes with a non-null name, so a shape
        // without a name gets a bare start tag.
        if(modelId != null) {
            o.writeAttribute("modelId", modelId);
        }

        // These calls must run before any text output and before the closing endElement, which
        // matches the startElement above.
        this.writeNonVisualShapeProps(o, false, connector, false);
        this.writeShapeProps(o);
        this.writeStyle(o);
        if(!connector) {
            ShapeModel model = this.shape;
            if(model.chartHolder != null) {
                new TextBodyWriter(o, model, "a", this.styleContext).write("dsp:txBody");
                ShapeModel current = this.shape;
                // The text transform needs both a name and text bounds. The bounds array is read
                // as x, y, cx, cy at indices 0 to 3, and each value goes through UnitFormat.
                if(current.name != null && current.chartHolder.textBounds != null) {
                    o.startElement(this.prefix + ":txXfrm");
                    o.startElement("a:off");
                    o.writeAttribute("x", UnitFormat.format(this.shape.chartHolder.textBounds[0]));
                    o.writeAttribute("y", UnitFormat.format(this.shape.chartHolder.textBounds[1]));
                    o.endElement();
                    o.startElement("a:ext");
                    o.writeAttribute("cx", UnitFormat.format(this.shape.chartHolder.textBounds[2]));
                    o.writeAttribute("cy", UnitFormat.format(this.shape.chartHolder.textBounds[3]));
                    o.endElement();
                    o.endElement();
                }
            }
        }

        o.endElement();
    }

    @Override  // app.chart.ShapeXmlWriter
    void writeNonVisualProps(CommandSink o, String parentTag) {
        o.startElement(this.prefix + ":cNvPr");
        String id;
        if(this.part.identity != null) {
            id = this.part.identity.id;
        }
        else {
            int zOrder = this.shape.getZOrder();
            // A z-order of 0 is raised to 1 before formatting. For example, z-order 0 gives id "1"
            // and z-order 5 gives "5".
            id = InvariantText.formatId(zOrder == 0 ? 1 : zOrder);
        }
        o.writeAttribute("id", id);
        String displayName = this.shape.getDisplayName();
        // The name attribute is left out whenever StringUtils.isEmpty reports the display name as
        // empty.
        if(!StringUtils.isEmpty(displayName)) {
            o.writeAttribute("name", displayName);
        }

        o.endElement();
    }
}
