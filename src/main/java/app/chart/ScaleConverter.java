package app.chart;

/**
 * Converts between sheet units (twips) and pixels at a settable scale, the number of twips in a
 * pixel. Two of the conversions leave the value unchanged. Callers that name the conversions
 * by their direction use the default members, which call the ones doing the work.
 */
interface ScaleConverter {

    /** Pixels to twips: pixels × scale. */
    int scaleUp(int pixels);

    /** Twips to pixels: twips / scale. */
    int scaleDown(int twips);

    /** Twips to a fractional value (points or pixels, as the implementation says). */
    double scaleToDouble(int twips);

    int identityIn(int pixels);

    int identityOut(int value);

    void setScale(double scale);

    default int toScaled(int twips) {
        return scaleDown(twips);
    }

    default int fromScaled(int pixels) {
        return scaleUp(pixels);
    }

    default double toScaledDouble(int twips) {
        return scaleToDouble(twips);
    }

    default int toScaledExact(int value) {
        return identityOut(value);
    }

    default int fromScaledExact(int value) {
        return identityIn(value);
    }
}
