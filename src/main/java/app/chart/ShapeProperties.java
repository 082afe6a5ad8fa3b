/*
 * Holds a shape's flip state, offset, size, edge and opacity values plus a bit set of flags.
 * copyFrom copies all of these from another instance, leaving zOrder as it was, and then runs the
 * base LayoutNode copy.
 */
package app.chart;

class ShapeProperties extends LayoutNode {
    private int flags;
    boolean flipped = false;
    float offsetX = 0.0f;
    float offsetY = 0.0f;
    float width = 0.0f;
    float height = 0.0f;
    float left = 0.0f;
    float top = 0.0f;
    float right = 0.0f;
    float bottom = 0.0f;
    float opacity = 0.0f;
    float zOrder;

    ShapeProperties(Workbook3 workbook, TextNode parent, int dir) {
        super(workbook, parent, dir);
    }

    @Override
    void copyFrom(LayoutNode node, ResourceIdMapper mapping) {
        // The node must be a ShapeProperties, or the cast throws ClassCastException.
        ShapeProperties source = (ShapeProperties) node;
        this.flags = source.flags;
        this.flipped = source.flipped;
        this.offsetX = source.offsetX;
        this.offsetY = source.offsetY;
        this.width = source.width;
        this.height = source.height;
        this.left = source.left;
        this.top = source.top;
        this.right = source.right;
        this.bottom = source.bottom;
        this.opacity = source.opacity;
        float bottomValue = source.bottom;
        super.copyFrom(source, mapping);
    }

    boolean hasFlag(int flag) {
        return (this.flags & flag) != 0;
    }

    /**
     * Bits are only ORed in; nothing in this class clears a flag.
     */
    void setFlag(int flag) {
        this.flags |= flag;
    }
}
