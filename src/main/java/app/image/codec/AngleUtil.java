package app.image.codec;

/** Angle unit conversion. */
final class AngleUtil {
    private AngleUtil() {
    }

    static double toDegrees(double radians) {
        return radians * 180.0 / Math.PI;
    }
}
