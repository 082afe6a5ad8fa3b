package app.chart;

/** The icon set of a conditional format record as a NumberingFormat level (its set type). */
final class AlignmentMap {
    private AlignmentMap() {
    }

    /** The record's icon set number (0 three arrows ... as the file numbers them) is the type kept. */
    static int lookup(int iconSet) {
        return iconSet;
    }
}
