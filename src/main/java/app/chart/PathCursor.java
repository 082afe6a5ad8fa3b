package app.chart;

/**
 * A walk over the stored cells of a sheet, row by row (RowBlockWriter writes the rows it
 * gives): nextNode steps to the next row, nextChunk to the next cell of that row (null at the
 * row's end), and getTile gives the current cell as a cell view.
 */
interface PathCursor {
    FrameView nextNode();

    CellAddress nextChunk();

    Cell2 getTile();
}
