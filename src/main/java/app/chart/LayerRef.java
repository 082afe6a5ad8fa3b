package app.chart;

/**
 * A reference in an evaluation tree (depth 8): the cell or area ref with the operand class it is
 * read in (32 reference, 64 value, 96 array). A reference evaluates to itself.
 */
public class LayerRef extends AbstractType {
    private int flags;
    private CellRef2 range;
    private CellRef2 ref;
    private Object sheet;

    LayerRef(int flags, CellRef2 ref) {
        this.flags = flags;
        this.ref = ref;
    }

    LayerRef() {
    }

    /** The value of the reference's first cell. */
    NodeView getCell(CellCalc context) {
        return cellValue(context, ref.getRow(), ref.getColumnIndex());
    }

    /** The value of the cell offsets[0] rows and offsets[1] columns from the reference's first cell. */
    NodeView getCellAt(int[] offsets, CellCalc context, boolean flag) {
        return cellValue(context, ref.getRow() + offsets[0], ref.getColumnIndex() + offsets[1]);
    }

    /** The cell indices[0] columns and indices[1] rows from the first cell (the lookups' order). */
    @Override
    public NodeView withIndicesAndFlag(int[] indices, CellCalc context, boolean flag) {
        return getCellAt(new int[] {indices[1], indices[0]}, context, flag);
    }

    /** A cell of the reference's sheet: the calculation's own sheet when the reference names none. */
    private NodeView cellValue(CellCalc calc, int row, int column) {
        return ArgEvaluator.evaluate(sheetCells(calc), row, column, true, calc);
    }

    private Worksheet sheetCells(CellCalc calc) {
        ExternalSheetRef entry = ref.resolveSheet(calc);
        return entry == null ? calc.cells : calc.getSheets().get(entry.firstSheet & 0xffff).getCells();
    }

    /**
     * The reference's cells as a view over its sheet's stored cells: an area as a RunIterator,
     * one column as its column cursor (RangeCursor), one row as its row cursor. The view's
     * formula cells calculate on their own sheet (a copy of the calculation standing on it).
     */
    @Override
    public ViewConfig getStyle(CellCalc context, boolean inherited) {
        if (spansSheets(context)) {
            // a range of sheets (S1:S3!A1:B2): walked sheet by sheet, each cell read on its sheet
            return new CellRangeIterator(CellRef2.sheetAreaRef(ref.resolveSheet(context), ref.getRow(),
                    ref.getColumnIndex(), ref.getLastRow(), ref.getLastColumnIndex()));
        }
        Worksheet cells = sheetCells(context);
        if (cells != context.cells) {
            context = new CellCalc(context);
            context.setCell(cells.getWorkbook());
        }
        RunIterator area = new RunIterator(context, cells.getCells(), ref.getRow(), ref.getColumnIndex(),
                ref.getLastRow(), ref.getLastColumnIndex());
        return ref.getColumnIndex() == ref.getLastColumnIndex() ? area.withOffset(0)
                : ref.getRow() == ref.getLastRow() ? area.withIndex(0) : area;
    }

    /** A reference stands for its cells, not for one value. */
    @Override
    public boolean isNested() {
        return false;
    }

    /** A single cell's value; an area, or a cell over a range of sheets, has none (#VALUE!). */
    @Override
    public NodeView getParent(CellCalc context) {
        return ref.isSingleCell() && !spansSheets(context) ? getCell(context) : ErrorValue.VALUE;
    }

    /** The reference's sheet entry covers more than one sheet. */
    private boolean spansSheets(CellCalc context) {
        ExternalSheetRef entry = ref.resolveSheet(context);
        return entry != null && entry.firstSheet != entry.lastSheet;
    }

    int getFlags() {
        return flags;
    }

    /** The referenced cells (the ref the node was made with, unless a range was set). */
    CellRef2 getRange() {
        return range != null ? range : ref;
    }

    CellRef2 getRef() {
        return ref;
    }

    Object getSheet() {
        return sheet;
    }

    /** The reference's sheet entry names another book (not loaded) or sheets the book lacks. */
    boolean isInvalid(CellCalc context) {
        ExternalSheetRef entry = ref.resolveSheet(context);
        return entry != null && ((entry.bookIndex & 0xffff) != context.getSheets().getSelfBookIndex()
                || (entry.firstSheet & 0xffff) >= context.getSheets().getCount()
                || (entry.lastSheet & 0xffff) >= context.getSheets().getCount());
    }

    /**
     * The given sheet entry names a sheet its own book lacks. Another book is not invalid here: the
     * caller evaluates it through the reference instead.
     */
    boolean isSheetInvalid(ExternalSheetRef entry, CellCalc context) {
        return (entry.bookIndex & 0xffff) == context.getSheets().getSelfBookIndex()
                && (entry.firstSheet & 0xffff) >= context.getSheets().getCount();
    }

    CellRef2 reference() {
        return getRange();
    }

    @Override
    public byte typeId() {
        return (byte) (flags | (ref.isSingleCell() ? 0x24 : 0x25));
    }

    @Override
    public int getDepth() {
        return 8;
    }

    @Override
    public int getBitLength() {
        return flags;
    }

    @Override
    public Object getData() {
        return ref;
    }

    @Override
    public NodeView getChild(CellCalc context) {
        return this;
    }

    @Override
    public void appendTo(StringBuilder sb, FormulaFormatContext formatContext) {
        ref.appendRef(sb, formatContext);
    }
}
