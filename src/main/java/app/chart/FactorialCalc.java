package app.chart;

/**
 * Integer helpers of the maths functions.
 */
final class FactorialCalc {
    private FactorialCalc() {
    }

    /** The greatest common divisor of a and b (Euclid); gcd(a, 0) is |a|. */
    /** The mean of values[from..to). */
    static double mean(double[] values, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += values[i];
        }
        return sum / (to - from);
    }

    static int gcd(int a, int b) {
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a;
    }
}
