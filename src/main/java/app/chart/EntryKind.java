package app.chart;

/** The rule kind of a conditional format record (its ct byte) as a Request kind. */
final class EntryKind {
    private EntryKind() {
    }

    /**
     * 1 cell value -> 0, 2 formula -> 1 (as the CF record reader maps them), 3 colour scale -> 2,
     * 4 data bar -> 3, 5 top ten -> 5, 6 icon set -> 4.
     */
    static int of(byte ct) {
        switch (ct) {
        case 1:
            return 0;
        case 2:
            return 1;
        case 3:
            return 2;
        case 4:
            return 3;
        case 5:
            return 5;
        case 6:
            return 4;
        default:
            return ct;
        }
    }
}
