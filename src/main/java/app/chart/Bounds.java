/*
 * Holds a minimum, maximum and size for chart code; minimum starts at 0, maximum at 255 and size
 * comes from the constructor, and only same-package code can change them.
 */
package app.chart;

public class Bounds {
    private int minimum = 0;
    private int maximum = 255;
    private int size;

    Bounds(int targetSize) {
        this.size = targetSize;
    }

    public int getMaximum() {
        return this.maximum;
    }

    void setMinimum(int value) {
        this.minimum = value;
    }

    public int getSize() {
        return this.size;
    }

    void setMaximum(int value) {
        this.maximum = value;
    }

    public int getMinimum() {
        return this.minimum;
    }

    void setSize(int value) {
        this.size = value;
    }
}
