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

    /** The comment's author. */
    private String name;
    /** The comment's text with its formatting runs, made on first use. */
    private StyledText text;

    String getName() {
        return name;
    }

    void setName(String author) {
        this.name = author;
    }

    StyledText getText() {
        if (text == null) {
            text = new StyledText(owner.getSheet().getWorkbook(), this);
        }
        return text;
    }

    /** Takes the other comment's shape (its text and format); the cell stays this one's. */
    void copyFrom(CellComment other, ResourceIdMapper mapper) {
        shape.copyFrom(other.shape, mapper);
    }
}
