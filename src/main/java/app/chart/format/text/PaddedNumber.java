package app.chart.format.text;

/** Writes whole numbers with leading zeros. */
public final class PaddedNumber {

    private PaddedNumber() {
    }

    /** value in decimal, zero-padded to at least width digits: format(12, 4) gives "0012". */
    public static String format(int value, int width) {
        StringBuilder text = new StringBuilder(Integer.toString(Math.abs(value)));
        while (text.length() < width) {
            text.insert(0, '0');
        }
        return value < 0 ? "-" + text : text.toString();
    }
}
