package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

/** A row's cell store that keeps each cell object it hands out in a map by column. */
class MapCellStore extends RowListBase {

    private final HashMap<Integer, Cell2> byColumn = new HashMap<>();
    private final ArrayList<Cell2> cells = new ArrayList<>();

    MapCellStore(LinesEvent row) {
        super(row);
    }

    private Cell2 hold(Cell2 cell) {
        if (cell != null && byColumn.putIfAbsent(cell.getColumn(), cell) == null) {
            cells.add(cell);
        }
        return cell == null ? null : byColumn.get(cell.getColumn());
    }

    @Override
    Cell2 lookup(int column) {
        return byColumn.get(column);
    }

    @Override
    public Cell2 createRowView(int position) {
        Cell2 held = byColumn.get(row.view.getKeyAt(position));
        return held != null ? held : hold(new Cell2(row, position));
    }

    @Override
    public Cell2 createRowViewOrNull(int column, boolean exact, boolean unmodifiable) {
        return hold(createRowViewAt(column, -1, exact, unmodifiable));
    }

    @Override
    public void clearRows() {
        byColumn.clear();
        cells.clear();
    }

    @Override
    public int rowCount() {
        return cells.size();
    }

    @Override
    public Cell2 rowAt(int index) {
        return cells.get(index);
    }

    @Override
    public void removeRow(int index) {
        byColumn.remove(cells.remove(index).getColumn());
    }
}
