package app.chart;

/**
 * The factor that a shrink-on-overflow text box divides its run fonts by.
 */
final class FontScaler {

    private FontScaler() {
    }

    /**
     * fontScale is the body's stored font scale (100000 = full size; 80000 gives 1.25). Scale mode
     * 0 shrinks the text by it; any other mode (the shape grows to fit instead) keeps 1.
     */
    static float computeScale(int fontScale, int scaleMode) {
        if (scaleMode != 0 || fontScale <= 0) {
            return 1f;
        }
        return Math.max(1f, 100000f / fontScale);
    }
}
