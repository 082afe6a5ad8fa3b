package app.chart;

/**
 * The resizer of a chart item, run by render after the layout pass.
 */
class LayoutHelper {
    private final AutoFitTextItem item;

    LayoutHelper(AutoFitTextItem item) {
        this.item = item;
    }
}
