/*
 * Formula token that names a table, or some of its columns and rows, and turns that into a sheet
 * area reference. The reference is resolved from the token bytes on first use and cached when a
 * cache exists. Most evaluation calls clear the flag and then hand the work to the resolved node.
 * Any part that cannot be resolved yields the REF error value.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class TableRefToken extends BaseToken {
   /**
    * Fields are read up to pos + 13: the ref index at +2, flag bytes at +4 and +5, the table id at
    * +6, and column offsets at +10 and +12.
    */
   public TableRefToken(byte[] bytes, int pos) {
      super(bytes, pos, 14);
   }

   /**
    * Returns ErrorValue.REF in any of these cases: byte 5 has bit 4 or bit 5 set, the ref index is
    * past the ref table, the ref's book is external, the ref spans more than one sheet, or the
    * sheet has no table with the stored id.
    */
   private NodeView resolveReference(CellCalc context) {
      boolean relative = true;
      if ((this.bytes[this.pos + 5] & 255 & 48) != 0) {
         return ErrorValue.REF;
      } else {
         // Unsigned 16-bit index into the workbook's ref table, so it runs from 0 to 65535.
         int refIndex = ByteReader.readUnsignedShort(this.bytes, this.pos + 2) & '\uffff';
         RefTable refTable = context.calcStack.workbook.getRefTable();
         if (refIndex >= refTable.getCount()) {
            return ErrorValue.REF;
         } else {
            ExternalSheetRef ref = refTable.get(refIndex);
            if (context.calcStack.workbook.getExternalBooks().get(ref.bookIndex & '\uffff').isExternal()) {
               return ErrorValue.REF;
            } else if (ref.firstSheet != ref.lastSheet) {
               return ErrorValue.REF;
            } else {
               Table2 table = context.calcStack.workbook.get(ref.firstSheet & '\uffff').getTables().findById(ByteReader.readInt(this.bytes, this.pos + 6));
               if (table == null) {
                  return ErrorValue.REF;
               } else {
                  // Low two bits: number of column offsets that follow the table id.
                  int columnMode = this.bytes[this.pos + 4] & 255 & 3;
                  int firstColumn;
                  int lastColumn;
                  // Mode 0 takes every table column, 1 takes one column at the first offset, and 2
                  // or 3 take the range between the two offsets. With a table first column of 3
                  // and offsets 1 and 2, mode 2 gives columns 4 to 5.
                  if (columnMode > 0) {
                     int firstOffset = ByteReader.readUnsignedShort(this.bytes, this.pos + 10) & '\uffff';
                     // Offsets are checked against the column count, so an offset equal to the
                     // count already fails.
                     if (firstOffset >= table.getColumns().getCount()) {
                        return ErrorValue.REF;
                     }

                     firstColumn = table.getFirstColumn() + firstOffset;
                     if (columnMode > 1) {
                        int lastOffset = '\uffff' & ByteReader.readUnsignedShort(this.bytes, this.pos + 12);
                        if (lastOffset >= table.getColumns().getCount()) {
                           return ErrorValue.REF;
                        }

                        lastColumn = table.getFirstColumn() + lastOffset;
                     } else {
                        lastColumn = firstColumn;
                     }
                  } else {
                     firstColumn = table.getFirstColumn();
                     lastColumn = table.getLastColumn();
                  }

                  // Bits 2-6 select which rows of the table are referenced.
                  int rowMode = (this.bytes[this.pos + 4] & 255) >> 2 & 31;
                  int firstRow;
                  int lastRow;
                  // Only mode 16 keeps relative true, using the row being calculated; every other
                  // mode fixes the rows. For a table on rows 10 to 20 with head and foot regions,
                  // mode 6 gives 10 to 19 and mode 12 gives 11 to 20. The default gives 11 to 19,
                  // or 10 to 19 in an array formula.
                  switch(rowMode) {
                     case 1:
                        firstRow = table.getFirstRow();
                        lastRow = table.getLastRow();
                        relative = false;
                        break;
                     case 2:
                        // A head-only reference fails when the table has no head region.
                        if (!table.isInHeadRegion()) {
                           return ErrorValue.REF;
                        }

                        lastRow = table.getFirstRow();
                        firstRow = lastRow;
                        relative = false;
                        break;
                     case 6:
                        firstRow = table.getFirstRow();
                        lastRow = table.getLastRow();
                        if (table.isInFootRegion()) {
                           --lastRow;
                        }

                        relative = false;
                        break;
                     case 8:
                        // Likewise, a foot-only reference needs a foot row.
                        if (!table.hasFootRow()) {
                           return ErrorValue.REF;
                        }

                        lastRow = table.getLastRow();
                        firstRow = lastRow;
                        relative = false;
                        break;
                     case 12:
                        firstRow = table.getFirstRow();
                        lastRow = table.getLastRow();
                        if (table.isInHeadRegion()) {
                           ++firstRow;
                        }

                        relative = false;
                        break;
                     case 16:
                        lastRow = context.row;
                        firstRow = lastRow;
                        break;
                     default:
                        firstRow = table.getFirstRow();
                        lastRow = table.getLastRow();
                        if (table.isInHeadRegion() && !context.isArrayFormula()) {
                           ++firstRow;
                        }

                        if (table.isInFootRegion()) {
                           --lastRow;
                        }

                        relative = false;
                  }

                  // The relative flag is applied to the two columns only; rows are passed as
                  // computed. The token's bit length goes into the result as well.
                  return new LayerRef(
                     this.getBitLength(),
                     CellRef2.sheetAreaRef(
                        ref, firstRow, CellRef2.applyFlags(firstColumn, relative, false), lastRow, CellRef2.applyFlags(lastColumn, relative, false)
                     )
                  );
               }
            }
         }
      }
   }

   /**
    * Clears the flag before delegating, as every delegating method here does except getParent.
    */
   @Override
   public int sizeOfChecked(CellCalc context, boolean flag) {
      this.setFlag(false);
      return this.getChild(context).sizeOfChecked(context, flag);
   }

   @Override
   public NodeView withIndices(int[] values, CellCalc context) {
      this.setFlag(false);
      return this.getChild(context).withIndices(values, context);
   }

   @Override
   public NodeView withIndicesAndFlag(int[] values, CellCalc context, boolean flag) {
      this.setFlag(false);
      return this.getChild(context).withIndicesAndFlag(values, context, flag);
   }

   @Override
   public void appendTo(StringBuilder builder, FormulaFormatContext formatContext) {
      // Without a format context, a fixed placeholder is written instead of the expression.
      if (formatContext == null) {
         builder.append("[TABLE-NEED-CONTEXT-TO-BUILD-STRING-EXPRESSION]");
      } else {
         Workbook4 book = formatContext.book;
         int sheetIndex = book.getRefTable().getSheetIndex(ByteReader.readUnsignedShort(this.bytes, this.pos + 2) & '\uffff', book.getBookIndex());
         // A sheet index from 0 through the book count lets the context render the token's own
         // bytes from pos to pos + length. A negative or larger index writes #REF!.
         if (sheetIndex >= 0 && sheetIndex <= book.getCount()) {
            byte[] data = this.bytes;
            int start = this.pos;
            formatContext.renderBytes(data, start, start + this.length, builder);
         } else {
            builder.append("#REF!");
         }
      }
   }

   @Override
   public boolean containsRange(CellCalc context, int first, int second, boolean flag) {
      this.setFlag(false);
      return this.getChild(context).containsRange(context, first, second, flag);
   }

   @Override
   public NodeView removeIndices(int[] values, CellCalc context) {
      this.setFlag(false);
      return this.getChild(context).removeIndices(values, context);
   }

   @Override
   public ViewConfig getStyle(CellCalc context, boolean flag) {
      this.setFlag(false);
      return this.getChild(context).getStyle(context, flag);
   }

   @Override
   public NodeView getChild(CellCalc context) {
      // With a cache, the reference is resolved once and reused. A REF error is cached too, since
      // only a null result triggers resolving again. Without a cache, every call resolves anew.
      if (this.cache != null) {
         if (this.cache.result == null) {
            this.cache.result = this.resolveReference(context);
         }

         return this.cache.result;
      } else {
         return this.resolveReference(context);
      }
   }

   @Override
   public boolean canBeUsed(CellCalc context) {
      this.setFlag(false);
      return this.getChild(context).canBeUsed(context);
   }

   @Override
   public boolean isReadOnly(CellCalc context) {
      this.setFlag(false);
      return this.getChild(context).isReadOnly(context);
   }

   @Override
   public int getBitLength() {
      // Bits 2 and 3 of byte 5 decide the length: 4 gives 64, 8 gives 96, and 0 or 12 give 32.
      int alignBits = this.bytes[this.pos + 5] & 255 & 12;
      if (alignBits != 4) {
         return alignBits != 8 ? 32 : 96;
      } else {
         return 64;
      }
   }

   @Override
   public NodeView getParent(CellCalc context) {
      return this.getChild(context).getParent(context);
   }

   @Override
   public boolean isDirty(CellCalc context) {
      this.setFlag(false);
      return this.getChild(context).isDirty(context);
   }

   @Override
   public boolean isClosed() {
      return true;
   }

   /** The table's area is walked by the function it is passed to, as a reference is. */
   @Override
   public boolean isNested() {
      return false;
   }
}
