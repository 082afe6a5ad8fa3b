/*
 * Supplies Cell2 views over one sheet row, built on request, while this list keeps no rows of its
 * own: rowCount reports -1, rowAt gives null, and clearRows and removeRow change nothing.
 */
package app.chart;

class CellRangeList extends RowListBase {

	CellRangeList(LinesEvent sheetRow) {
		super(sheetRow);
	}

	@Override
	public Cell2 createRowView(int i) {
		FrameEntry entry = new FrameEntry();
		this.row.view.getEntry(i, entry);
		return new Cell2(this.row, i);
	}

	@Override
	public Cell2 createRowViewOrNull(int indexId, boolean exact,
			boolean unmodifiable) {
		// Passes -1 as the second argument to createRowViewAt, the shared lookup this delegates
		// to.
		return this.createRowViewAt(indexId, -1, exact, unmodifiable);
	}

	@Override
	public void clearRows() {
	}

	@Override
	public int rowCount() {
		return -1;
	}

	@Override
	public Cell2 rowAt(int index) {
		return null;
	}

	@Override
	public void removeRow(int index) {
	}
}
