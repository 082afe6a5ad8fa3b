/*
 * Holds an operator code and a double threshold set at construction, and tests numbers against
 * them; matchesValue first uses a value-type code to choose how to turn the value into a double.
 */
package app.chart;

class NumericCondition {
    private double threshold = 0.0;
    private int operator;
    public NumericCondition(int operator, double threshold) {
        this.operator = operator;
        this.threshold = threshold;
    }
    public int getOperator() {
        return this.operator;
    }

    // Operator codes: 1 ==, 2 >, 3 >=, 4 <, 5 <=, 6 any value, 8 !=
    public boolean test(double value) {
        switch (this.operator) {
            case 2:
                return value > threshold;
            case 4:
                return value < threshold;
            case 1:
                return value == threshold;
            case 8:
                return value != threshold;
            case 3:
                return value >= threshold;
            case 5:
                return value <= threshold;
            case 6:
                return true;
            // Unknown operator codes, including 7, reject every value.
            default:
                return false;
        }
    }

    /**
     * Types 3 and 18 match without a test; 9 and 14 cast value to Integer or Double, so any other
     * class throws ClassCastException; 16 is tested through a serial date.
     */
    public boolean matchesValue(int type, Object value, boolean dateSensitive) {
        switch (type) {
            case 3:
                return true;

            case 9:
                return test(((Integer) value).intValue());

            case 14:
                return test(((Double) value).doubleValue());

            case 16:
                double doubleValue = SerialDates.toSerial((CalendarDate) value, dateSensitive);
                return test(doubleValue);
            case 18:
                return true;
            default:
                return false;
        }
    }

    public double getThreshold() {
        return this.threshold;
    }

}
