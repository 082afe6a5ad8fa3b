package app.chart;

/**
 * A drawing shape's reference to cells (DrawingShape.getReference()): the formula tokens that
 * name the cells and the target they resolved to in the book (null until resolved, and cleared
 * when the shape is copied into another book).
 */
class ShapeReference {
    byte[] tokens;
    Object target;

    /** Hands the reference's tokens to the visitor; a visitor that rewrites them leaves its result. */
    void accept(CellVisitor visitor) {
        if (tokens != null && visitor.visit(tokens, 0, tokens.length))
            tokens = visitor.getResult();
    }
}
