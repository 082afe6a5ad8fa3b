package app.chart;

/**
 * The shape (type 5) that holds a chart on a sheet.
 */
class ChartObject extends DrawingShape {
    private final Workbook2 chart;

    ChartObject(ShapeList shapes, Workbook2 chart) {
        super(shapes, 5, shapes);
        this.chart = chart;
    }

    Workbook2 getChart() {
        return chart;
    }
}
