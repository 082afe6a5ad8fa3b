package app.chart;

/** Number text in other bases, and the error function of the engineering functions. */
final class BaseConverter {
    private BaseConverter() {
    }

    /** The text when it is binary digits only (0 and 1), else null. */
    static String convert(String digits) {
        if (digits == null || digits.isEmpty()) {
            return null;
        }
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            if (c != '0' && c != '1') {
                return null;
            }
        }
        return digits;
    }

    /**
     * Digits of the radix, at most 10: the text upper-cased, or the negative value's text
     * ("-1") when 10 digits start with a digit of the upper half (the 10-digit two's complement),
     * or null for other text.
     */
    private static String normalize(String digits, int radix) {
        if (digits == null || digits.isEmpty() || digits.length() > 10) {
            return null;
        }
        for (int i = 0; i < digits.length(); i++) {
            if (Character.digit(digits.charAt(i), radix) < 0) {
                return null;
            }
        }
        String text = digits.toUpperCase();
        if (text.length() == 10 && Character.digit(text.charAt(0), radix) >= radix / 2) {
            long value = Long.parseLong(text, radix) - (long) Math.pow(radix, 10);
            return Long.toString(value, radix).toUpperCase();
        }
        return text;
    }

    static String normalizeHex(String digits) {
        return normalize(digits, 16);
    }

    static String normalizeOctal(String digits) {
        return normalize(digits, 8);
    }

    static String normalizeBinary(String digits) {
        return normalize(digits, 2);
    }

    /** The number written in radix from, written in radix to. */
    static String convertRadix(String digits, int from, int to) {
        return Long.toString(Long.parseLong(digits, from), to).toUpperCase();
    }

    /** The error function: a series below 3, the continued fraction of erfc above. */
    static double erf(double x) {
        double a = Math.abs(x);
        double result;
        if (a < 3) {
            double term = a;
            double sum = a;
            for (int n = 1; n < 100; n++) {
                term *= -a * a / n;
                double add = term / (2 * n + 1);
                sum += add;
                if (Math.abs(add) < 1e-17 * Math.abs(sum)) {
                    break;
                }
            }
            result = 2 / Math.sqrt(Math.PI) * sum;
        } else {
            // erfc(a) = exp(-a²) / √π · 1 / (a + 1/2 / (a + 1 / (a + 3/2 / (a + ...))))
            double f = a;
            for (int k = 60; k >= 1; k--) {
                f = a + (k / 2.0) / f;
            }
            result = 1 - Math.exp(-a * a) / Math.sqrt(Math.PI) / f;
        }
        return x < 0 ? -result : result;
    }

    /** Steps of the trapezoid sums below: exact to double precision for these smooth integrands. */
    private static final int STEPS = 2000;

    /** The modified Bessel function I_n(x) = (1/π) ∫0..π e^(x cos t) cos(nt) dt. */
    static double besselI(double x, int n) {
        double h = Math.PI / STEPS;
        double sum = 0;
        for (int i = 0; i <= STEPS; i++) {
            double t = i * h;
            double f = Math.exp(x * Math.cos(t)) * Math.cos(n * t);
            sum += (i == 0 || i == STEPS) ? f / 2 : f;
        }
        return sum * h / Math.PI;
    }

    /** The Bessel function J_n(x) = (1/π) ∫0..π cos(nt - x sin t) dt. */
    static double besselJ(double x, int n) {
        double h = Math.PI / STEPS;
        double sum = 0;
        for (int i = 0; i <= STEPS; i++) {
            double t = i * h;
            double f = Math.cos(n * t - x * Math.sin(t));
            sum += (i == 0 || i == STEPS) ? f / 2 : f;
        }
        return sum * h / Math.PI;
    }

    /** The modified Bessel function K_n(x) = ∫0..∞ e^(-x cosh t) cosh(nt) dt; NaN unless x &gt; 0. */
    static double besselK(double x, int n) {
        if (!(x > 0)) {
            return Double.NaN;
        }
        double h = 0.01;
        double sum = 0;
        for (int i = 0; ; i++) {
            double t = i * h;
            double f = Math.exp(-x * Math.cosh(t)) * Math.cosh(n * t);
            sum += i == 0 ? f / 2 : f;
            if (i > 0 && f <= 1e-18 * sum) {
                break;
            }
        }
        return sum * h;
    }

    /**
     * The Bessel function Y_n(x) = (1/π) ∫0..π sin(x sin t - nt) dt
     * - (1/π) ∫0..∞ (e^(nt) + (-1)^n e^(-nt)) e^(-x sinh t) dt; NaN unless x &gt; 0.
     */
    static double besselY(double x, int n) {
        if (!(x > 0)) {
            return Double.NaN;
        }
        double h = Math.PI / STEPS;
        double first = 0;
        for (int i = 0; i <= STEPS; i++) {
            double t = i * h;
            double f = Math.sin(x * Math.sin(t) - n * t);
            first += (i == 0 || i == STEPS) ? f / 2 : f;
        }
        first *= h;
        double step = 0.001;
        double second = 0;
        double sign = n % 2 == 0 ? 1 : -1;
        for (int i = 0; ; i++) {
            double t = i * step;
            double f = (Math.exp(n * t) + sign * Math.exp(-n * t)) * Math.exp(-x * Math.sinh(t));
            second += i == 0 ? f / 2 : f;
            if (i > 0 && Math.abs(f) <= 1e-18 * Math.abs(second)) {
                break;
            }
        }
        second *= step;
        return (first - second) / Math.PI;
    }
}
