package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.geom.Size;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;
import java.util.List;

/**
 * Measures and draws the data table under the plot of a chart (a ChartModel chart, and an
 * AutoFitTextItem chart through its RenderSession): a header row of the categories over the plot
 * width, then one row per series with its name left of the plot and its values under the
 * categories. Text is in the chart frame's font and color.
 */
final class LabelMeasurer {
    /** Room around the text of a cell, in pixels. */
    private static final int PAD = 2;

    private LabelMeasurer() {
    }

    private static Dash font(ChartModel chart) {
        return chart.chartFrame().getTextFont();
    }

    private static int rowHeight(Canvas canvas, ChartModel chart) {
        return (int) Math.ceil(canvas.measureText("Xg", font(chart)).getHeight()) + 2 * PAD;
    }

    /**
     * Width of the series-name column (the widest name plus padding) and height of the series
     * rows (one row per series).
     */
    static Size measureLabel(Canvas canvas, EventInfoModel table) {
        ChartModel chart = table.getChart();
        float width = 0.0f;
        List<RenderOptions> series = chart.getBorderBar().getSeries();
        for (RenderOptions s : series) {
            width = Math.max(width, canvas.measureText(name(s), font(chart)).getWidth());
        }
        return new Size((int) Math.ceil(width) + 2 * PAD, series.size() * rowHeight(canvas, chart));
    }

    /** Height of the category header row: the tallest category label plus padding. */
    static int measureLabelWidth(Canvas canvas, EventInfoModel table, Bounds plot) {
        ChartModel chart = table.getChart();
        int height = rowHeight(canvas, chart);
        for (Object category : chart.getBorderBar().getCategories()) {
            Size2 extent = canvas.measureText(BuilderStrings.toText(category), font(chart));
            height = Math.max(height, (int) Math.ceil(extent.getHeight()) + 2 * PAD);
        }
        return height;
    }

    /**
     * Draws the table with its grid at (x, y), width wide: the header row is the measured label
     * length high, the series rows follow, and the names go left of x.
     */
    static void drawLabel(Canvas canvas, EventInfoModel table, int x, int y, int width, boolean flat,
            boolean outline) {
        ChartModel chart = table.getChart();
        List categories = chart.getBorderBar().getCategories();
        List<RenderOptions> series = chart.getBorderBar().getSeries();
        int columns = Math.max(categories.size(), chart.getBorderBar().getLabelCount());
        if (columns == 0) {
            return;
        }
        float column = (float) width / columns;
        int header = table.getLabelLength();
        int row = rowHeight(canvas, chart);
        int nameWidth = table.getLabelSize().getWidth();
        int bottom = y + header + series.size() * row;
        Dash font = font(chart);
        Brush brush = new Brush(chart.chartFrame().getLineStyle());
        try {
            for (int c = 0; c < categories.size(); c++) {
                drawCentered(canvas, font, brush, BuilderStrings.toText(categories.get(c)), x + column * c, y, column, header);
            }
            for (int r = 0; r < series.size(); r++) {
                RenderOptions s = series.get(r);
                int top = y + header + r * row;
                canvas.drawText(name(s), font, brush, x - nameWidth + PAD, top + PAD);
                for (int c = 0; c < columns; c++) {
                    CellGraphics point = s.getItems().getPointAt(c);
                    if (point != null && point.hasValue()) {
                        drawCentered(canvas, font, brush, valueText(point), x + column * c, top, column, row);
                    }
                }
            }
            // Grid: the lines between rows and between columns.
            for (int r = 0; r <= series.size(); r++) {
                int lineY = y + header + r * row;
                canvas.drawLine(brush, new Point(x - nameWidth, lineY), new Point(x + width, lineY));
            }
            canvas.drawLine(brush, new Point(x, y), new Point(x + width, y));
            for (int c = 0; c <= columns; c++) {
                float lineX = x + column * c;
                canvas.drawLine(brush, new Point(lineX, y), new Point(lineX, bottom));
            }
        } finally {
            brush.release();
        }
    }

    // The same table under the plot of an AutoFitTextItem chart (its data table, RenderSession):
    // the text is in the table's font and theme colour.

    private static int rowHeight(Canvas canvas, RenderSession table) {
        return (int) Math.ceil(canvas.measureText("Xg", table.getLayoutModel()).getHeight()) + 2 * PAD;
    }

    /**
     * Width of the series-name column (the widest name plus padding) and height of the series
     * rows (one row per series).
     */
    static Size measure(Canvas canvas, RenderSession table, Bounds plot) {
        AxisModel series = table.getHost().getChildList();
        float width = 0.0f;
        for (PlotSeries s : series) {
            width = Math.max(width, canvas.measureText(s.getSeriesName(), table.getLayoutModel()).getWidth());
        }
        return new Size((int) Math.ceil(width) + 2 * PAD, series.getCount() * rowHeight(canvas, table));
    }

    /** Height of the category header row: the tallest category label plus padding. */
    static int measureHeight(Canvas canvas, RenderSession table, Bounds plot) {
        int height = rowHeight(canvas, table);
        for (Object category : table.getHost().getChildList().getCategories()) {
            Size2 extent = canvas.measureText(BuilderStrings.toText(category), table.getLayoutModel());
            height = Math.max(height, (int) Math.ceil(extent.getHeight()) + 2 * PAD);
        }
        return height;
    }

    /**
     * Draws the table with its grid in the box the layout gave it (bounds: the plot's width, under
     * the plot): the header row is getTextHeight() high, the series rows follow, and the names go
     * left of the box, getSize().getWidth() wide.
     */
    static void drawLabels(Canvas canvas, RenderSession table, boolean flat) {
        AxisModel model = table.getHost().getChildList();
        List categories = model.getCategories();
        int columns = Math.max(categories.size(), model.getMaxPointCount());
        if (columns == 0) {
            return;
        }
        int x = table.bounds.getX();
        int y = table.bounds.getY();
        int width = table.bounds.getWidth();
        float column = (float) width / columns;
        int header = table.getTextHeight();
        int row = rowHeight(canvas, table);
        int nameWidth = table.getSize().getWidth();
        int bottom = y + header + model.getCount() * row;
        Dash font = table.getLayoutModel();
        Brush brush = new Brush(table.getTheme());
        try {
            for (int c = 0; c < categories.size(); c++) {
                drawCentered(canvas, font, brush, BuilderStrings.toText(categories.get(c)), x + column * c, y, column, header);
            }
            for (int r = 0; r < model.getCount(); r++) {
                PlotSeries s = model.get(r);
                int top = y + header + r * row;
                canvas.drawText(s.getSeriesName(), font, brush, x - nameWidth + PAD, top + PAD);
                for (int c = 0; c < columns && c < s.getPoints().getCount(); c++) {
                    DataPoint point = s.getPoints().getPoint(c);
                    if (point != null && !point.isEmpty()) {
                        drawCentered(canvas, font, brush, BuilderStrings.toText(point.getValue()), x + column * c, top, column, row);
                    }
                }
            }
            for (int r = 0; r <= model.getCount(); r++) {
                int lineY = y + header + r * row;
                canvas.drawLine(brush, new Point(x - nameWidth, lineY), new Point(x + width, lineY));
            }
            canvas.drawLine(brush, new Point(x, y), new Point(x + width, y));
            for (int c = 0; c <= columns; c++) {
                float lineX = x + column * c;
                canvas.drawLine(brush, new Point(lineX, y), new Point(lineX, bottom));
            }
        } finally {
            brush.release();
        }
    }

    private static String name(RenderOptions series) {
        String name = series.getDisplayName();
        return name == null ? "" : name;
    }

    private static String valueText(CellGraphics point) {
        String text = point.getText();
        return text != null && !text.isEmpty() ? text : BuilderStrings.toText(point.getNumericValue());
    }

    private static void drawCentered(Canvas canvas, Dash font, Brush brush, String text, float left, float top,
            float width, float height) {
        Size2 extent = canvas.measureText(text, font);
        canvas.drawText(text, font, brush, left + (width - extent.getWidth()) / 2.0f,
                top + (height - extent.getHeight()) / 2.0f);
    }
}
