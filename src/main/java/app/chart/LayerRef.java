package app.chart;

public class LayerRef {
    private Object flags;
    private CellRef2 range;
    private CellRef2 ref;
    private Object sheet;

    LayerRef(int a0, CellRef2 a1) {
    }

    LayerRef() {
    }

    NodeView getCell(CellCalc a0) {
        return null;
    }

    NodeView getCellAt(int[] a0, CellCalc a1, boolean a2) {
        return null;
    }

    Object getFlags() {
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

    ViewConfig getStyle(CellCalc a0, boolean a1) {
        return null;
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
}
