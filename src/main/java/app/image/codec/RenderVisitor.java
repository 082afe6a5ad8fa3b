package app.image.codec;

/**
 * Walks the nodes of a recorded drawing tree; each node type calls its own step.
 */
public interface RenderVisitor {

    /** A link area: the rectangle and its target. */
    void visit(LabeledShape shape);

    /** Draws one laid-out page (DocumentRenderer's page renderers). */
    void render(app.chart.RenderContext page);

    /** Closes the current section: a new sheet or print area starts the next one. */
    void endSection();

    /** Completes the output after the last page. */
    void finish();

    /** Whether the following pages are drawn in black and white. */
    void setBlackAndWhite(boolean blackAndWhite);
}
