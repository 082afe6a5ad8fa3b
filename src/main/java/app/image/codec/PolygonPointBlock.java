package app.image.codec;

/** One shape of a gradient fill, naming its vertices by index; it draws itself on the target. */
public abstract class PolygonPointBlock {
    protected final GraphicsBase graphics;

    protected PolygonPointBlock(GraphicsBase graphics) {
        this.graphics = graphics;
    }

    /** Draws the shape with the colours of the vertices it names. */
    public abstract void draw(PolygonPartsRoot[] vertices);
}
