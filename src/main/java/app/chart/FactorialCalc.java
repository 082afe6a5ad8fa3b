package app.chart;

/**
 * Integer helpers of the maths functions.
 */
final class FactorialCalc {
    private FactorialCalc() {
    }

    /** The mean of values[from..to). */
    static double mean(double[] values, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += values[i];
        }
        return sum / (to - from);
    }

    /** The greatest common divisor of a and b (Euclid); gcd(a, 0) is |a|. */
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

    /** n! as a double (infinite past 170!). */
    static double factorial(int n) {
        double result = 1;
        for (int i = 2; i <= n; i++) {
            result *= i;
        }
        return result;
    }

    /** n!!: the product of n, n - 2, n - 4... down to 1 or 2 (1 for 0 and 1). */
    static double doubleFactorial(int n) {
        double result = 1;
        for (int i = n; i > 1; i -= 2) {
            result *= i;
        }
        return result;
    }
}
