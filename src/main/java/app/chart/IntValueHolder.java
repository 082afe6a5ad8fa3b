/*
 * Wraps one int, which is Integer.MAX_VALUE when built without an argument; applyTo leaves the
 * sheet untouched.
 */
package app.chart;

public class IntValueHolder {
    private int value;

    public IntValueHolder() {
        this.value = Integer.MAX_VALUE;
    }

    public IntValueHolder(int val) {
        this.value = val;
    }

    public int getValue() {
        return this.value;
    }

    public void applyTo(Sheet sheet) {
    }
}
