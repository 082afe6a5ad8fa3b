package app.chart;

/**
 * A named shape guide or adjust value: its formula ("op a b c") and the value last computed
 * from it.
 */
class ShapeGuide {

    private final String name;
    private final String formula;
    private double value;

    ShapeGuide(String name, String formula) {
        this.name = name;
        this.formula = formula;
    }

    String getName() {
        return name;
    }

    /** The name the guide is looked up by. */
    Object getKey() {
        return name;
    }

    String getFormula() {
        return formula;
    }

    double getValue() {
        return value;
    }

    void setValue(double value) {
        this.value = value;
    }
}
