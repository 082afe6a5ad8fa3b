package app.image.codec;

/**
 * A node of the drawing tree a canvas records: a group, a path, an image, a text run or a
 * label. Each node knows the group it was added to.
 */
public abstract class RenderItem {

    private ShapeGroup parent;

    /** The group holding this node, or null for a root. */
    public ShapeGroup getParent() {
        return parent;
    }

    void setParent(ShapeGroup parent) {
        this.parent = parent;
    }

    private PathShape clip;

    /** The transform of this node, or null for none. */
    public app.chart.compat.system.drawing.drawing2d.AffineTransform getTransform() {
        return null;
    }

    /** The path this node is clipped to, or null for none. */
    public PathShape getClip() {
        return clip;
    }

    public void setClip(PathShape clip) {
        this.clip = clip;
    }

    /** Hands this node to the visitor's step for its type; a type with no step is skipped. */
    public void accept(RenderVisitor visitor) {
    }
}
