package app.chart;

import app.chart.common.util.Guid;

/**
 * A custom view of the book: its id, the active sheet, the window position and size, the tab
 * ratio, the show/print/filter/frozen/split options, the comment and object display modes, the
 * tab colour and the view's name.
 */
class PackageInfo {
    Guid guid;
    int sheetId;
    int left;
    int top;
    int width;
    int height;
    int scale;
    int tabColor;
    String name;
    private boolean showBreaks;
    private boolean showFormulas;
    private boolean showGridlines;
    private boolean showHeadings;
    private boolean showOutline;
    private boolean showZeros;
    private boolean printGrid;
    private boolean printHeadings;
    private boolean filterMode;
    private boolean autoFilter;
    private boolean frozen;
    private boolean frozenNoSplit;
    private boolean splitVertical;
    private boolean splitHorizontal;
    /** Objects: 0 hidden, 1 as placeholders, 2 all shown. */
    private int objectMode;
    /** Comments: 0 none, 1 indicator only, 2 shown. */
    private int commentMode;

    void setShowBreaks(boolean value) {
        showBreaks = value;
    }

    void setShowFormulas(boolean value) {
        showFormulas = value;
    }

    void setShowGridlines(boolean value) {
        showGridlines = value;
    }

    void setShowHeadings(boolean value) {
        showHeadings = value;
    }

    void setShowOutline(boolean value) {
        showOutline = value;
    }

    void setShowZeros(boolean value) {
        showZeros = value;
    }

    void setPrintGrid(boolean value) {
        printGrid = value;
    }

    void setPrintHeadings(boolean value) {
        printHeadings = value;
    }

    void setFilterMode(boolean value) {
        filterMode = value;
    }

    void setAutoFilter(boolean value) {
        autoFilter = value;
    }

    void setFrozen(boolean value) {
        frozen = value;
    }

    void setFrozenNoSplit(boolean value) {
        frozenNoSplit = value;
    }

    void setSplitVertical(boolean value) {
        splitVertical = value;
    }

    void setSplitHorizontal(boolean value) {
        splitHorizontal = value;
    }

    void setObjectMode(int mode) {
        objectMode = mode;
    }

    void setCommentMode(int mode) {
        commentMode = mode;
    }
}
