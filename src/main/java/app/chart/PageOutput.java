package app.chart;

import app.chart.common.util.io.ArchiveInput;
import app.image.codec.RenderVisitor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the page-output back-end: what a page shows as the plainest working output, its
 * size in inches and the text of its sheet's cells, a row a line with the cells separated by tabs
 * (a page of a sheet shows the whole used range; the page's own cell area is not in the slice).
 */
public final class PageOutput {

    private PageOutput() {
    }

    /** The page width in inches: the context's, else the paper size of the sheet's page setup. */
    public static double widthOf(RenderContext context) {
        return size(context)[0];
    }

    public static double heightOf(RenderContext context) {
        return size(context)[1];
    }

    private static double[] size(RenderContext context) {
        if (context.width > 0 && context.height > 0 || context.sheet == null) {
            return new double[] {context.width > 0 ? context.width : 8.267716535433072,
                    context.height > 0 ? context.height : 11.692913385826772};
        }
        double[] widths = {8.267716535433072};
        double[] heights = {11.692913385826772};
        RatioCalc.getPaperSize(context.sheet.getPageSetup(), widths, heights);
        return new double[] {widths[0], heights[0]};
    }

    /** The text lines of the page: empty for a blank page. */
    public static List<String> lines(RenderContext context) {
        List<String> lines = new ArrayList<>();
        if (context.blankPage || context.sheet == null) {
            return lines;
        }
        Worksheet cells = context.sheet.getWorksheet();
        int lastRow = cells.getMaxRowIndex();
        int lastColumn = cells.getMaxColumnIndex();
        for (int r = 0; r <= lastRow; r++) {
            StringBuilder line = new StringBuilder();
            for (int c = 0; c <= lastColumn; c++) {
                Cell2 cell = cells.getCell(r, c);
                String text = cell == null ? null : cell.getStringValue();
                if (c > 0) {
                    line.append('\t');
                }
                line.append(text == null ? "" : text);
            }
            lines.add(line.toString().replaceAll("\t+$", ""));
        }
        return lines;
    }

    /**
     * Writes one page to the stream: through the renderer when one is set (its output goes to its
     * own writer), else as the page's text lines (UTF-8).
     */
    static void write(RenderContext context, ArchiveInput stream, RenderVisitor renderer, OutputOptions options) {
        if (renderer != null) {
            renderer.render(context);
            return;
        }
        for (String line : lines(context)) {
            stream.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
