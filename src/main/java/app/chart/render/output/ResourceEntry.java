package app.chart.render.output;

import app.chart.common.util.geom.Point;

/**
 * Stand-in for the page-output back-end: a destination in the document, a page (index from 0 in
 * the written pages) and the point on it, for outline entries, named destinations and form fields.
 */
public class ResourceEntry {
    final int page;
    final Point position;
    final Object context;

    public ResourceEntry(int page, Point position, Object context) {
        this.page = page;
        this.position = position;
        this.context = context;
    }

    public int getPage() {
        return page;
    }

    public Point getPosition() {
        return position;
    }
}
