package app.chart;

/**
 * A comment on one cell of a sheet: its cell and the shape that shows it.
 */
class CellComment {

    private final CommentList owner;
    private int row;
    private int column;
    private final ShapeNode shape;

    CellComment(CommentList owner, int row, int column) {
        this.owner = owner;
        this.row = row;
        this.column = column;
        this.shape = new ShapeNode(owner.getSheet().getShapeList(), this);
    }

    CommentList getOwner() {
        return owner;
    }

    int getRow() {
        return row;
    }

    void setRow(int row) {
        this.row = row;
    }

    int getColumn() {
        return column;
    }

    void setColumn(int column) {
        this.column = column;
    }

    ShapeNode getShape() {
        return shape;
    }

    /** Takes the other comment's shape (its text and format); the cell stays this one's. */
    void copyFrom(CellComment other, ResourceIdMapper mapper) {
        shape.copyFrom(other.shape, mapper);
    }
}
