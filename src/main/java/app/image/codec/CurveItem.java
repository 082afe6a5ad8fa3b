package app.image.codec;

/**
 * A single cubic segment inside a path batch.
 */
public class CurveItem extends RenderItem {

    private CubicSegment segment;

    public CubicSegment getSegment() {
        return segment;
    }

    public void setSegment(CubicSegment segment) {
        this.segment = segment;
    }
}
