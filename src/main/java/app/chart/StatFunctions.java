package app.chart;

/** Statistical helpers of the worksheet functions. */
final class StatFunctions {
    private StatFunctions() {
    }

    /**
     * The chi-square test's result: the probability that a chi-square statistic with
     * degreesOfFreedom degrees of freedom is at least statistic (the upper tail), #NUM! for fewer
     * than one degree of freedom.
     */
    static NodeView chiSquareResult(double statistic, int degreesOfFreedom) {
        if (degreesOfFreedom < 1) {
            return ErrorValue.NUM;
        }
        return new NumberValue(upperGamma(degreesOfFreedom / 2.0, statistic / 2.0));
    }

    /** The regularized upper incomplete gamma function Q(a, x). */
    private static double upperGamma(double a, double x) {
        if (x <= 0) {
            return 1.0;
        }
        double front = Math.exp(a * Math.log(x) - x - logGamma(a));
        if (x < a + 1) {
            // Series for the lower part P(a, x).
            double term = 1.0 / a;
            double sum = term;
            for (int n = 1; n < 500 && Math.abs(term) > Math.abs(sum) * 1e-16; n++) {
                term *= x / (a + n);
                sum += term;
            }
            return 1.0 - sum * front;
        }
        // Continued fraction for Q(a, x) (modified Lentz).
        double tiny = 1e-300;
        double b = x + 1 - a;
        double c = 1 / tiny;
        double d = 1 / b;
        double h = d;
        for (int i = 1; i < 500; i++) {
            double an = -i * (i - a);
            b += 2;
            d = an * d + b;
            d = Math.abs(d) < tiny ? tiny : d;
            c = b + an / c;
            c = Math.abs(c) < tiny ? tiny : c;
            d = 1 / d;
            double delta = d * c;
            h *= delta;
            if (Math.abs(delta - 1) < 1e-16) {
                break;
            }
        }
        return front * h;
    }

    /** ln Γ(x) for x &gt; 0 (Lanczos approximation). */
    private static double logGamma(double x) {
        double[] g = {676.5203681218851, -1259.1392167224028, 771.32342877765313, -176.61502916214059,
            12.507343278686905, -0.13857109526572012, 9.9843695780195716e-6, 1.5056327351493116e-7};
        if (x < 0.5) {
            return Math.log(Math.PI / Math.abs(Math.sin(Math.PI * x))) - logGamma(1 - x);
        }
        x -= 1;
        double sum = 0.99999999999980993;
        for (int i = 0; i < g.length; i++) {
            sum += g[i] / (x + i + 1);
        }
        double t = x + g.length - 0.5;
        return 0.5 * Math.log(2 * Math.PI) + (x + 0.5) * Math.log(t) - t + Math.log(sum);
    }
}
