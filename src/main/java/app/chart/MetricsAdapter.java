/*
 * Adapts an IndexTable2, built over an IndexTable from the worksheet's settings and workbook, to
 * the CellCollector calls. sizeAt, mapSizes and spanSize pass straight through, and the scaled
 * values are derived from those raw sizes.
 */
package app.chart;

/**
 * Wraps IndexTable2 as a CellCollector. scale (pixels per point, as ScaledSeries uses) is read
 * once, when the object is built.
 */
class MetricsAdapter implements CellCollector {
	private double scale = ScreenResolution.getBaseline();
	private IndexTable positionTable;
	private IndexTable2 indexTable;

	MetricsAdapter(Worksheet layout, int index) {
		this.positionTable = new IndexTable(layout.getSettings(), layout.getWorkbook());
		this.indexTable = new IndexTable2(layout, index, this.positionTable);
	}
	@Override
	public double scaledSpan(int start, int end) {
		return this.positionTable.scaled(this.indexTable.spanSize(start, end));
	}
	@Override
	public int sizeAt(int index) {
		return this.indexTable.sizeAt(index);
	}
	@Override
	public void mapSizes(int[] values) {
		this.indexTable.mapSizes(values);
	}
	@Override
	public double scaledSizeAt(int index) {
		// scaledSpan converts through positionTable.scaled, while this method and scaledSpanSize
		// divide by the baseline held in scale, so the two ways need not agree.
		return (double)this.indexTable.sizeAt(index) / this.scale;
	}
	@Override
	public int spanSize(int start, int end) {
		return this.indexTable.spanSize(start, end);
	}
	@Override
	public double scaledSpanSize(int start, int end) {
		return (double)this.indexTable.spanSize(start, end) / this.scale;
	}

}
