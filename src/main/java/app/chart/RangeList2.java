package app.chart;

class RangeList2 extends RecordModel{
    
    /**
     * Starts empty, so getRanges returns non-null until setRanges stores null.
     */
    private office.xls.biff.cc.common.geom.Point[] ranges = new office.xls.biff.cc.common.geom.Point[0];
    
    public RangeList2() {
        super();
    }
    
    public void setRanges(office.xls.biff.cc.common.geom.Point[] ranges) {
        this.ranges = ranges;
    }
    
    public office.xls.biff.cc.common.geom.Point[] getRanges() {
        return this.ranges;
    }
    
}
