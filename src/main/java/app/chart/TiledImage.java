/*
 * Block over a source view of a fixed column count. Columns below start pass through to the
 * source, and later columns yield the NA error value. Flat indexes and anchors use the count as
 * row width.
 */
package app.chart;

abstract class TiledImage extends SizedBlock {
   protected int offsetX;
   protected int offsetY;

   public TiledImage(ViewConfig source, int count) {
      super(source, count, false);
   }

   @Override
   public NodeView getCellAt(int row, int column) {
      NodeView value;
      if (column < this.start) {
         value = this.source.getCellAt(row, column);
      } else {
         value = ErrorValue.NA;
      }

      return value;
   }

   /**
    * A flat index is split by the count. For example, with a count of 4, index 9 gives row 2,
    * column 1.
    */
   @Override
   public boolean hasIndex(int index) {
      int columns = this.getSpan();
      int row = index / columns;
      int column = index % columns;
      return this.containsPoint(row, column);
   }

   @Override
   public ViewConfig withIndex(int index) {
      ViewConfig sourceRow = this.source.withIndex(index);
      return ArrayEvaluator.resize(sourceRow, this.count);
   }

   @Override
   public int getOffset() {
      return this.size;
   }

   @Override
   public ViewConfig withOffset(int index) {
      ViewConfig result;
      if (index < this.start) {
         result = this.source.withOffset(index);
      } else {
         result = new FixedSizeMatrix(ErrorValue.NA, this.source.getMode(), this.source.getOffset(), 1);
      }

      return result;
   }

   @Override
   public int getSpan() {
      return this.count;
   }

   /**
    * The anchor is the row position times the count plus lastIndex. For example, position 2, count
    * 4 and lastIndex 1 give 9.
    */
   @Override
   public int getAnchor() {
      return this.position * this.count + this.lastIndex;
   }
}
