package app.chart;

import java.util.HashMap;

/** The context a page, or a shape on it, is rendered in: the settings its canvas is made with. */
public class RenderContext extends RenderSettings {
    /** Page size in inches. */
    double width;
    double height;
    /** What the page is drawn from (the renderer's page entry, options and styles). */
    Object entry;
    int pageNumber;
    int pageCount;
    java.util.List pages;
    Object options;
    DocumentRenderer renderer;
    int index;
    Object styles;
    Object styleConfig;

    RenderContext() {
    }

    /** The context of one printed page of a sheet, its size the paper of the sheet's page setup. */
    RenderContext(Sheet sheet, Object entry, int pageNumber, int pageCount, java.util.List pages, Object options,
            DocumentRenderer renderer, int index, Object styles, Object styleConfig) {
        this.sheet = sheet;
        if (sheet != null) {
            double[] widths = new double[1];
            double[] heights = new double[1];
            RatioCalc.getPaperSize(sheet.getPageSetup(), widths, heights);
            this.width = widths[0];
            this.height = heights[0];
        }
        this.entry = entry;
        this.pageNumber = pageNumber;
        this.pageCount = pageCount;
        this.pages = pages;
        this.options = options;
        this.renderer = renderer;
        this.index = index;
        this.styles = styles;
        this.styleConfig = styleConfig;
        this.anchors = new HashMap();
        this.destinations = new HashMap();
        this.linkLabels = new HashMap();
        this.linkTargets = new HashMap();
        this.outlines = new HashMap();
    }
    HashMap anchors;
    boolean blankPage;
    HashMap destinations;
    HashMap linkLabels;
    HashMap linkTargets;
    HashMap outlines;
    Sheet sheet;
    boolean withControls;
    private ChartType chartType;

    /** A page with nothing on it, of the given size in inches. */
    static RenderContext createBlank(double width, double height) {
        RenderContext context = new RenderContext(null, null, 1, 1, new java.util.ArrayList(), null, null, 0, null, null);
        context.width = width;
        context.height = height;
        context.blankPage = true;
        return context;
    }

    ChartType getChartType() {
        return chartType;
    }

}
