/*
 * Holds a shape fill's two colour bands, primary and secondary, together with a transparency
 * value. Colour setters write ARGB into a band and then refresh the target when it is a Frame.
 * Evaluators resolve a band against the reference workbook and a value object found from the
 * fill's target. copyValues and equalsValues cover only the two bands, not transparency.
 */
package app.chart;

public class FormulaCell extends Node2 {
    private ShapeFill sheet;
    Workbook3 reference;
    Band primaryValue;
    Band secondaryValue;
    private double transparency;

    FormulaCell(ShapeFill sheet, Workbook3 reference) {
        // Both bands start non-null so the colour writers and evaluators can use them directly;
        // copyValues may later set either one to null.
        this.primaryValue = new Band(true);
        this.secondaryValue = new Band(true);
        this.sheet = sheet;
        this.reference = reference;
    }

    @Override
    int size() {
        return 2;
    }

    public void setNumber(double value) {
        this.primaryValue = Band.withNumber(this.primaryValue, value);
    }

    void setInteger(int value) {
        this.primaryValue = Band.withInteger(this.primaryValue, value);
    }

    @Override
    void attach(Node2 node, ResourceIdMapper map) {
        // The node is cast to FormulaCell, so attach accepts only another cell of this kind.
        this.copyValues((FormulaCell)node, map);
    }

    void copyValues(FormulaCell cell, ResourceIdMapper mapper) {
        if (cell.primaryValue != null) {
            this.primaryValue = new Band(true);
            this.primaryValue.copyFrom(cell.primaryValue, mapper);
        } else {
            this.primaryValue = null;
        }

        if (cell.secondaryValue != null) {
            this.secondaryValue = new Band(true);
            this.secondaryValue.copyFrom(cell.secondaryValue, mapper);
        } else {
            this.secondaryValue = null;
        }

    }

    void writeTo(Color color) {
        // Changes the existing band in place, unlike setValue, which replaces the primary band
        // with a new one.
        this.primaryValue.set(Band.ARGB, color.toArgb());
        if (this.getTarget() instanceof Frame) {
            Frame frame = (Frame)this.getTarget();
            frame.refresh();
        }
    }

    boolean equalsValues(FormulaCell cell, ResourceIdMapper context) {
        if (!Band.equal(this.primaryValue, cell.primaryValue, context)) {
            return false;
        } else {
            return Band.equal(this.secondaryValue, cell.secondaryValue, context) ? true : false;
        }
    }

    Workbook2 getValueObject() {
        // Without an owning fill there is no target to inspect, so null is returned.
        if (this.sheet == null) {
            return null;
        } else {
            // A Frame target gives its workbook, and a shape in a group gives the owner of its
            // shape collection; any other target, including an ungrouped shape, gives null.
            Object object = this.getTarget();
            if (object instanceof Frame) {
                object = ((Frame)object).getWorkbook();
            } else {
                if (object instanceof DrawingShape) {
                    DrawingShape shape = (DrawingShape)object;
                    if (shape.isInGroup()) {
                        return (Workbook2)shape.getShapes().getOwner();
                    }
                }

                object = null;
            }
            return (Workbook2)object;
        }
    }

    void writeSecondary(Color color) {
        this.secondaryValue.set(Band.ARGB, color.toArgb());
        if (this.getTarget() instanceof Frame) {
            Frame frame = (Frame)this.getTarget();
            frame.refresh();
        }
    }

    Object getTarget() {
        // Reads through the fill's parent, so sheet must be set.
        return this.sheet.parent.target;
    }

    public void setValue(Color color) {
        this.primaryValue = new Band(true, Band.ARGB, color.toArgb());
        if (this.getTarget() instanceof Frame) {
            Frame frame = (Frame)this.getTarget();
            frame.refresh();
        }
    }

    /**
     * The solid fill's names: colour (primary band), back colour (secondary), transparency. An
     * automatic colour is the owning format's default colour.
     */
    Color getColor() {
        Color color = evaluatePrimary();
        // With no owning fill, a null resolution is returned as it is.
        return color == null && sheet != null ? sheet.getDefaultColor() : color;
    }

    void setColor(Color color) {
        setValue(color);
    }

    void setBackColor(Color color) {
        writeSecondary(color);
    }

    double getTransparency() {
        return transparency;
    }

    void setTransparency(double transparency) {
        this.transparency = transparency;
    }

    Color evaluateSecondary() {
        Workbook2 valueObject = this.getValueObject();
        return this.secondaryValue.resolve(this.reference, valueObject);
    }

    int getIntegerValue() {
        return Band.getInt(this.primaryValue);
    }

    public Color evaluatePrimary() {
        Workbook2 valueObject = this.getValueObject();
        return this.primaryValue.resolve(this.reference, valueObject);
    }

    public double getNumberValue() {
        return Band.getDouble(this.primaryValue);
    }
}
