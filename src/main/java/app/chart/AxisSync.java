package app.chart;

/**
 * Fits the category axis of an AutoFitTextItem chart to its categories before layout (the twin of
 * ScaleCalc.apply): a date axis (limit 2) with an automatic minimum or maximum takes the day serial
 * of the earliest or latest category, so its periods are counted from the data. Other axes keep
 * their settings, and the automatic flags stay on, so the next layout fits the axis again.
 */
final class AxisSync {

    private AxisSync() {
    }

    static void sync(Axis categoryAxis, Axis valueAxis, AxisModel model, PlotSeries series) {
        if (categoryAxis.getLimit() != 2) {
            return;
        }
        double[] range = ScaleCalc.serialRange(model.getCategories(), categoryAxis.getWorkbook().isDirty());
        if (range == null) {
            return;
        }
        // The tick value is the bottom of the range (automatic while animated is on) and the
        // maximum its top (automatic while smooth is on); the setters switch those flags off.
        if (categoryAxis.isAnimated()) {
            categoryAxis.setTickValue(Math.floor(range[0]));
            categoryAxis.setAnimated(true);
        }
        if (categoryAxis.isSmooth()) {
            categoryAxis.setMaximum(Math.floor(range[1]));
            categoryAxis.setSmooth(true);
        }
    }
}
