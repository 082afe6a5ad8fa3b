package app.chart;

/**
 * The shape of a cell comment (object type 25): the box that shows the comment's text, with the
 * text frame record that holds its options.
 */
class ShapeNode extends DrawingShape {

    private final CellComment comment;

    ShapeNode(ShapeList shapes, CellComment comment) {
        super(shapes, 25, shapes);
        this.comment = comment;
    }

    /** Where the comment's text sits inside its box, in pixels. */
    float offsetX;
    float offsetY;

    float getOffsetX() {
        return offsetX;
    }

    float getOffsetY() {
        return offsetY;
    }

    /** The cell comment this shape shows. */
    CellComment getComment() {
        return comment;
    }

    /** The shape's text frame, made on first use. */
    TextFrame getTextFrame() {
        if (textFrame == null) {
            textFrame = new TextFrame();
        }
        return textFrame;
    }
}
