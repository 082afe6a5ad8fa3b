package app.image.codec;

/**
 * Walks the nodes of a recorded drawing tree; each node type calls its own step.
 */
public interface RenderVisitor {

    /** A link area: the rectangle and its target. */
    void visit(LabeledShape shape);
}
