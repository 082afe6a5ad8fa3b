/*
 * Answers size and span queries for one worksheet series, taking integer results from the linear
 * indexer and turning them into doubles by dividing by the screen resolution, which is read once
 * at construction.
 */
package app.chart;

/**
 * Two indexers read the same series. The linear one serves raw and normalized indices, and the one
 * built on FixedPointQuantizer(100.0) serves scaledSpan.
 */
class SmoothedSource implements CellCollector {

    private Workbook4 source;
    private double scale;
    private IndexTable2 linearIndexer;
    private FixedPointQuantizer smoother;
    private IndexTable2 smoothedIndexer;

    SmoothedSource(Worksheet worksheet, int series) {
        this.source = worksheet.getSettings();
        this.scale = ScreenResolution.getResolution();
        this.linearIndexer = new IndexTable2(worksheet, series, new IndexTable(this.source, worksheet.getWorkbook()));
        this.smoother = new FixedPointQuantizer(100.0);
        this.smoothedIndexer = new IndexTable2(worksheet, series, this.smoother);
    }

    @Override
    public double scaledSpan(int n, int n2) {
        // Unlike scaledSpanSize, this does not divide by the resolution; the quantizer's toValue
        // converts the span instead.
        return this.smoother.toValue(this.smoothedIndexer.spanSize(n, n2));
    }

    @Override
    public int sizeAt(int n) {
        return this.linearIndexer.sizeAt(n);
    }

    @Override
    public void mapSizes(int[] array) {
        this.linearIndexer.mapSizes(array);
    }

    @Override
    public double scaledSizeAt(int n) {
        // For example, a size of 192 at a resolution of 96 gives 2.0; the division is done in
        // double because scale is a double.
        return this.sizeAt(n) / this.scale;
    }

    @Override
    public int spanSize(int n, int n2) {
        return this.linearIndexer.spanSize(n, n2);
    }

    @Override
    public double scaledSpanSize(int n, int n2) {
        return this.spanSize(n, n2) / this.scale;
    }
}
