package app.image.codec;

import java.util.ArrayList;
import java.util.List;

import app.chart.compat.system.drawing.drawing2d.AffineTransform;

/**
 * A group of drawing nodes drawn in order under one transform.
 */
public class ShapeGroup extends RenderItem {

    private final List<RenderItem> children = new ArrayList<>();
    private AffineTransform transform;

    /** Adds the node at the end and makes this group its parent. */
    public void add(RenderItem item) {
        item.setParent(this);
        children.add(item);
    }

    /** Adds an empty group under the transform; nodes added to it later are drawn through it. */
    public ShapeGroup add(AffineTransform transform) {
        ShapeGroup group = new ShapeGroup();
        group.setTransform(transform);
        add(group);
        return group;
    }

    public List<RenderItem> getChildren() {
        return children;
    }

    /** The transform of this group, or null for none. */
    public AffineTransform getTransform() {
        return transform;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
    }
}
