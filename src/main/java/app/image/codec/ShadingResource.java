package app.image.codec;

import app.chart.common.util.geom.ClipPainter;

/** A shading a content stream paints with "sh": the fill it stands for, under a resource name. */
public class ShadingResource extends XObject {
    private final ClipPainter paint;

    public ShadingResource(PdfDocument document, ClipPainter paint) {
        super(document);
        this.paint = paint;
    }

    public ClipPainter getPaint() {
        return paint;
    }
}
