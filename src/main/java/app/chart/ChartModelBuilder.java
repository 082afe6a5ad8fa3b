package app.chart;

import app.chart.common.util.io.ArchiveInput;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the ChartModel that draws a chart (Workbook2): the chart type of its first chart group,
 * and one RenderOptions a series of its SeriesCollection, in plot order, with a point a value of
 * the series' value reference (its cached values, else its cells) and the series' error bars. A
 * value that is no number (an empty or text cell) gives a point without a value, so the
 * categories keep their places. The categories are those of the first series that has a
 * category reference.
 */
class ChartModelBuilder {

    private ChartModelBuilder() {
    }

    /**
     * The chart drawn on a recording canvas at its anchor shape's size (the model's own without
     * one), for the context's output (the default one without a context).
     */
    static ScaleMapper draw(Workbook2 chart, ArchiveInput archive, RenderContext context) {
        ChartModel model = build(chart);
        DrawingShape anchor = chart.getAnchorShape();
        if (anchor != null) {
            model.getChartFrame().setFirstIndex(anchor.getWidth());
            model.getChartFrame().setLastIndex(anchor.getHeight());
        }
        ScaleMapper canvas = (ScaleMapper) RendererFactory.create(RendererFactory.apsType, model.getWidth(),
                model.getHeight(), context == null ? ChartType.getDefault() : context.getChartType(), context, archive,
                null, new EmptyCallback());
        model.setGraphics(canvas);
        model.render();
        return canvas;
    }

    static ChartModel build(Workbook2 chart) {
        ChartModel model = new ChartModel();
        model.setWorkbook(chart);
        model.setChartType(chart.getRootChartType());
        CellList2 list = model.getBorderBar();
        for (int i = 0; i < chart.series.getCount(); i++) {
            Series source = chart.series.get(i);
            RenderOptions series = new RenderOptions(model, list, source.getChartType());
            series.setIndex(i);
            // The series' gap width (percent of a bar between categories) is its group's.
            series.setMaxHeight(source.getChartGroup().getGapWidth());
            // The bar shape as its record holds it (riser 0 box, 1 cylinder; taper 0 none, 1 to a
            // point, 2 to the maximum in the high byte) to the model's 0-5 (box, pyramid, pyramid
            // to the maximum, cylinder, cone, cone to the maximum).
            int shape = source.getBarShape();
            series.setCategory(3 * (shape & 0xFF) + (shape >> 8 & 0xFF));
            series.setName(nameOf(chart, source));
            // A series on the secondary axis group reads as visible (RenderOptions.getRepeat).
            series.setVisible(source.getChartGroup().isOnSecondaryAxis());
            for (Object value : valuesOf(source.getNameRef())) {
                CellGraphics point = new CellGraphics(model);
                if (value instanceof Number) {
                    point.setNumericValue(((Number) value).doubleValue());
                    point.setValue(value);
                }
                series.getItems().add(point);
            }
            // The value-axis error bars (the series' secondary labels, made enabled as the
            // chart-model's default selector is); a series without them keeps none.
            SeriesFormat2 bars = source.peekSecondaryLabels();
            if (bars != null) {
                series.getDefaultSelector().setFormat(bars, valuesOf(bars.getMinusErrorBar()), valuesOf(bars.getPlusErrorBar()));
            }
            list.add(series);
            if (list.getCategories().isEmpty() && source.getCategoryRef() != null) {
                ArrayList categories = new ArrayList();
                for (Object value : valuesOf(source.getCategoryRef())) {
                    categories.add(value == null ? "" : value);
                }
                list.setXValues(categories);
            }
        }
        return model;
    }

    /** The series' name: its literal text, or the text of the first cell its name reference names. */
    private static String nameOf(Workbook2 chart, Series series) {
        if (series.value instanceof String) {
            return (String) series.value;
        }
        if (series.value instanceof byte[]) {
            CellRange range = SeriesParser.rangeOf(chart, (byte[]) series.value);
            Cell2 cell = range == null ? null : range.getCell(0, 0);
            return cell == null ? null : cell.getStringValue();
        }
        return null;
    }

    /** The values of a reference: its cached values when set, else its cells' values row by row (null for no cell). */
    private static List valuesOf(SeriesParser ref) {
        if (ref == null) {
            return new ArrayList();
        }
        if (ref.values != null) {
            return ref.values;
        }
        ArrayList values = new ArrayList();
        if (ref.getKind() == 1) {
            for (CellRef2 part : ref.getRefs()) {
                CellRange range = ref.resolve(part);
                for (int row = 0; range != null && row < range.getRowCount(); row++) {
                    for (int column = 0; column < range.getColumnCount(); column++) {
                        Cell2 cell = range.getCell(row, column);
                        values.add(cell == null ? null : cell.getValue());
                    }
                }
            }
        }
        return values;
    }
}
