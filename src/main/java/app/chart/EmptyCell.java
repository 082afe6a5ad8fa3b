package app.chart;

/**
 * The value of a blank cell or a missing argument (depth 10, token 22): ISBLANK is true for it,
 * it has no data and prints as nothing.
 */
class EmptyCell extends AbstractType {
    static final EmptyCell INSTANCE = new EmptyCell();
    static final EmptyCell BLANK = INSTANCE;

    private EmptyCell() {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public byte typeId() {
        return 22;
    }

    @Override
    public int getDepth() {
        return 10;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void appendTo(StringBuilder sb, FormulaFormatContext formatContext) {
    }

    /** A blank reads as empty text. */
    @Override
    public TextValue getOwner(CellCalc context) {
        return TextValue.EMPTY;
    }

    /** A blank as a truth value is FALSE. */
    @Override
    public BoolExpression getHandle(CellCalc context) {
        return BoolExpression.FALSE;
    }
}
