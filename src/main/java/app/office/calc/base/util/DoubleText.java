package app.office.calc.base.util;

/**
 * Numbers in formula text in exponent form, as used for magnitudes of 1E+21 and above or 1E-21
 * and below: the shortest digits that read back as the same double, then "E+" or "E-" and the
 * exponent ("1.5E+22", "-2E-30"). Zero gives "0".
 */
public final class DoubleText {

    private DoubleText() {
    }

    public static String format(double value) {
        if (value == 0) {
            return "0";
        }
        String text = Double.toString(Math.abs(value));
        int e = text.indexOf('E');
        String mantissa = e < 0 ? text : text.substring(0, e);
        int exponent = e < 0 ? 0 : Integer.parseInt(text.substring(e + 1));
        if (mantissa.endsWith(".0")) {
            mantissa = mantissa.substring(0, mantissa.length() - 2);
        }
        StringBuilder sb = new StringBuilder();
        if (value < 0) {
            sb.append('-');
        }
        sb.append(mantissa).append('E').append(exponent < 0 ? '-' : '+').append(Math.abs(exponent));
        return sb.toString();
    }
}
