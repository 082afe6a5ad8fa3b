package app.chart;

/**
 * A named slicer style: the table parts it styles (whole table, header row) and, by slot, the
 * formats of its slicer items (selected or not, with or without data, hovered).
 */
class SlicerStyle extends TableStyle {
    private final TableStyleElement[] slicerElements = new TableStyleElement[8];
    private final Object theme;

    /** A style in the given container under the given name, with the theme its colours refer to. */
    SlicerStyle(Object owner, String name, Object theme) {
        super(owner, name);
        this.theme = theme;
    }

    /** Sets the format of one table part (type), spanning the given rows or columns. */
    void setTableElement(int type, int span, TableStyleElement element) {
        addElement(type, span, element);
    }

    /** Sets the format of slicer item slot 0 to 7. */
    void setElement(int slot, TableStyleElement element) {
        slicerElements[slot] = element;
    }

    TableStyleElement getElement(int slot) {
        return slicerElements[slot];
    }

    Object getTheme() {
        return theme;
    }
}
