package app.chart.image.util;

/** Drawing markup values (EMU coordinates and sizes) as the whole numbers the markup takes. */
public final class UnitFormat {
    private UnitFormat() {
    }

    public static String format(double value) {
        return Long.toString(Math.round(value));
    }
}
