/*
 * Maps sheet positions to pixel sizes. IndexTable2 keeps sizes in the fixed-point units of a
 * quantizer built with 100.0. The mapper turns those units into values, then Rounding turns the
 * values into pixels for the sheet settings. When the workbook uses half scale, the resolution
 * used by the double-returning methods is halved and integer pixel results are doubled, so both
 * kinds of result agree.
 */
package app.chart;

class ScaledCoordinateMapper implements CellCollector
{
    private Workbook4 colorMap;
    private double scale;
    private boolean halfScale;
    private FixedPointQuantizer cache;
    private IndexTable2 table;
    
    ScaledCoordinateMapper(final Worksheet worksheet_, final int panePosition) {
        this.colorMap = worksheet_.getSettings();
        // halfScale is assigned inside the condition, so both fields are set here from a single
        // call to usesHalfScale.
        this.scale = (this.halfScale = worksheet_.getWorkbook().usesHalfScale()) ? (ScreenResolution.getResolution() / 2.0) : ScreenResolution.getResolution();
        this.cache = new FixedPointQuantizer(100.0);
        this.table = new IndexTable2(worksheet_, panePosition, this.cache);
    }
    
    @Override
    public double scaledSpan(final int sourcePosition, final int panePosition) {
        return this.cache.toValue(this.table.spanSize(sourcePosition, panePosition));
    }
    
    @Override
    public int sizeAt(final int position) {
        // Pixels are computed at half scale and then shifted left, which doubles them.
        return this.halfScale ? (Rounding.toPixels(this.getScaledValue(position), this.colorMap) << 1) : Rounding.toPixels(this.getScaledValue(position), this.colorMap);
    }
    
    @Override
    public void mapSizes(final int[] positionArray) {
        // Entries 1 and 2 are turned from pixels into quantized units, mapped by the table, then
        // turned back. In half scale they are halved first and doubled at the end; the right shift
        // drops the low bit, so 7 is treated as 3. The array needs at least three entries.
        positionArray[1] = this.cache.quantize(Rounding.roundToPixels(this.halfScale ? (positionArray[1] >> 1) : positionArray[1], this.colorMap));
        positionArray[2] = this.cache.quantize(Rounding.roundToPixels(this.halfScale ? (positionArray[2] >> 1) : positionArray[2], this.colorMap));
        this.table.mapSizes(positionArray);
        positionArray[1] = Rounding.toPixels(this.cache.toValue(positionArray[1]), this.colorMap);
        positionArray[2] = Rounding.toPixels(this.cache.toValue(positionArray[2]), this.colorMap);
        if (this.halfScale) {
            positionArray[1] <<= 1;
            positionArray[2] <<= 1;
        }
    }
    
    @Override
    public double scaledSizeAt(final int checkVal) {
        // Dividing by the halved scale equals doubling the pixels, which matches sizeAt.
        return Rounding.toPixels(this.getScaledValue(checkVal), this.colorMap) / this.scale;
    }
    
    @Override
    public int spanSize(final int position_, final int len) {
        final boolean half = this.halfScale;
        // Follows the same doubling rule as sizeAt, but for a span between two positions.
        final double value = this.scaledSpan(position_, len);
        return half ? (Rounding.toPixels(value, this.colorMap) << 1) : Rounding.toPixels(value, this.colorMap);
    }
    
    public double getScaledValue(final int length) {
        return this.cache.toValue(this.table.sizeAt(length));
    }
    
    @Override
    public double scaledSpanSize(final int r1, final int r2) {
        // Divides by scale, which is halved in half scale, so the result matches the doubled
        // pixels that spanSize returns.
        return Rounding.toPixels(this.scaledSpan(r1, r2), this.colorMap) / this.scale;
    }
}
