package app.chart;

/** The view of a workbook: its window. */
class BookView {
    private final WindowSettings windowOptions = new WindowSettings();

    WindowSettings getWindowOptions() {
        return windowOptions;
    }
}
