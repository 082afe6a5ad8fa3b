package app.chart;

abstract class TiledImage extends SizedBlock {
   protected int offsetX;
   protected int offsetY;

   public TiledImage(ViewConfig source, int count) {
      super(source, count, false);
   }

   @Override
   public Node valueAt(int row, int column) {
      Node value;
      if (column < this.sourceColumns) {
         value = this.source.valueAt(row, column);
      } else {
         value = CommonNodes.EMPTY;
      }

      return value;
   }

   @Override
   public boolean hasValueAtIndex(int index) {
      int columns = this.source.getColumnCount();
      int row = index / columns;
      int column = index % columns;
      return this.hasValue(row, column);
   }

   @Override
   public ViewConfig row(int index) {
      ViewConfig sourceRow = this.source.row(index);
      ViewConfig resized = ArrayEvaluator.resize(sourceRow, this.columnCount);
      return resized;
   }

   @Override
   public int getRowCount() {
      return this.rowCount;
   }

   @Override
   public ViewConfig column(int index) {
      ViewConfig result;
      if (index < this.sourceColumns) {
         result = this.source.column(index);
      } else {
         result = new FixedSizeMatrix(CommonNodes.EMPTY, this.source.getContext(), this.source.getRowCount(), 1);
      }

      return result;
   }

   @Override
   public int getColumnCount() {
      return this.columnCount;
   }

   @Override
   public int getPosition() {
      return this.cursorRow * this.columnCount + this.cursorColumn;
   }
}
