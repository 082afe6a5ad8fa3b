package app.chart;

/**
 * One item of a group: its cell (row, column), index, offsets (left, top), flags and kind.
 */
class GroupItem {
    private int row;
    private int column;
    private int index;
    private int left;
    private int top;
    private int flags;
    private int kind;

    void setRow(int row) {
        this.row = row;
    }

    void setColumn(int column) {
        this.column = column;
    }

    void setIndex(int index) {
        this.index = index;
    }

    void setLeft(int left) {
        this.left = left;
    }

    void setTop(int top) {
        this.top = top;
    }

    void setFlags(int flags) {
        this.flags = flags;
    }

    void setKind(int kind) {
        this.kind = kind;
    }

    /** Copies every value of another item. */
    void copyFrom(GroupItem other) {
        this.row = other.row;
        this.column = other.column;
        this.index = other.index;
        this.left = other.left;
        this.top = other.top;
        this.flags = other.flags;
        this.kind = other.kind;
    }
}
