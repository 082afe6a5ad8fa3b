package app.chart;

/**
 * The sheet's GETPIVOTDATA lookups (FormulaFunctions3): the value of a data field of the pivot
 * table that holds the referenced cell. No pivot table of the slice gives its data by field and
 * item, so every lookup answers as for a cell outside any pivot table: #REF!.
 */
class PivotFunctions {
    /** GETPIVOTDATA(dataField, cell at row and column, field/item pairs in args from 2 on). */
    NodeView invoke(int row, int column, String dataField, NodeView[] args, CellCalc calc) {
        return ErrorValue.REF;
    }
}
