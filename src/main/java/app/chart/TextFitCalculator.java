/*
 * Counts how many units, characters or copies of a string still fit into a fixed total width after
 * some text. The constructor builds one measuring segment per style in the book's style pool,
 * reuses the default font's segment where fonts match, leaves hidden styles null, and records each
 * style's unit width as a multiplier. setSegment picks the style that the count methods use, and
 * setScale and setTotalWidth change the inputs they measure with.
 */
package app.chart;

class TextFitCalculator extends BaseMeasurer {
   /**
    * Index into segments used by every count method; it stays 0 until setSegment is called.
    */
   private int cellIndex;
   private MeasureSegment[] segments;
   private double totalWidth;
   private double scale = 1.0;
   private double refWidth;
   /**
    * Width of one unit for each style: in measured units when scaled, and as a ratio to the main
    * font's unit otherwise.
    */
   private double[] multipliers;
   private MeasureSegment refSegment;
   private boolean useRounding = false;

   public TextFitCalculator(Workbook3 context, boolean scaled, boolean useRounding) {
      this.useRounding = useRounding;
      Annotation2 main = context.getDefaultStyle().getFont();
      this.refSegment = new MeasureSegment(main.getFontName(), main.getFontSize(), main.getFontStyle(), true, null);
      double mainWidth = this.measureWidth(this.refSegment);
      java.util.ArrayList<TableStyleElement> options = context.getBook().getStylePool();
      this.segments = new MeasureSegment[options.size()];
      this.multipliers = new double[this.segments.length];
      // Slot 0 is the default style, so it uses the reference segment unless that style is hidden.
      if (context.getDefaultStyle().isHidden()) {
         this.segments[0] = null;
      } else {
         this.segments[0] = this.refSegment;
      }

      // Both branches give the same measured total of 12 main-font units: with a main width of 7,
      // scaled mode stores 84 with refWidth 1, and the other mode stores 12 with refWidth 7.
      double totalWidth = 12.0;
      if (scaled) {
         this.multipliers[0] = mainWidth;
         this.refWidth = 1.0;
         totalWidth = 12.0 * mainWidth;
      } else {
         this.multipliers[0] = 1.0;
         this.refWidth = mainWidth;
      }

      this.totalWidth = totalWidth;

      for (int i = 1; i < this.multipliers.length; i++) {
         TableStyleElement border = options.get(i);
         // Null or hidden styles get a null segment, and the count methods answer those with fixed
         // counts instead of measuring.
         if (border != null && !border.isHidden()) {
            Annotation2 ann = border.getCellFont();
            // Styles sharing the main font reuse the reference segment
            if (ann != null && !this.refSegment.matches(ann.getFontName(), ann.getFontSize(), ann.getFontStyle())) {
               this.segments[i] = new MeasureSegment(ann.getFontName(), ann.getFontSize(), ann.getFontStyle(), false, this.refSegment);
               if (scaled) {
                  this.multipliers[i] = this.measureWidth(this.segments[i]);
               } else {
                  this.multipliers[i] = this.measureWidth(this.segments[i]) / mainWidth;
               }
            } else {
               this.segments[i] = this.refSegment;
               if (scaled) {
                  this.multipliers[i] = mainWidth;
               } else {
                  this.multipliers[i] = 1.0;
               }
            }
         } else {
            this.segments[i] = null;
         }
      }
   }

   @Override
   protected int countFitting(String text) {
      MeasureSegment segment = this.segments[this.cellIndex];
      if (segment == null) {
         return 11;
      } else {
         // With rounding, the unit width is measured again at the current scale; without it, the
         // precomputed multiplier is used, and setScale does not change that value.
         double multiplier = this.useRounding ? segment.measureUnit(this.useRounding, this.scale) / this.refWidth : this.multipliers[this.cellIndex];
         double textWidth = text != null && !text.equals("") ? segment.measureText(text, this.useRounding, this.scale) / this.refWidth : 0.0;
         // In the unscaled mode with a main width of 7 and a style on the main font, text
         // measuring 21 gives 21 / 7 = 3 units, so (12 - 3) / 1 = 9 fit. Text wider than the total
         // gives a negative count, and the int cast truncates toward zero.
         return (int)((this.totalWidth - textWidth) / multiplier);
      }
   }

   @Override
   public int countFittingChar(String text, char ch) {
      MeasureSegment segment = this.segments[this.cellIndex];
      if (segment == null) {
         return 1;
      } else {
         // Works in measured units: the total is converted back with refWidth, and the text and
         // the character are measured directly, without the multipliers.
         double remainingWidth = this.totalWidth * this.refWidth;
         double usedWidth = text != null && !text.equals("") ? segment.measureText(text, this.useRounding, this.scale) : 0.0;
         return (int)((remainingWidth - usedWidth) / segment.measureChar(ch, this.useRounding, this.scale));
      }
   }

   /**
    * Like countFittingChar, but it divides by the measured width of the whole fill string, so the
    * result counts copies of fill.
    */
   @Override
   public int countFittingString(String text, String fill) {
      MeasureSegment segment = this.segments[this.cellIndex];
      if (segment == null) {
         return 1;
      } else {
         double remainingWidth = this.totalWidth * this.refWidth;
         double usedWidth = text != null && !text.equals("") ? segment.measureText(text, this.useRounding, this.scale) : 0.0;
         return (int)((remainingWidth - usedWidth) / segment.measureText(fill, this.useRounding, this.scale));
      }
   }

   /**
    * The scale is used by every measuring call in the count methods; the constructor measured its
    * multipliers without it.
    */
   public void setScale(double scale) {
      this.scale = scale;
   }

   // Out-of-range indexes fall back to the first segment
   public void setSegment(int index) {
      this.cellIndex = index > -1 && index < this.segments.length ? index : 0;
   }

   /**
    * The new width is read in the same units as the constructor's value: measured units when
    * scaled, main-font units otherwise.
    */
   public void setTotalWidth(double width) {
      this.totalWidth = width;
   }
}
