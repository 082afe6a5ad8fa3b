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

    LayerRef(int a0, CellRef2 a1) {
        this.flags = a0;
        this.ref = a1;
    }

    LayerRef() {
    }

    NodeView getCell(CellCalc a0) {
        return null;
    }

    NodeView getCellAt(int[] a0, CellCalc a1, boolean a2) {
        return null;
    }

    int getFlags() {
        return flags;
    }

    CellRef2 getRange() {
        return range;
    }

    CellRef2 getRef() {
        return ref;
    }

    Object getSheet() {
        return sheet;
    }

    boolean isInvalid(CellCalc a0) {
        return false;
    }

    boolean isSheetInvalid(CellRef a0, CellCalc a1) {
        return false;
    }

    CellRef2 reference() {
        return null;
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
