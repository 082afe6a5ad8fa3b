package app.chart;

import app.chart.common.util.geom.Point;

import java.util.ArrayList;

/**
 * The error bars of a series: how their amounts are given (type 0 per-category plus and minus
 * lists, 1 one fixed amount, 2 a percentage of each value) and the bars laid out for the points,
 * each {point, plus height, minus height} in pixels.
 */
class ErrorBars {
    private int type;
    private double value;
    private final ArrayList plusValues = new ArrayList();
    private final ArrayList minusValues = new ArrayList();
    private final ArrayList bars = new ArrayList();

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    /** The fixed amount (type 1) or the percentage (type 2). */
    double getValue() {
        return value;
    }

    void setValue(double value) {
        this.value = value;
    }

    ArrayList getPlusValues() {
        return plusValues;
    }

    ArrayList getMinusValues() {
        return minusValues;
    }

    /** An amount of the plus or minus list as a number; an entry that is no number counts 0. */
    double toDouble(Object amount) {
        if (amount instanceof Number) {
            return ((Number) amount).doubleValue();
        }
        try {
            return amount == null ? 0.0 : Double.parseDouble(amount.toString().trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** Records the bar of a point: plusHeight pixels above it and minusHeight below. */
    void addBar(Point point, float plusHeight, float minusHeight) {
        bars.add(new Object[] {new Point(point.getX(), point.getY()), plusHeight, minusHeight});
    }
}
