package app.chart;

/**
 * The screen resolution the sheet metrics are measured at (96 dots per inch unless set), and the
 * conversions that depend on it. getScale, getResolution, getScreenDpi and resolution are the
 * callers' names for the one value.
 */
final class ScreenResolution {
    /** Dots per inch. */
    static int dpi = 96;

    private ScreenResolution() {
    }

    static int getScale() {
        return dpi;
    }

    static int getResolution() {
        return dpi;
    }

    static int getScreenDpi() {
        return dpi;
    }

    static int resolution() {
        return dpi;
    }

    /** Pixels per point at the current resolution (96 dpi gives 4/3). */
    static double getBaseline() {
        return dpi / 72.0;
    }

    /** A width stored in EMUs (12700 to the point) as points. */
    static double toDouble(int emu) {
        return emu / DateConstants.EMU_PER_POINT;
    }

    /** Points as a width in EMUs, rounded. */
    static int fromDouble(double points) {
        return (int) Math.round(points * DateConstants.EMU_PER_POINT);
    }
}
