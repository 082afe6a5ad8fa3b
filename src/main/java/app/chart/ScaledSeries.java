/*
 * Answers size questions about series samples in two units. LevelQuantizer rounds each sample
 * against the workbook settings and doubles it when the sheet says so. The scaled methods divide
 * those whole units by the screen baseline, read once at construction. Span methods sum over an
 * index range through the series with the chosen quantizer, while scaledSpan sums with a
 * fixed-point quantizer built with 100 and divides the total by 100.
 */
package app.chart;

class ScaledSeries implements CellCollector {
   private Workbook4 scale;
   private ValueCurve series;
   private Quantizer quantizer;
   private double baseline;
   private Quantizer percent;

   // Rounds a sample to whole units, doubled when the sheet asks for it.
   private class LevelQuantizer implements Quantizer {
      private Workbook4 scale;
      private Sheet options;

      LevelQuantizer(Workbook4 scale, Sheet options) {
         this.scale = scale;
         this.options = options;
      }

      @Override
      public int quantize(double value) {
         // The left shift doubles the rounded value, e.g. 7 becomes 14.
         return this.options.isDoubled() ? Rounding.round(value, this.scale) << 1 : Rounding.round(value, this.scale);
      }
   }

   ScaledSeries(Worksheet workbook) {
      this.scale = workbook.getSettings();
      this.series = workbook.getColumns();
      this.quantizer = new LevelQuantizer(this.scale, workbook.getWorkbook());
      this.baseline = ScreenResolution.getBaseline();
      this.percent = new FixedPointQuantizer(100.0D);
   }

   @Override
   public double scaledSpan(int start, int end) {
      return this.series.getSumOverRange(start, end, this.percent) / 100.0D;
   }

   @Override
   public int sizeAt(int index) {
      return this.quantizer.quantize(this.series.getSampleAt(index));
   }

   @Override
   public void mapSizes(int[] offsets) {
      // The series receives the offsets array together with the level quantizer, so offsets use
      // the same units as sizeAt.
      this.series.locateOffset(offsets, this.quantizer);
   }

   @Override
   public double scaledSizeAt(int index) {
      // Same rounded size as sizeAt, divided by the baseline.
      return (double)this.quantizer.quantize(this.series.getSampleAt(index)) / this.baseline;
   }

   @Override
   public int spanSize(int start, int end) {
      return this.series.getSumOverRange(start, end, this.quantizer);
   }

   @Override
   public double scaledSpanSize(int start, int end) {
      return (double)this.series.getSumOverRange(start, end, this.quantizer) / this.baseline;
   }
}
