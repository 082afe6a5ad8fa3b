package app.chart;

class CellRangeList extends RowListBase {

	CellRangeList(LinesEvent sheetRow) {
		super(sheetRow);
	}

	@Override
	public CellRef createRowView(int i) {
		FrameEntry entry = new FrameEntry();
		this.row.cellLocator.locate(i, entry, 0x07);
		return new CellRef(this.row, i);
	}

	@Override
	public CellRef createRowViewOrNull(int indexId, boolean exact,
			boolean unmodifiable) {
		return this.createRowViewAt(indexId, -1, exact, unmodifiable);
	}

	/**
	 * Rows are not held by this list: the count is -1, rowAt gives null, and clearing or removing
	 * does nothing.
	 */
	@Override
	public void clearRows() {
	}

	@Override
	public int rowCount() {
		return -1;
	}

	@Override
	public CellRef rowAt(int index) {
		return null;
	}

	@Override
	public void removeRow(int index) {
	}
}
