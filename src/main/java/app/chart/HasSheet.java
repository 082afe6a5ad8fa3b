package app.chart;

/**
 * A shape's custom geometry as read from the file (DrawingShape.getGeometry when the shape has
 * custom geometry): its paths, guide values and adjust values.
 */
class HasSheet {

    private final SheetData paths = new SheetData();
    private ValueList guides;
    private ValueList adjustments;

    SheetData getPaths() {
        return paths;
    }

    ValueList getGuides() {
        return guides;
    }

    void setGuides(ValueList guides) {
        this.guides = guides;
    }

    ValueList getAdjustments() {
        return adjustments;
    }

    void setAdjustments(ValueList adjustments) {
        this.adjustments = adjustments;
    }
}
