package app.chart;

/**
 * The 3-bit codes of a revision cell value's type (RecordWriter3 packs the old and the new value's
 * codes into one flags word): 0 none, 1 number (a double or an integer), 2 boolean, 3 error,
 * 4 text (a field attribute), 5 formula.
 */
final class CellTypes {

    private CellTypes() {
    }

    /** The code of a value of the given type (1 double, 2 boolean, 3 error, 4 attribute, 5 formula, 6 integer). */
    static int codeOf(int type) {
        switch (type) {
            case 1:
            case 6:
                return 1;
            case 2:
            case 3:
            case 4:
            case 5:
                return type;
            default:
                return 0;
        }
    }
}
