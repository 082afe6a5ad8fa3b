package app.chart;

/**
 * One item of a proportional (strip) layout: its value, the area it is given, the size tried for
 * the current strip, and the size and position it keeps.
 */
class DataPoint3 {
    private final double value;
    private double area;
    private double trialWidth;
    private double trialHeight;
    private double width;
    private double height;
    private double x;
    private double y;

    DataPoint3(double value) {
        this.value = value;
    }

    double getValue() {
        return value;
    }

    double getArea() {
        return area;
    }

    void setArea(double area) {
        this.area = area;
    }

    double getTrialWidth() {
        return trialWidth;
    }

    void setTrialWidth(double trialWidth) {
        this.trialWidth = trialWidth;
    }

    double getTrialHeight() {
        return trialHeight;
    }

    void setTrialHeight(double trialHeight) {
        this.trialHeight = trialHeight;
    }

    double getWidth() {
        return width;
    }

    void setWidth(double width) {
        this.width = width;
    }

    double getHeight() {
        return height;
    }

    void setHeight(double height) {
        this.height = height;
    }

    double getX() {
        return x;
    }

    void setX(double x) {
        this.x = x;
    }

    double getY() {
        return y;
    }

    void setY(double y) {
        this.y = y;
    }
}
