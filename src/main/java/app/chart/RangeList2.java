/*
 * Holds an array of Point ranges for a record model; it starts empty, and setRanges stores the
 * given array reference.
 */
package app.chart;

class RangeList2 extends RecordModel{
    
    private app.chart.common.util.geom.Point[] ranges = new app.chart.common.util.geom.Point[0];
    
    public RangeList2() {
        super();
    }
    
    public void setRanges(app.chart.common.util.geom.Point[] ranges) {
        this.ranges = ranges;
    }
    
    public app.chart.common.util.geom.Point[] getRanges() {
        return this.ranges;
    }
    
}
