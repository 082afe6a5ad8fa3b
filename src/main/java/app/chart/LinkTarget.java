package app.chart;

/**
 * The text effect of a box's text or of one run: a fill and an outline for the glyphs, owned by
 * the layout box. ElementLayout creates one for bodies whose default format is a paragraph format.
 */
class LinkTarget {

    private final PageLayoutOptions owner;
    private final BoxFill fill;
    private final SeriesFormat outline;

    LinkTarget(PageLayoutOptions owner) {
        this.owner = owner;
        this.fill = new BoxFill(owner);
        this.fill.setNoFill(true);
        this.outline = new SeriesFormat(owner);
        this.outline.setVisible(true);
    }

    /**
     * The text effect for the given text settings. PLAINEST: the settings' fill and outline are not
     * read (their model is not in this library), so the effect has no fill and no outline and the
     * text is drawn with the run's own brush.
     */
    static LinkTarget create(Object textSettings, Object theme, PageLayoutOptions owner) {
        return new LinkTarget(owner);
    }

    PageLayoutOptions getOwner() {
        return owner;
    }

    BoxFill getFill() {
        return fill;
    }

    /** The glyph outline (SeriesFormat: setVisible(true) is "no line"). */
    SeriesFormat getOutline() {
        return outline;
    }

    SeriesFormat getFormat() {
        return outline;
    }
}
