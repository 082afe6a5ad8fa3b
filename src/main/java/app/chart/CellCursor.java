package app.chart;

/**
 * A cache of resolved cells over a window of a view, walked like a cursor. FilteredCursor asks it
 * first and stores what its delegate resolves; the second group of names are the ones that
 * caller uses.
 */
interface CellCursor {
    CellCursor withContext(ViewConfig context);

    ViewConfig createSegment(CellCalc state, int sourceId);

    void reset();

    void setAt(int i, int j, NodeView t);

    void updateOffset(CellCalc state);

    void setCurrent(NodeView t);

    boolean seekTo(int i);

    boolean seekToDual(int i, int j);

    CellCursor withShift(int i);

    void moveTo(int i, int j);

    boolean next();

    CellCursor withStep(int i);

    NodeView current();

    NodeView getAt(int i, int j);

    /** The row of the current cell. */
    int index();

    /** Moves to index, filling the skipped cells with the default cell. */
    void moveToIndex(int index);

    /** The position of the current cell in the window. */
    int relativeIndex();

    /** The column of the current cell. */
    int offsetIndex();

    /** Fills the rest of the window with the default cell and leaves no current cell. */
    void fillTo();

    default NodeView getCell(int row, int col) { return getAt(row, col); }

    default void putCell(int row, int col, NodeView cell) { setAt(row, col, cell); }

    default void setRange(CellCalc range) { updateOffset(range); }

    default boolean seekRow(int row) { return seekTo(row); }

    default boolean seekCell(int row, int col) { return seekToDual(row, col); }

    default NodeView getCurrent() { return current(); }

    default void setRow(int row) { moveToIndex(row); }

    default void setPosition(int row, int col) { moveTo(row, col); }

    default void clearCurrent() { fillTo(); }

    default CellCursor forRow(int row) { return withShift(row); }

    default CellCursor forColumn(int col) { return withStep(col); }

    default CellCursor forView(ViewConfig view) { return withContext(view); }

    default ViewConfig findView(CellCalc range, int count) { return createSegment(range, count); }

    default void clear() { reset(); }

    default boolean advance() { return next(); }

    default int getRow() { return index(); }

    default int getColumn() { return offsetIndex(); }

    default int getLastRow() { return relativeIndex(); }
}
