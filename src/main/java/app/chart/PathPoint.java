package app.chart;

/**
 * The hyperlink a paragraph run carries; created on first use by the run that owns it.
 */
class PathPoint {
    final CellStyle3 owner;
    String address;

    PathPoint(CellStyle3 owner) {
        this.owner = owner;
    }

    /** Takes the other link's target; the owner stays. */
    void copyFrom(PathPoint other, ResourceIdMapper map) {
        this.address = other.address;
    }
}
