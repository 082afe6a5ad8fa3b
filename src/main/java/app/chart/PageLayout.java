package app.chart;

import app.image.codec.RenderVisitor;
import java.util.ArrayList;

/**
 * Stand-in for the page-output back-end: lays out the sheets of a book into pages. PLAINEST: a
 * sheet gives one page (no print area split, areaIndex -1); its drawing scale is the page setup's
 * zoom (100 % when none is set), left with the renderer for the pages of that sheet.
 */
class PageLayout {
    final ArrayList pages = new ArrayList();
    RenderVisitor renderer;
    private final Workbook3 document;
    private final DocumentRenderer owner;

    PageLayout(Workbook3 document, DocumentRenderer owner) {
        this.document = document;
        this.owner = owner;
    }

    void layout(Sheet sheet, OutputOptions options) {
        Spec setup = sheet.getPageSetup();
        float scale = setup != null && setup.isZoomSet() ? setup.getZoom() / 100.0f : 1.0f;
        owner.pageContexts.put(Integer.valueOf(sheet.getIndex()), new ScaleEntry(scale));
        pages.add(new PageEntry(sheet.getIndex(), -1));
    }
}
