package app.chart;

/**
 * Paper sizes of the page setup's paper codes, in inches (the standard sheet paper codes 1 to 18).
 */
final class RatioCalc {

    private static final double MM = 1 / 25.4;

    /** Width and height in inches by paper code; index 0 (no code) is unused. */
    private static final double[][] SIZES = {
        null,
        {8.5, 11}, {8.5, 11}, {11, 17}, {17, 11}, {8.5, 14}, {5.5, 8.5}, {7.25, 10.5},
        {297 * MM, 420 * MM}, {210 * MM, 297 * MM}, {210 * MM, 297 * MM}, {148 * MM, 210 * MM},
        {257 * MM, 364 * MM}, {182 * MM, 257 * MM}, {8.5, 13}, {215 * MM, 275 * MM}, {10, 14},
        {11, 17}, {8.5, 11},
    };

    private RatioCalc() {
    }

    /**
     * Puts the width and height (inches) of the spec's paper into widths[0] and heights[0],
     * swapped for landscape (orientation 0); no code or an unknown one is A4 (code 9).
     */
    static void getPaperSize(Spec spec, double[] widths, double[] heights) {
        int code = spec.getPaperSize();
        if (code <= 0 || code >= SIZES.length) {
            code = 9;
        }
        double w = SIZES[code][0];
        double h = SIZES[code][1];
        boolean landscape = spec.getOrientation() == 0;
        widths[0] = landscape ? h : w;
        heights[0] = landscape ? w : h;
    }
}
