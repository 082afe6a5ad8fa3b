package app.image.codec;

import app.chart.common.util.geom.ClipPainter;

/** A pattern colour (gradient or image fill) that "scn" selects by its resource name. */
public class PatternObject extends XObject {
    private final ClipPainter painter;

    public PatternObject(PdfDocument document, ClipPainter painter) {
        super(document);
        this.painter = painter;
    }

    public ClipPainter getPainter() {
        return painter;
    }
}
