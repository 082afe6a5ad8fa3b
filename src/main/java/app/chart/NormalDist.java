/*
 * Helpers for the standard normal distribution. quantile inverts the distribution function with
 * rational approximations, chosen by how far p lies from 0.5. cumulative and normalValue evaluate
 * the distribution function or the density. errorFunction computes the distribution function: it
 * picks a coefficient table from the rounded size of x given by ceilApprox, and evaluates that
 * table with evaluatePolynomial. scaledQuantile and normalValue shift and scale by a given mean
 * and standard deviation.
 */
package app.chart;

class NormalDist {

    // inverse of the standard normal distribution function
    public static double quantile(double p) {
        // q is centred at 0, so the central branch covers p from 0.075 to 0.925.
        double q = p - 0.5d;
        double result;
        if (Math.abs(q) <= 0.425d) {
            // r is a shifted square of q. The result is q times a ratio of two degree-7
            // polynomials in r, so it is odd in q and exactly 0 at p = 0.5.
            double r = 0.180625d - (q * q);
            result = q * (((((((2509.0809287301227d * r + 33430.57558358813d) * r + 67265.7709270087d) * r
                    + 45921.95393154987d) * r + 13731.69376550946d) * r + 1971.5909503065513d) * r
                    + 133.14166789178438d) * r + 3.3871328727963665d)
                    / (((((((5226.495278852854d * r + 28729.085735721943d) * r + 39307.89580009271d) * r
                    + 21213.794301586597d) * r + 5394.196021424751d) * r + 687.1870074920579d) * r
                    + 42.31333070160091d) * r + 1.0d);
        } else {
            // The tail branch uses the smaller of p and 1 - p. Example: p = 0.01 gives q = -0.49,
            // and sqrt(-ln 0.01) is about 2.15, which is at most 5, so the first coefficient set
            // is used and the value is negated because q < 0.
            double sqrt = Math.sqrt(-Math.log(q > 0.0d ? 1.0d - p : p));
            double numerator;
            double denominator;
            double constant;
            if (sqrt <= 5.0d) {
                sqrt += -1.6d;
                numerator = ((((((0.0007745450142783414d * sqrt + 0.022723844989269184d) * sqrt + 0.2417807251774506d) * sqrt
                        + 1.2704582524523684d) * sqrt + 3.6478483247632045d) * sqrt + 5.769497221460691d) * sqrt
                        + 4.630337846156546d) * sqrt + 1.4234371107496835d;
                denominator = (((((1.0507500716444169e-09d * sqrt + 0.0005475938084995345d) * sqrt + 0.015198666563616457d) * sqrt
                        + 0.14810397642748008d) * sqrt + 0.6897673349851d) * sqrt + 1.6763848301838038d) * sqrt;
                constant = 2.053191626637759d;
            } else {
                sqrt += -5.0d;
                numerator = ((((((2.0103343992922881e-07d * sqrt + 2.7115555687434876e-05d) * sqrt + 0.0012426609473880784d) * sqrt
                        + 0.026532189526576124d) * sqrt + 0.29656057182850487d) * sqrt + 1.7848265399172913d) * sqrt
                        + 5.463784911164114d) * sqrt + 6.657904643501103d;
                denominator = (((((2.0442631033899397e-15d * sqrt + 1.421511758316446e-07d) * sqrt + 1.8463183175100548e-05d) * sqrt
                        + 0.0007868691311456133d) * sqrt + 0.014875361290850615d) * sqrt + 0.1369298809227358d) * sqrt;
                constant = 0.599832206555888d;
            }
            // The denominator polynomials lack their constant term; constant supplies it, and the
            // sum is multiplied by sqrt and 1 added, giving a constant term of 1.
            double value = numerator / ((denominator + constant) * sqrt + 1.0d);
            result = q < 0.0d ? -value : value;
        }
        return result;
    }

    public static double scaledQuantile(double p, double mean, double stdDev) {
        // Maps the standard quantile onto a distribution with the given mean and standard
        // deviation.
        return (quantile(p) * stdDev) + mean;
    }

    public static double normalValue(double x, double mean, double stdDev, boolean cumulative) {
        // Standardises x. The cumulative form adds 0.5 back to errorFunction; the density is
        // divided by stdDev so that it is per unit of x. A stdDev of 0 gives an infinite or NaN
        // result through floating-point division.
        return cumulative ? errorFunction((x - mean) / stdDev) + 0.5d : density((x - mean) / stdDev) / stdDev;
    }

    /**
     * Horner evaluation: coefficients[0] is the constant term and coefficients[degree] the highest
     * one, so the array needs more than degree entries.
     */
    private static double evaluatePolynomial(double[] coefficients, int degree, double x) {
        double sum = coefficients[degree];
        for (int i = degree - 1; i >= 0; i--) {
            sum = (sum * x) + coefficients[i];
        }
        return sum;
    }

    /**
     * Relative tolerance scaled by |x|; when x is 0, only exact equality passes.
     */
    private static boolean approxEqual(double x, double y) {
        if (x == y) {
            return true;
        }
        double diff = x - y;
        double abs = diff < 0.0d ? -diff : diff;
        double abs2 = x < 0.0d ? -x : x;
        return abs < 3.552713678800501E-15d * abs2;
    }

    public static double cumulative(double x) {
        return errorFunction(x) + 0.5d;
    }

    private static double density(double x) {
        return Math.exp((-(x * x)) / 2.0d) * 0.3989422804014327d;
    }

    // standard normal distribution function minus 0.5
    private static double errorFunction(double x) {
        double[] nearZero = new double[]{0.3989422804014327d, -0.06649038006690546d, 0.00997355701003582d, -0.00118732821548045d, 0.00011543468761616d, -9.4446562595e-06d, 6.6596935163e-07d, -4.122667415e-08d, 2.27352982e-09d, 1.1301172e-10d, 5.11243e-12d, -2.1218e-13d};
        double[] lowRange = new double[]{0.4772498680518208d, 0.05399096651318805d, -0.05399096651318805d, 0.02699548325659403d, -0.00449924720943234d, -0.00224962360471617d, 0.0013497741628297d, -0.0001178374269137d, -0.00011515930357476d, 3.704737285544e-05d, 2.82690796889e-06d, -3.54513195524e-06d, 3.7669563126e-07d, 1.9202407921e-07d, -5.22690859e-08d, -4.91799345e-09d, 3.66377919e-09d, -1.5981997e-10d, -1.7381238e-10d, 2.624031e-11d, 5.60919e-12d, -1.72127e-12d, -8.634e-14d, 7.894e-14d};
        double[] highRange = new double[]{0.4999683287581669d, 0.00013383022576489d, -0.00026766045152977d, 0.00033457556441221d, -0.00028996548915725d, 0.00018178605666397d, -8.252863922168e-05d, 2.551802519049e-05d, -3.91665839292e-06d, -7.4018205222e-07d, 6.4422023359e-07d, -1.737015534e-07d, 9.09595465e-09d, 9.44943118e-09d, -3.29957075e-09d, 2.9492075e-10d, 1.1874477e-10d, -4.420396e-11d, 3.61422e-12d, 1.43638e-12d, -4.5848e-13d};
        double[] tail = new double[]{-1.0d, 1.0d, -3.0d, 15.0d, -105.0d};
        double abs = Math.abs(x);
        // Picks the interval from the integer part of |x|: 0 below 1, 1 or 2 for [1, 3), 3 or 4
        // for [3, 5), and anything higher uses the tail formula. Example: x = 1.5 gives 1, and
        // lowRange is evaluated at -0.5.
        double ceil = (short) (int) ceilApprox(abs);
        double result;
        if (ceil == 0.0d) {
            // Odd series: abs times a polynomial in abs squared.
            result = abs * evaluatePolynomial(nearZero, 11, abs * abs);
        } else if (ceil >= 1.0d && ceil <= 2.0d) {
            result = evaluatePolynomial(lowRange, 23, abs - 2.0d);
        } else if (ceil >= 3.0d && ceil <= 4.0d) {
            result = evaluatePolynomial(highRange, 20, abs - 4.0d);
        } else {
            // Beyond these ranges the value is 0.5 plus the density times a series in 1 / abs²,
            // divided by abs.
            result = 0.5d + ((density(abs) * evaluatePolynomial(tail, 4, 1.0d / (abs * abs))) / abs);
        }
        // The function is odd, so a negative x mirrors the positive result.
        return x < 0.0d ? -result : result;
    }

    // floor that rounds up values lying just below the next integer
    private static double ceilApprox(double x) {
        // Returns floor + 1 only when x - 1 is within the relative tolerance of floor(x) and x
        // itself is not, as for an x a few ulps below an integer.
        double floor = Math.floor(x);
        return (!approxEqual(x - 1.0d, floor) || approxEqual(x, floor)) ? floor : floor + 1.0d;
    }
}
