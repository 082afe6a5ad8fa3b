package app.chart.core.util;

/** Rounding to a number of decimals, half away from zero (0.125 to 2 decimals gives 0.13). */
public final class DecimalRounding {

    private DecimalRounding() {
    }

    public static double round(double value, int decimals) {
        return new java.math.BigDecimal(Double.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP)
                .doubleValue();
    }
}
