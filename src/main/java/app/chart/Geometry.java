package app.chart;

/**
 * The geometry of a shape's outline: its adjust values (named guides whose formulas a dynamic
 * geometry evaluates). FormulaGuide, the custom geometry, adds the guides and paths.
 */
class Geometry {

    private ValueList adjustValues;

    Geometry() {
    }

    /** The adjust values, an empty list until some are added. */
    ValueList getAdjustValues() {
        if (adjustValues == null) {
            adjustValues = new ValueList();
        }
        return adjustValues;
    }

    /** Whether the outline is computed from formulas (a preset geometry is not). */
    boolean isDynamic() {
        return false;
    }

    /** Takes copies of the other geometry's adjust values. */
    void copyFrom(Geometry other) {
        adjustValues = null;
        if (other.adjustValues != null) {
            for (int i = 0; i < other.adjustValues.getCount(); i++) {
                ShapeGuide guide = other.adjustValues.get(i);
                ShapeGuide copy = new ShapeGuide(guide.getName(), guide.getFormula());
                copy.setValue(guide.getValue());
                getAdjustValues().addEntry(copy);
            }
        }
    }
}
