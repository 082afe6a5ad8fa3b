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
        boolean date1904 = categoryAxis.getWorkbook().isDirty();
        double first = Double.NaN;
        double last = Double.NaN;
        for (Object category : model.getCategories()) {
            double serial = ListOps.toNumber(category, date1904);
            if (!Double.isNaN(serial)) {
                first = Double.isNaN(first) ? serial : Math.min(first, serial);
                last = Double.isNaN(last) ? serial : Math.max(last, serial);
            }
        }
        if (Double.isNaN(first)) {
            return;
        }
        // The tick value is the bottom of the range (automatic while animated is on) and the
        // maximum its top (automatic while smooth is on); the setters switch those flags off.
        if (categoryAxis.isAnimated()) {
            categoryAxis.setTickValue(Math.floor(first));
            categoryAxis.setAnimated(true);
        }
        if (categoryAxis.isSmooth()) {
            categoryAxis.setMaximum(Math.floor(last));
            categoryAxis.setSmooth(true);
        }
    }
}
