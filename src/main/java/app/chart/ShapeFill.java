package app.chart;

/**
 * The fill format of a shape, held by its SheetCell: the fill type (0 automatic, 1 none, 2 solid,
 * 3 gradient, 4 picture, 5 pattern, 6 group fill) and the settings of each kind. The solid and
 * pattern settings are made on first use; a gradient or picture fill stays null until set.
 */
class ShapeFill {
    SheetCell parent;
    private int fillType;
    /** The preset gradient of a type-3 fill. */
    private int fillIndex;
    private int lockMode;
    /** The pattern of a type-5 fill. */
    private int patternStyle;
    private FormulaCell solidFill;
    private ShapeType patternFill;
    private FillModel gradientFill;
    private Fill2 pictureFill;

    ShapeFill(SheetCell parent) {
        this.parent = parent;
    }

    int getFillType() {
        return fillType;
    }

    void setFillType(int fillType) {
        this.fillType = fillType;
    }

    /** The fill type under the block's own name (SheetCell's count). */
    int getValue() {
        return fillType;
    }

    void setValue(int value) {
        fillType = value;
    }

    int getFillIndex() {
        return fillIndex;
    }

    void setFillIndex(int fillIndex) {
        this.fillIndex = fillIndex;
    }

    int getPatternStyle() {
        return patternStyle;
    }

    int getLockMode() {
        return lockMode;
    }

    /** The colour a fill takes when none is set: white (a line overrides it with black). */
    Color getDefaultColor() {
        return Color.white();
    }

    FormulaCell getSolidFill() {
        if (solidFill == null)
            solidFill = new FormulaCell(this, parent == null ? null : parent.sheet);
        return solidFill;
    }

    ShapeType getPatternFill() {
        if (patternFill == null)
            patternFill = new ShapeType();
        return patternFill;
    }

    FillModel getGradientFill() {
        return gradientFill;
    }

    void setGradientFill(FillModel gradientFill) {
        this.gradientFill = gradientFill;
    }

    Fill2 getPictureFill() {
        return pictureFill;
    }

    void setPictureFill(Fill2 pictureFill) {
        this.pictureFill = pictureFill;
    }

    /** Copies the fill settings; the solid fill's colours are remapped through the mapper. */
    void copyFrom(ShapeFill source, ResourceIdMapper mapper) {
        fillType = source.fillType;
        fillIndex = source.fillIndex;
        lockMode = source.lockMode;
        patternStyle = source.patternStyle;
        if (source.solidFill != null)
            getSolidFill().copyValues(source.solidFill, mapper);
        if (source.patternFill != null)
            getPatternFill().copyFrom(source.patternFill);
        gradientFill = source.gradientFill;
        pictureFill = source.pictureFill;
    }
}
