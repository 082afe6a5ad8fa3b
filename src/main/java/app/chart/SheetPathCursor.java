package app.chart;

/**
 * The rows of a sheet that a save writes ahead (RowBlockWriter keeps them in a file or in memory
 * until the sheet's turn): open gives the walk over a sheet's stored cells.
 */
class SheetPathCursor extends DirectPathCursor {

    SheetPathCursor(Sheet sheet) {
        super(sheet);
    }

    /** A walk over the cells of sheet. */
    PathCursor open(Sheet sheet) {
        return new SheetPathCursor(sheet);
    }
}
