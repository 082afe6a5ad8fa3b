package app.chart;

/**
 * Writes a shape's text as a text body: the body and list style properties, then one paragraph
 * per line of the text (a run with the line, or an empty paragraph for an empty line).
 */
class TextBodyWriter {
    private final CommandSink out;
    private final ShapeModel shape;
    private final String ns;

    TextBodyWriter(CommandSink out, ShapeModel shape, String ns, Object styleContext) {
        this.out = out;
        this.shape = shape;
        this.ns = ns;
    }

    void write(String tag) {
        out.startElement(tag);
        out.startElement(ns + ":bodyPr");
        out.endElement();
        out.startElement(ns + ":lstStyle");
        out.endElement();
        String text = shape.chartHolder == null || shape.chartHolder.text == null ? "" : shape.chartHolder.text;
        for (String line : text.split("\n", -1)) {
            out.startElement(ns + ":p");
            if (!line.isEmpty()) {
                out.startElement(ns + ":r");
                out.startElement(ns + ":t");
                out.writeText(line);
                out.endElement();
                out.endElement();
            }
            out.endElement();
        }
        out.endElement();
    }
}
