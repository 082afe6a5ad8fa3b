package app.chart;

/**
 * Unit conversions of the drawing layer: lengths in EMU (914400 an inch, 12700 a point),
 * angles in 60000ths of a degree, pixels at the screen resolution.
 */
class ScaleFactors {
    static final int EMU_PER_INCH = 914400;
    static final int EMU_PER_POINT = 12700;
    static final int ANGLE_UNITS_PER_DEGREE = 60000;

    /** The user's length unit as units per inch: 1 for inches (the default), 2.54 for centimetres. */
    static double unitScale = 1.0;

    /** The current length unit (units per inch). */
    static double current() {
        return unitScale;
    }

    /** The screen resolution drawings are measured at, in dots per inch. */
    static int getDpi() {
        return 96;
    }

    /** The resolution a canvas starts with. */
    static float getDefaultDpi() {
        return getDpi();
    }

    /** Inches to EMU, rounded. */
    static int toUnits(double inches) {
        return (int) Math.round(inches * EMU_PER_INCH);
    }

    /** EMU to points. */
    static double fromUnits(int emu) {
        return emu / (double) EMU_PER_POINT;
    }

    /** 60000ths of a degree to degrees. */
    static double toDegrees(int angle) {
        return angle / (double) ANGLE_UNITS_PER_DEGREE;
    }

    /** EMU to pixels at getDpi(). */
    static double toPixels(int emu) {
        return emu * (double) getDpi() / EMU_PER_INCH;
    }
}
