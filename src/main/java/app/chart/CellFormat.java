package app.chart;

/**
 * A stored format part of a shape (its text body or line settings): the stored content and
 * formula it was read from, its layout (kind and x/y), the style it refers to (by name or as a
 * format) and the numbered properties that apply.
 */
class CellFormat {
    final Object owner;
    Object content;
    String formula;
    Object layout;
    Object layoutX;
    Object layoutY;
    String styleName;
    CellFormat style;
    private final PropertyTable properties;

    CellFormat(Object owner) {
        this.owner = owner;
        this.properties = new PropertyTable(owner);
    }

    PropertyTable getProperties() {
        return properties;
    }

    /** Takes over the given properties (a group shares its properties with every member). */
    void applyProperties(PropertyTable source) {
        if (source != null && source != properties)
            properties.copyFrom(source);
    }

    void copyFrom(CellFormat other, ResourceIdMapper mapper) {
        content = other.content;
        formula = other.formula;
        layout = other.layout;
        layoutX = other.layoutX;
        layoutY = other.layoutY;
        styleName = other.styleName;
        style = other.style;
        properties.copyFrom(other.properties);
    }
}
