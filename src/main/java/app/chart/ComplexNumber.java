package app.chart;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * An immutable complex number for the IM* worksheet functions. Its text form is the one those
 * functions return: "3+4i", "-2.5i", "7", "i".
 */
class ComplexNumber {
    private final double re;
    private final double im;

    ComplexNumber(double re, double im) {
        this.re = re;
        this.im = im;
    }

    double real() {
        return this.re;
    }

    double imaginary() {
        return this.im;
    }

    /** The modulus |z|. */
    double abs() {
        return Math.hypot(this.re, this.im);
    }

    /** The angle of z in radians, in (-pi, pi]. */
    double argument() {
        return Math.atan2(this.im, this.re);
    }

    ComplexNumber add(ComplexNumber o) {
        return new ComplexNumber(this.re + o.re, this.im + o.im);
    }

    ComplexNumber multiply(ComplexNumber o) {
        return new ComplexNumber(this.re * o.re - this.im * o.im, this.re * o.im + this.im * o.re);
    }

    ComplexNumber divide(ComplexNumber o) {
        double d = o.re * o.re + o.im * o.im;
        return new ComplexNumber((this.re * o.re + this.im * o.im) / d, (this.im * o.re - this.re * o.im) / d);
    }

    /** The principal natural logarithm. */
    ComplexNumber ln() {
        return new ComplexNumber(Math.log(abs()), argument());
    }

    /** The principal square root. */
    ComplexNumber sqrt() {
        return powerReal(0.5);
    }

    /** z raised to a real power, through the polar form. */
    ComplexNumber powerReal(double n) {
        if (this.re == 0.0 && this.im == 0.0) {
            return new ComplexNumber(n == 0.0 ? 1.0 : 0.0, 0.0);
        }
        double r = Math.pow(abs(), n);
        double t = argument() * n;
        return new ComplexNumber(r * Math.cos(t), r * Math.sin(t));
    }

    ComplexNumber sine() {
        return new ComplexNumber(Math.sin(this.re) * Math.cosh(this.im), Math.cos(this.re) * Math.sinh(this.im));
    }

    ComplexNumber cosine() {
        return new ComplexNumber(Math.cos(this.re) * Math.cosh(this.im), -Math.sin(this.re) * Math.sinh(this.im));
    }

    ComplexNumber tangent() {
        return sine().divide(cosine());
    }

    ComplexNumber cotangent() {
        return cosine().divide(sine());
    }

    /** Up to 15 significant digits, no exponent for ordinary sizes and no trailing zeros. */
    private static String number(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            return Long.toString((long) v);
        }
        return new BigDecimal(v).round(new MathContext(15)).stripTrailingZeros().toString();
    }

    @Override
    public String toString() {
        if (this.im == 0.0) {
            return number(this.re);
        }
        String imText = this.im == 1.0 ? "" : this.im == -1.0 ? "-" : number(this.im);
        if (this.re == 0.0) {
            return imText + "i";
        }
        return number(this.re) + (this.im > 0 ? "+" : "") + imText + "i";
    }
}
