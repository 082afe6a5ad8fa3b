package app.image.codec;

/**
 * Conversions between page units: points (1/72 inch), millimetres, hundredths of a millimetre
 * and pixels at a given resolution.
 */
public final class UnitScale {
    private UnitScale() {
    }

    /** Millimetres to points. */
    public static double fromMillimeters(double millimeters) {
        return millimeters * 72.0 / 25.4;
    }

    /** Hundredths of a millimetre (metafile frame units) to inches. */
    public static double toInches(int hundredthsOfMillimeter) {
        return hundredthsOfMillimeter / 2540.0;
    }

    /** Pixels at the given pixels-per-inch resolution to points. */
    public static double toPoints(int pixels, double pixelsPerInch) {
        return pixels * 72.0 / pixelsPerInch;
    }
}
