/*
 * Abstract base for list-separator formula types, with fixed metadata: bit length and sizeOf both
 * 96, depth 5, type id 32, not nested and always present. Separators come from the format context,
 * with defaults when there is none.
 */
package app.chart;

abstract class ListSeparatorFormat extends AbstractType {
   protected char getColumnSeparator(FormulaFormatContext context) {
      // A null context gives ';' (59).
      return context == null ? 59 : context.columnSeparator;
   }

   @Override
   public int getBitLength() {
      return 96;
   }

   @Override
   public int getDepth() {
      return 5;
   }

   @Override
   public boolean isNested() {
      return false;
   }

   @Override
   public boolean isPresent(CellCalc calc) {
      return true;
   }

   protected char getRowSeparator(FormulaFormatContext context) {
      // A null context gives ',' (44).
      return context == null ? 44 : context.rowSeparator;
   }

   @Override
   public int sizeOf(CellCalc calc) {
      return 96;
   }

   @Override
   public byte typeId() {
      return 32;
   }

   abstract NodeView[] getSheets(int index);

   abstract int getMaxColumns();

   abstract int getStyleCount();
}
