package app.chart;

/** Screen resolution and the scale of superscript and subscript text. */
final class Units {

    static final float dpi = 96.0f;
    /** Superscript and subscript runs are set at this fraction of the font size. */
    static final float scriptScale = 2.0f / 3.0f;

    private Units() {
    }

    static float scale(double size, float scale) {
        return (float) (size * scale);
    }
}
