package app.chart;

/**
 * Maps a column index to a value of that column (its cell style index in the sheet classes).
 */
interface IndexSource {

    int get(int index);

    default int styleAt(int index) {
        return get(index);
    }
}
