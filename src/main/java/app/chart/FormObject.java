package app.chart;

/**
 * A form control read from an object record: its options (visible, printable, locked, ...),
 * line and fill, font, text alignment, names, macro, formula and linked cell, and its content
 * (a string, or a short picture index). Subclasses carry what the list, text and shape controls add.
 */
class FormObject {
    /** The number of the object in the document's control list (1-based). */
    int id;
    boolean hidden;
    byte fillStyle;
    byte lineStyle;
    byte lineWeight;
    short fontIndex;
    /** 1 left, 2 centre, 3 right; 0 when the record gives another value. */
    int horizontalAlignment;
    String name;
    String altText;
    String macro;
    /** The content the record ends with: a String, or a Short picture index. */
    Object content;
    /** The flag word the record gives for the control's kind (see ChartObjectReader). */
    short options;
    boolean threeState;

    private boolean visible;
    private boolean printable;
    private boolean locked;
    private boolean disabled;
    private boolean autoFill;
    private boolean autoLine;
    private boolean moveWithCells;
    private boolean sizeWithCells;
    private boolean defaultSize;
    private int verticalAlignment;
    private String formula;
    private String linkedCell;
    private final State state = new State();
    private DataPointList dataPoints;

    void setVisible(boolean visible) { this.visible = visible; }
    boolean isVisible() { return visible; }
    void setPrintable(boolean printable) { this.printable = printable; }
    boolean isPrintable() { return printable; }
    void setLocked(boolean locked) { this.locked = locked; }
    boolean isLocked() { return locked; }
    void setDisabled(boolean disabled) { this.disabled = disabled; }
    boolean isDisabled() { return disabled; }
    void setAutoFill(boolean autoFill) { this.autoFill = autoFill; }
    void setAutoLine(boolean autoLine) { this.autoLine = autoLine; }
    void setMoveWithCells(boolean moveWithCells) { this.moveWithCells = moveWithCells; }
    void setSizeWithCells(boolean sizeWithCells) { this.sizeWithCells = sizeWithCells; }
    void setDefaultSize(boolean defaultSize) { this.defaultSize = defaultSize; }
    /** 0 top, 1 centre, 2 bottom, 3 justified. */
    void setVerticalAlignment(int verticalAlignment) { this.verticalAlignment = verticalAlignment; }
    int getVerticalAlignment() { return verticalAlignment; }
    void setFormula(String formula) { this.formula = formula; }
    String getFormula() { return formula; }
    void setLinkedCell(String linkedCell) { this.linkedCell = linkedCell; }

    /** The control's value (the checked state, or the selected button of a group). */
    State getState() { return state; }

    /** Only list controls hold list entries. */
    boolean supportsDataPoints() { return false; }

    /** The entries of the control, made on first use. */
    DataPointList getDataPoints() {
        if (dataPoints == null) {
            dataPoints = new DataPointList();
        }
        return dataPoints;
    }

    /** The control's current value. */
    static final class State {
        int value;
    }
}
