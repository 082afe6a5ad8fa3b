package app.chart;

import app.chart.common.util.ByteReader;

class TableRefToken extends BaseToken {
   public TableRefToken(byte[] bytes, int pos) {
      super(bytes, pos, 14);
   }

   private NodeView resolveReference(CellCalc context) {
      boolean relative = true;
      if ((this.bytes[this.pos + 5] & 255 & 48) != 0) {
         return ErrorValue.INVALID;
      } else {
         int refIndex = ByteReader.readUnsignedShort(this.bytes, this.pos + 2) & '\uffff';
         RefTable refTable = context.calcStack.workbook.getRefTable();
         if (refIndex >= refTable.getCount()) {
            return ErrorValue.INVALID;
         } else {
            RefEntry ref = refTable.get(refIndex);
            if (!context.calcStack.workbook.getSheets().get(ref.sheetRef & '\uffff').isVisible()) {
               return ErrorValue.INVALID;
            } else if (ref.firstSheet != ref.lastSheet) {
               return ErrorValue.INVALID;
            } else {
               Table2 table = context.calcStack.workbook.get(ref.firstSheet & '\uffff').getTables().get(ByteReader.readInt(this.bytes, this.pos + 6));
               if (table == null) {
                  return ErrorValue.INVALID;
               } else {
                  // Low two bits: number of column offsets that follow the table id.
                  int columnMode = this.bytes[this.pos + 4] & 255 & 3;
                  int firstColumn;
                  int lastColumn;
                  if (columnMode > 0) {
                     int firstOffset = ByteReader.readUnsignedShort(this.bytes, this.pos + 10) & '\uffff';
                     if (firstOffset >= table.getColumns().getCount()) {
                        return ErrorValue.INVALID;
                     }

                     firstColumn = table.getFirstColumn() + firstOffset;
                     if (columnMode > 1) {
                        int lastOffset = '\uffff' & ByteReader.readUnsignedShort(this.bytes, this.pos + 12);
                        if (lastOffset >= table.getColumns().getCount()) {
                           return ErrorValue.INVALID;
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
                  switch(rowMode) {
                     case 1:
                        firstRow = table.getFirstRow();
                        lastRow = table.getLastRow();
                        relative = false;
                        break;
                     case 2:
                        if (!table.isInHeadRegion()) {
                           return ErrorValue.INVALID;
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
                        if (!table.hasFootRow()) {
                           return ErrorValue.INVALID;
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
                        lastRow = context.cellRow;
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

                  return new LayerRef(
                     this.getAlignment(),
                     CellRef2.ofArea(
                        ref, firstRow, CellRef2.ofIndex(firstColumn, relative, false), lastRow, CellRef2.ofIndex(lastColumn, relative, false)
                     )
                  );
               }
            }
         }
      }
   }

   @Override
   public int evaluateInt(CellCalc context, boolean flag) {
      this.setFlag(false);
      return this.dereference(context).evaluateInt(context, flag);
   }

   @Override
   public NodeView evaluateWithArray(int[] values, CellCalc context) {
      this.setFlag(false);
      return this.dereference(context).evaluateWithArray(values, context);
   }

   @Override
   public NodeView evaluateWithArrayFlag(int[] values, CellCalc context, boolean flag) {
      this.setFlag(false);
      return this.dereference(context).evaluateWithArrayFlag(values, context, flag);
   }

   @Override
   public void appendTo(StringBuilder builder, FormulaFormatContext formatContext) {
      if (formatContext == null) {
         builder.append("[TABLE-NEED-CONTEXT-TO-BUILD-STRING-EXPRESSION]");
      } else {
         Workbook4 book = formatContext.book;
         int sheetIndex = book.getRefTable().indexOf(ByteReader.readUnsignedShort(this.bytes, this.pos + 2) & '\uffff', book.getWorkbookName());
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
   public boolean testRange(CellCalc context, int first, int second, boolean flag) {
      this.setFlag(false);
      return this.dereference(context).testRange(context, first, second, flag);
   }

   @Override
   public NodeView evaluateBlock(int[] values, CellCalc context) {
      this.setFlag(false);
      return this.dereference(context).evaluateBlock(values, context);
   }

   @Override
   public ViewConfig dereferenceWithFlag(CellCalc context, boolean flag) {
      this.setFlag(false);
      return this.dereference(context).dereferenceWithFlag(context, flag);
   }

   @Override
   public NodeView dereference(CellCalc context) {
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
   public boolean isSatisfied(CellCalc context) {
      this.setFlag(false);
      return this.dereference(context).isSatisfied(context);
   }

   @Override
   public boolean isBlank(CellCalc context) {
      this.setFlag(false);
      return this.dereference(context).isBlank(context);
   }

   @Override
   public int getAlignment() {
      int alignBits = this.bytes[this.pos + 5] & 255 & 12;
      if (alignBits != 4) {
         return alignBits != 8 ? 32 : 96;
      } else {
         return 64;
      }
   }

   @Override
   public NodeView dereferenceCopy(CellCalc context) {
      return this.dereference(context).dereferenceCopy(context);
   }

   @Override
   public boolean isNumeric(CellCalc context) {
      this.setFlag(false);
      return this.dereference(context).isNumeric(context);
   }

   @Override
   public boolean isReference() {
      return true;
   }
}
