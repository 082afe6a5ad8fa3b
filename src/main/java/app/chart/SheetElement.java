package app.chart;

/**
 * An object placed on a chart (a text box, a title): the chart it belongs to, its object type,
 * how it is anchored, where it sits (left and top, and its raw width and height unless its size
 * is fixed) and whether it is printed, can be selected and can be resized.
 */
abstract class SheetElement extends BaseShape {
    private final Workbook2 owner;
    /** How the object is anchored, taken from the chart's settings. */
    int anchorMode;
    private int objectType;
    boolean printable = true;
    boolean selectable = true;
    boolean resizable = true;
    private int widthRaw;
    private int heightRaw;
    private boolean fixed;

    SheetElement(Workbook2 owner) {
        this.owner = owner;
    }

    /** The chart the object belongs to (same as getOwner). */
    Workbook2 getSheetContext() {
        return getOwner();
    }

    Workbook2 getOwner() {
        return owner;
    }

    /** The chart document the object belongs to (same as getOwner). */
    Workbook2 getDocument() {
        return owner;
    }

    int getObjectType() {
        return objectType;
    }

    void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    /** The object's kind for positioning: its object type. */
    int getKind() {
        return objectType;
    }

    void setPrintable(boolean printable) {
        this.printable = printable;
    }

    void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    /** The object's left and top (BaseShape's left and top). */
    int getLeftPos() {
        return left;
    }

    int getTopPos() {
        return top;
    }

    void setPosition(int left, int top) {
        this.left = left;
        this.top = top;
    }

    int getWidthRaw() {
        return widthRaw;
    }

    int getHeightRaw() {
        return heightRaw;
    }

    void setSize(int width, int height) {
        widthRaw = width;
        heightRaw = height;
    }

    /** True when the object keeps its size whatever the chart's size. */
    boolean isFixed() {
        return fixed;
    }

    void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /** Copies the placement and flags of the other object (the owner stays). */
    void copyFrom(SheetElement other, ResourceIdMapper context) {
        anchorMode = other.anchorMode;
        objectType = other.objectType;
        printable = other.printable;
        selectable = other.selectable;
        resizable = other.resizable;
        copyShape(other);
        widthRaw = other.widthRaw;
        heightRaw = other.heightRaw;
        fixed = other.fixed;
    }
}
