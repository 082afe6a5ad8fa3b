/*
 * Holds position, size, mode and scaling values; copyFrom overwrites every field with another
 * instance's values so one instance can take on another's state.
 */
package app.chart;

class Metrics {

    int startX, startY;
    int endX, endY;
    int width;
    int height;
    int mode;
    int style;
    int count;
    double scale;
    double offset;

    void copyFrom(Metrics obj) {
        this.startX = obj.startX;
        this.startY = obj.startY;
        this.endX = obj.endX;
        this.endY = obj.endY;
        this.width = obj.width;
        this.height = obj.height;
        this.mode = obj.mode;
        this.style = obj.style;
        this.count = obj.count;
        this.scale = obj.scale;
        this.offset = obj.offset;
    }

}
