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

    /**
     * The value at a fractional position of sorted values: between values[i] and values[i + 1]
     * by the fraction (position 1.25 of {1, 2, 4} is 2.5); the last value at or past the end.
     */
    static double quantile(double[] values, double position) {
        int i = (int) Math.floor(position);
        double fraction = position - i;
        if (i + 1 >= values.length || fraction == 0) {
            return values[Math.min(Math.max(i, 0), values.length - 1)];
        }
        return values[i] + fraction * (values[i + 1] - values[i]);
    }

    static double interpolate(double[] values, double position) {
        return quantile(values, position);
    }

    /** The regularized upper incomplete gamma function Q(a, x). */
    private static double upperGamma(double a, double x) {
        if (x <= 0) {
            return 1.0;
        }
        double front = Math.exp(a * Math.log(x) - x - GammaMath.logGamma(a));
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

    /** The number of ordered choices of k of n items, n!/(n-k)!, both truncated (PERMUT). */
    static double combination(double n, double k) {
        long items = (long) n;
        long chosen = (long) k;
        double result = 1;
        for (long i = items - chosen + 1; i <= items; i++) {
            result *= i;
        }
        return result;
    }

    /** ln of the binomial coefficient n over k. */
    private static double logChoose(double n, double k) {
        return GammaMath.logGamma(n + 1) - GammaMath.logGamma(k + 1) - GammaMath.logGamma(n - k + 1);
    }

    private static double binomial(int k, int n, double p) {
        if (p == 0) {
            return k == 0 ? 1 : 0;
        }
        if (p == 1) {
            return k == n ? 1 : 0;
        }
        return Math.exp(logChoose(n, k) + k * Math.log(p) + (n - k) * Math.log(1 - p));
    }

    /**
     * The binomial distribution (BINOMDIST): the probability of successes successes in trials
     * trials, or of at most that many when cumulative; #NUM! outside 0..trials or for a
     * probability outside 0..1.
     */
    static NodeView coefficientTerm(int successes, int trials, double probability, boolean cumulative) {
        if (successes < 0 || successes > trials || probability < 0 || probability > 1) {
            return ErrorValue.NUM;
        }
        double result = 0;
        for (int i = cumulative ? 0 : successes; i <= successes; i++) {
            result += binomial(i, trials, probability);
        }
        return new NumberValue(Math.min(result, 1));
    }

    /**
     * The smallest number of successes whose cumulative binomial probability reaches alpha
     * (CRITBINOM); #NUM! for negative trials or a probability or alpha outside 0..1.
     */
    static NodeView coefficientInverse(int trials, double probability, double alpha) {
        if (trials < 0 || probability < 0 || probability > 1 || alpha < 0 || alpha > 1) {
            return ErrorValue.NUM;
        }
        double sum = 0;
        for (int k = 0; k < trials; k++) {
            sum += binomial(k, trials, probability);
            if (sum >= alpha - 1e-15) {
                return new NumberValue(k);
            }
        }
        return new NumberValue(trials);
    }

    /**
     * The hypergeometric distribution (HYPGEOMDIST): the probability of sampleSuccesses
     * successes in a sample of sampleSize drawn from population items of which
     * populationSuccesses are successes; arguments truncated, #NUM! when they cannot occur.
     */
    static NodeView compoundTerm(double sampleSuccesses, double sampleSize, double populationSuccesses,
            double population) {
        long x = (long) sampleSuccesses;
        long n = (long) sampleSize;
        long m = (long) populationSuccesses;
        long total = (long) population;
        if (x < 0 || n <= 0 || m <= 0 || total <= 0 || n > total || m > total || x > n || x > m
                || n - x > total - m) {
            return ErrorValue.NUM;
        }
        return new NumberValue(Math.exp(logChoose(m, x) + logChoose(total - m, n - x) - logChoose(total, n)));
    }

    /** The regularized incomplete beta function I_x(a, b) (continued fraction, modified Lentz). */
    private static double incompleteBeta(double x, double a, double b) {
        if (x <= 0) {
            return 0;
        }
        if (x >= 1) {
            return 1;
        }
        if (x > (a + 1) / (a + b + 2)) {
            return 1 - incompleteBeta(1 - x, b, a);
        }
        double front = Math.exp(GammaMath.logGamma(a + b) - GammaMath.logGamma(a) - GammaMath.logGamma(b)
                + a * Math.log(x) + b * Math.log(1 - x)) / a;
        double tiny = 1e-300;
        double c = 1;
        double d = 1 - (a + b) * x / (a + 1);
        d = Math.abs(d) < tiny ? tiny : d;
        d = 1 / d;
        double h = d;
        for (int m = 1; m < 500; m++) {
            for (int step = 0; step < 2; step++) {
                double num = step == 0 ? m * (b - m) * x / ((a + 2 * m - 1) * (a + 2 * m))
                        : -(a + m) * (a + b + m) * x / ((a + 2 * m) * (a + 2 * m + 1));
                d = 1 + num * d;
                d = Math.abs(d) < tiny ? tiny : d;
                c = 1 + num / c;
                c = Math.abs(c) < tiny ? tiny : c;
                d = 1 / d;
                h *= d * c;
                if (step == 1 && Math.abs(d * c - 1) < 1e-16) {
                    return front * h;
                }
            }
        }
        return front * h;
    }

    /** The x in 0..(growing bound) where the monotone f reaches target (bisection). */
    private static double solve(java.util.function.DoubleUnaryOperator f, double target, boolean decreasing) {
        double lo = 0;
        double hi = 1;
        while ((decreasing ? f.applyAsDouble(hi) > target : f.applyAsDouble(hi) < target) && hi < 1e10) {
            lo = hi;
            hi *= 2;
        }
        for (int i = 0; i < 200 && hi - lo > 1e-15 * Math.max(1, hi); i++) {
            double mid = (lo + hi) / 2;
            boolean below = decreasing ? f.applyAsDouble(mid) > target : f.applyAsDouble(mid) < target;
            if (below) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return (lo + hi) / 2;
    }

    private static double studentTail(double t, double degrees) {
        return 0.5 * incompleteBeta(degrees / (degrees + t * t), degrees / 2, 0.5);
    }

    /**
     * Student's t distribution (TDIST): the probability beyond x in one tail (tails 1) or both
     * (tails 2); #NUM! for a negative x, fewer than one degree of freedom or other tails.
     */
    static NodeView sumTerms(double x, double degrees, int tails) {
        if (x < 0 || degrees < 1 || (tails != 1 && tails != 2)) {
            return ErrorValue.NUM;
        }
        return new NumberValue(tails * studentTail(x, (long) degrees));
    }

    /** The t value whose two-tailed probability is p (TINV); #NUM! for p outside (0, 1]. */
    static NodeView seriesTail(double p, long degrees) {
        if (p <= 0 || p > 1 || degrees < 1) {
            return ErrorValue.NUM;
        }
        return new NumberValue(solve(t -> 2 * studentTail(t, degrees), p, true));
    }

    /** The chi-square value whose upper tail is p (CHIINV); #NUM! for p outside (0, 1]. */
    static NodeView seriesInverse(double p, long degrees) {
        if (p <= 0 || p > 1 || degrees < 1) {
            return ErrorValue.NUM;
        }
        return new NumberValue(solve(x -> upperGamma(degrees / 2.0, x / 2), p, true));
    }

    /**
     * The gamma distribution (GAMMADIST) with shape alpha and scale beta: the cumulative
     * probability or the density at x; #NUM! for a negative x or a shape or scale not above 0.
     */
    static NodeView ratioTermCum(double x, double alpha, double beta, boolean cumulative) {
        if (x < 0 || alpha <= 0 || beta <= 0) {
            return ErrorValue.NUM;
        }
        if (cumulative) {
            return new NumberValue(1 - upperGamma(alpha, x / beta));
        }
        if (x == 0) {
            return new NumberValue(alpha < 1 ? Double.POSITIVE_INFINITY : (alpha == 1 ? 1 / beta : 0));
        }
        return new NumberValue(Math.exp((alpha - 1) * Math.log(x) - x / beta - GammaMath.logGamma(alpha)
                - alpha * Math.log(beta)));
    }

    /** The x whose cumulative gamma probability is p (GAMMAINV); #NUM! for p outside [0, 1). */
    static NodeView ratioTerm(double p, double alpha, double beta) {
        if (p < 0 || p >= 1 || alpha <= 0 || beta <= 0) {
            return ErrorValue.NUM;
        }
        if (p == 0) {
            return NumberValue.ZERO;
        }
        return new NumberValue(beta * solve(x -> 1 - upperGamma(alpha, x), p, false));
    }

    /**
     * The Weibull distribution (WEIBULL) with shape alpha and scale beta: the cumulative
     * probability or the density at x (the caller checks x, alpha and beta).
     */
    static double hyperTerm(double x, double alpha, double beta, boolean cumulative) {
        double scaled = Math.pow(x / beta, alpha);
        if (cumulative) {
            return 1 - Math.exp(-scaled);
        }
        return alpha / beta * Math.pow(x / beta, alpha - 1) * Math.exp(-scaled);
    }

    private static double fUpperTail(double x, double d1, double d2) {
        return incompleteBeta(d2 / (d2 + d1 * x), d2 / 2, d1 / 2);
    }

    /**
     * The F distribution with d1 and d2 degrees of freedom: the probability beyond x (upper, as
     * FDIST and F.DIST.RT ask) or the density at x; #NUM! for a negative x or fewer than one degree
     * of freedom.
     */
    static NodeView shiftedCount(double x, long d1, long d2, boolean upper) {
        if (x < 0 || d1 < 1 || d2 < 1) {
            return ErrorValue.NUM;
        }
        if (upper) {
            return new NumberValue(fUpperTail(x, d1, d2));
        }
        if (x == 0) {
            return new NumberValue(d1 == 1 ? Double.POSITIVE_INFINITY : (d1 == 2 ? 1 : 0));
        }
        double log = 0.5 * (d1 * Math.log(d1 * x) + d2 * Math.log(d2) - (d1 + d2) * Math.log(d1 * x + d2))
                - Math.log(x) - (GammaMath.logGamma(d1 / 2.0) + GammaMath.logGamma(d2 / 2.0)
                - GammaMath.logGamma((d1 + d2) / 2.0));
        return new NumberValue(Math.exp(log));
    }

    /** F.DIST: the probability up to x (cumulative) or, as shiftedCount, the density at x. */
    static NodeView shiftedLower(double x, long d1, long d2, boolean cumulative) {
        if (!cumulative || x < 0 || d1 < 1 || d2 < 1) {
            return shiftedCount(x, d1, d2, false);
        }
        return new NumberValue(incompleteBeta(d1 * x / (d1 * x + d2), d1 / 2.0, d2 / 2.0));
    }

    /** The x whose upper F probability is p (FINV); #NUM! for p outside (0, 1]. */
    static NodeView shiftedInverse(double p, long d1, long d2) {
        if (p <= 0 || p > 1 || d1 < 1 || d2 < 1) {
            return ErrorValue.NUM;
        }
        return new NumberValue(solve(x -> fUpperTail(x, d1, d2), p, true));
    }

    /**
     * The chi-square distribution (CHISQ.DIST) with degrees (truncated) degrees of freedom: the
     * lower-tail probability at x or the density; #NUM! for a negative x or under one degree.
     */
    static NodeView mixedTerm(double x, double degrees, boolean cumulative) {
        long k = (long) degrees;
        if (x < 0 || k < 1) {
            return ErrorValue.NUM;
        }
        if (cumulative) {
            return new NumberValue(1 - upperGamma(k / 2.0, x / 2));
        }
        if (x == 0) {
            return new NumberValue(k == 1 ? Double.POSITIVE_INFINITY : (k == 2 ? 0.5 : 0));
        }
        return new NumberValue(Math.exp((k / 2.0 - 1) * Math.log(x) - x / 2 - k / 2.0 * Math.log(2)
                - GammaMath.logGamma(k / 2.0)));
    }
    /**
     * The percentage rank of x among sorted values[0..count) (PERCENTRANK.INC): the count of values
     * below x over count - 1, interpolated between neighbours when x falls between two values.
     */
    static double rankInclusive(double[] values, int count, double x) {
        return rankPosition(values, count, x) / (count - 1);
    }

    /** The exclusive percentage rank (PERCENTRANK.EXC): (position + 1) / (count + 1). */
    static double rankExclusive(double[] values, int count, double x) {
        return (rankPosition(values, count, x) + 1) / (count + 1);
    }

    /** The 0-based position of x among sorted values, fractional between two values. */
    private static double rankPosition(double[] values, int count, double x) {
        int below = 0;
        while (below < count && values[below] < x) {
            below++;
        }
        if (below == count || values[below] == x || below == 0) {
            return below;
        }
        return below - 1 + (x - values[below - 1]) / (values[below] - values[below - 1]);
    }

    /**
     * The z-test's one-tailed probability (ZTEST) that the mean of values[from..to) exceeds x,
     * with the population deviation sigma.
     */
    static double statisticFromPair(double[] values, int from, int to, double x, double sigma) {
        double mean = FactorialCalc.mean(values, from, to);
        return 1 - NormalDist.cumulative((mean - x) / (sigma / Math.sqrt(to - from)));
    }

    /** ZTEST with the sample's own standard deviation. */
    static double statisticFromValue(double[] values, int from, int to, double x) {
        return statisticFromPair(values, from, to, x, Math.sqrt(sampleVariance(values, from, to)));
    }

    private static double sampleVariance(double[] values, int from, int to) {
        double mean = FactorialCalc.mean(values, from, to);
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += (values[i] - mean) * (values[i] - mean);
        }
        return sum / (to - from - 1);
    }

    /**
     * The t-test's probability for two samples (TTEST): tails 1 or 2; type 1 paired, 2 two samples
     * of equal variance, 3 of unequal variance (Welch's degrees of freedom). #DIV/0! when the
     * statistic cannot be formed.
     */
    static NodeView covariance(double[] a, double[] b, int tails, int type) {
        double t;
        double degrees;
        if (type == 1) {
            double[] d = new double[a.length];
            for (int i = 0; i < d.length; i++) {
                d[i] = a[i] - b[i];
            }
            t = FactorialCalc.mean(d, 0, d.length) / Math.sqrt(sampleVariance(d, 0, d.length) / d.length);
            degrees = d.length - 1;
        } else {
            int na = a.length;
            int nb = b.length;
            double va = sampleVariance(a, 0, na);
            double vb = sampleVariance(b, 0, nb);
            double difference = FactorialCalc.mean(a, 0, na) - FactorialCalc.mean(b, 0, nb);
            if (type == 2) {
                double pooled = ((na - 1) * va + (nb - 1) * vb) / (na + nb - 2);
                t = difference / Math.sqrt(pooled * (1.0 / na + 1.0 / nb));
                degrees = na + nb - 2;
            } else {
                double se = va / na + vb / nb;
                t = difference / Math.sqrt(se);
                degrees = se * se / ((va / na) * (va / na) / (na - 1) + (vb / nb) * (vb / nb) / (nb - 1));
            }
        }
        if (Double.isNaN(t) || Double.isInfinite(t) || !(degrees >= 1)) {
            return ErrorValue.DIV0;
        }
        return new NumberValue(tails * studentTail(Math.abs(t), degrees));
    }
}
