/*
 * Walks the non-blank cells of a block of a CellStore spanning absolute rows baseOffset..lastIndex
 * and columns minColumn..maxColumn, reporting positions relative to the block's top-left corner.
 * The constructor maps those rows onto stored row positions startRow..endRow, and computeBounds,
 * run lazily by the bound getters, narrows rows and columns to the used cells and sets cached.
 * reset places the walk, isVisible steps it through advanceToMatch and seekNext, containsPoint
 * jumps it, and getPadding, getHeight, getAnchor and getCurrent read the cell it stands on. A
 * block whose bounds shrink to one cell keeps that cell's value and is walked without a row scan.
 */
package app.chart;

class RunIterator extends StyleMatcher {
   /**
    * Relative row of the cell the walk stands on; -1 until the walk is placed.
    */
   private int lineStart;
   /**
    * That cell's column relative to minColumn; -1 until the walk is placed.
    */
   private int runEnd;
   /**
    * True once the bounds are exact, either after computeBounds or because no stored row fell in
    * the range.
    */
   private boolean cached;
   private CellStore layout;
   /**
    * Absolute row number that relative row 0 maps to.
    */
   private int baseOffset;
   private short minColumn;
   /**
    * Last absolute row of the block.
    */
   private int lastIndex;
   private short maxColumn;
   /**
    * Stored row positions in the layout rather than row numbers; computeBounds moves them onto the
    * first and last rows that hold a match.
    */
   private int startRow;
   private int endRow;
   /**
    * Relative first and last rows; -1 for an empty block.
    */
   private int firstRow;
   private int lastRow;
   /**
    * Absolute first and last used columns, which stay the full column range until bounds are
    * computed.
    */
   private int firstCol;
   private int lastCol;
   /**
    * Cell that cursor2 currently stands on.
    */
   private CellAddress currentKey;
   /**
    * Value of the current cell, or of the only cell of a one-cell block; null tells getCurrent to
    * evaluate it.
    */
   private NodeView cachedBrush;
   /**
    * Stored row position of the walk; isVisible treats a negative value as the one-cell walk set
    * by reset and a value above endRow as the end.
    */
   private int rowCursor;
   /**
    * Entry scan over the current row between the active column bounds.
    */
   private EntryScan cursor2;

   /**
    * Takes over the range, the bounds and any cached value, but leaves the walk unplaced with
    * lineStart and runEnd at -1; a null book keeps the other iterator's book.
    */
   private RunIterator(RunIterator other, CellCalc book) {
      super(book == null ? other.book : book, other.style);
      this.lineStart = -1;
      this.runEnd = -1;
      this.cached = false;
      this.layout = other.layout;
      this.baseOffset = other.baseOffset;
      this.minColumn = other.minColumn;
      this.lastIndex = other.lastIndex;
      this.maxColumn = other.maxColumn;
      this.cached = other.cached;
      this.startRow = other.startRow;
      this.endRow = other.endRow;
      this.firstRow = other.firstRow;
      this.lastRow = other.lastRow;
      this.firstCol = other.firstCol;
      this.lastCol = other.lastCol;
      this.currentKey = other.currentKey;
      this.cachedBrush = other.cachedBrush;
      this.rowCursor = other.rowCursor;
   }

   /**
    * Column bounds start at the full minColumn..maxColumn range until computeBounds narrows them.
    */
   public RunIterator(CellCalc book, CellStore layout, int baseOffset, int minColumn, int lastIndex, int maxColumn) {
      super(book, false);
      this.lineStart = -1;
      this.runEnd = -1;
      this.cached = false;
      this.layout = layout;
      this.baseOffset = baseOffset;
      this.minColumn = (short)minColumn;
      this.lastIndex = lastIndex;
      this.maxColumn = (short)maxColumn;
      this.firstCol = this.minColumn;
      this.lastCol = this.maxColumn;
      // a negative index encodes the insertion point of a missing row
      this.startRow = layout.indexOfRow(baseOffset);
      if (this.startRow < 0) {
         this.startRow = -this.startRow - 1;
      }

      // A missing end row maps to the stored row before its insertion point: with rows stored at
      // 2, 5 and 9 and lastIndex 8, indexOfRow gives -3 and endRow becomes 1, the row numbered 5.
      this.endRow = layout.indexOfRow(lastIndex);
      if (this.endRow < 0) {
         this.endRow = -this.endRow - 2;
      }

      // No stored row lies in the range, so the block is marked empty and exact; rowCursor stays
      // 0, above endRow -1, so isVisible yields nothing.
      if (this.endRow < this.startRow) {
         this.cached = true;
         this.startRow = -1;
         this.endRow = -1;
         this.firstRow = -1;
         this.lastRow = -1;
      } else {
         // Until computeBounds runs, firstRow and lastRow are the first and last stored rows made
         // relative, a loose bound that getCellAt can already use.
         Index first = layout.rowAt(this.startRow, false);
         this.firstRow = first.getRowNumber() - this.baseOffset;
         if (this.endRow > this.startRow) {
            Index last = layout.rowAt(this.endRow, false);
            this.lastRow = last.getRowNumber() - this.baseOffset;
         } else {
            this.lastRow = this.firstRow;
            // With one stored row, its scan is opened at once over the full column range.
            this.cursor2 = first.iterator(minColumn, maxColumn);
         }

         this.rowCursor = this.startRow - 1;
      }
   }

   /**
    * Shrinks the block to the tightest rectangle of non-blank cells among stored rows
    * startRow..endRow. It moves startRow and endRow onto the first and last rows that hold a
    * match, makes firstRow and lastRow relative, and marks the bounds exact.
    */
   private void computeBounds() {
      this.cached = true;
      // An inverted column range, firstCol above lastCol, lets the first match set both values.
      this.firstCol = this.maxColumn + 1;
      this.lastCol = this.minColumn - 1;
      this.firstRow = -1;
      int lastMatchRow = 0;

      for(int row = this.startRow; row <= this.endRow; ++row) {
         Index index = this.layout.rowAt(row, false);
         // Once a match sits in minColumn, firstCol cannot drop further, so only a search starting
         // at maxColumn and bounded by minColumn is run, to widen lastCol.
         if (this.firstCol <= this.minColumn) {
            this.cursor.index = this.maxColumn;
            int found = index.find(this.cursor, -1, this.minColumn, true, true);
            // Rows with no non-blank cell in range are skipped and do not become lastMatchRow.
            if (found <= -1) {
               continue;
            }

            if (this.lastCol < this.cursor.index) {
               this.lastCol = this.cursor.index;
            }

            if (this.firstRow < 0) {
               this.firstRow = index.getRowNumber();
               this.startRow = row;
            }

            this.lastRow = index.getRowNumber();
         } else {
            this.cursor.index = this.minColumn;
            // Otherwise the row's first match from minColumn is found, which may lower firstCol.
            int found = index.find(this.cursor, -1, this.maxColumn, true, false);
            if (found <= -1) {
               continue;
            }

            if (this.firstCol > this.cursor.index) {
               this.firstCol = this.cursor.index;
            }

            if (this.firstRow < 0) {
               this.firstRow = index.getRowNumber();
               this.startRow = row;
               // The first matching row seeds lastCol with its first match before the wider search
               // below.
               this.lastCol = this.firstCol;
            }

            this.lastRow = index.getRowNumber();
            // A second search starting at maxColumn and bounded by the column just found finds the
            // row's last match; it is skipped once lastCol already reached maxColumn.
            if (this.lastCol < this.maxColumn) {
               short foundColumn = (short) this.cursor.index;
               this.cursor.index = this.maxColumn;
               index.find(this.cursor, found, foundColumn, true, true);
               if (this.lastCol < this.cursor.index) {
                  this.lastCol = this.cursor.index;
               }
            }
         }

         lastMatchRow = row;
      }

      // With no match anywhere the block is empty, and putting rowCursor past endRow makes
      // isVisible stop at once.
      if (this.firstRow < 0) {
         this.lastRow = -1;
         this.firstCol = -1;
         this.lastCol = -1;
         this.rowCursor = this.endRow + 1;
      } else {
         this.endRow = lastMatchRow;
         // In a single row, one cell has its value looked up now for getCellAt and getCurrent,
         // while several cells get their row scan opened over the full column range.
         if (this.firstRow == this.lastRow) {
            if (this.firstCol == this.lastCol) {
               this.cachedBrush = this.lookupStyle(this.layout.rowAt(this.startRow, false), this.firstCol);
            } else {
               Index index = this.layout.rowAt(this.startRow, false);
               this.cursor2 = index.iterator(this.minColumn, this.maxColumn);
            }

            // Row numbers become relative only here, after they were compared as absolute ones.
            this.firstRow -= this.baseOffset;
            this.lastRow = this.firstRow;
         } else {
            this.firstRow -= this.baseOffset;
            this.lastRow -= this.baseOffset;
         }
      }

   }

   /**
    * Moves cursor2 to the row's next non-blank cell, storing it in currentKey and its relative
    * column in runEnd, and returns false when the row runs out. Clearing cachedBrush makes
    * getCurrent evaluate the new cell.
    */
   private boolean advanceToMatch() {
      if (!this.cursor2.moveNext()) {
         return false;
      } else {
         if (this.isBlankCell(this.currentKey = this.cursor2.current())) {
            do {
               if (!this.cursor2.moveNext()) {
                  return false;
               }
            } while(this.isBlankCell(this.currentKey = this.cursor2.current()));
         }

         this.runEnd = this.currentKey.column - this.minColumn;
         this.cachedBrush = null;
         return true;
      }
   }

   /**
    * Scans stored rows from rowCursor onward for one with a non-blank cell within
    * firstCol..lastCol and stands on it, setting lineStart to its relative row. The row at
    * rowCursor is opened without a bound check, so callers keep rowCursor at or below endRow; the
    * result is false once the scan passes endRow.
    */
   private boolean seekNext() {
      Index index = this.layout.rowAt(this.rowCursor, false);
      this.cursor2 = index.iterator(this.firstCol, this.lastCol);
      if (!this.advanceToMatch()) {
         do {
            ++this.rowCursor;
            if (this.rowCursor > this.endRow) {
               return false;
            }

            index = this.layout.rowAt(this.rowCursor, false);
            this.cursor2 = index.iterator(this.firstCol, this.lastCol);
         } while(!this.advanceToMatch());
      }

      this.lineStart = index.getRowNumber() - this.baseOffset;
      return true;
   }

   /**
    * Linear position of the last used cell, counted row by row with span cells per row: for
    * columns 2..5 (span 4), lastRow 3 and lastCol 4 it gives 3 * 4 + 2 = 14.
    */
   @Override
   public int getFlags() {
      if (!this.cached) {
         this.computeBounds();
      }

      return this.lastRow * (this.maxColumn - this.minColumn + 1) + this.lastCol - this.minColumn;
   }

   /**
    * Takes relative coordinates; any cell outside the known bounds gives the default style.
    */
   @Override
   public NodeView getCellAt(int row, int column) {
      if (row < this.firstRow) {
         return this.style;
      } else if (row > this.lastRow) {
         return this.style;
      } else {
         int absoluteColumn = column + this.minColumn;
         // The tight column test and the one-cell shortcut hold only once bounds are exact.
         if (this.cached) {
            if (absoluteColumn < this.firstCol) {
               return this.style;
            }

            if (absoluteColumn > this.lastCol) {
               return this.style;
            }

            if (this.firstRow == this.lastRow && this.firstCol == this.lastCol) {
               return this.cachedBrush;
            }
         }

         // A row missing from the store holds only default cells.
         int rowIndex = this.layout.indexOfRow(row + this.baseOffset);
         if (rowIndex < 0) {
            return this.style;
         } else {
            Index index = this.layout.rowAt(rowIndex, false);
            return this.lookupStyle(index, absoluteColumn);
         }
      }
   }

   /**
    * Splits a linear position by the span, for example span 4 and position 9 give row 2 and column
    * 1, then moves the walk there through containsPoint.
    */
   @Override
   public boolean hasIndex(int position) {
      int rowWidth = this.getSpan();
      int column = position % rowWidth;
      return this.containsPoint(position / rowWidth, column);
   }

   /**
    * One row of the block as its own view: a stored row gets a RangeCursor2 over
    * minColumn..maxColumn, and a missing row gets a one-row matrix of the default style.
    */
   @Override
   public ViewConfig withIndex(int row) {
      int rowIndex = this.layout.indexOfRow(row + this.baseOffset);
      if (rowIndex < 0) {
         return new FixedSizeMatrix(this.style, 8, 1, this.getSpan());
      } else {
         Index index = this.layout.rowAt(rowIndex, false);
         return new RangeCursor2(this.book, index, this.minColumn, this.maxColumn, false);
      }
   }

   @Override
   public ViewConfig withSource(CellCalc book) {
      return new RunIterator(this, book);
   }

   /**
    * Moves the walk to a non-blank cell for the given relative position and reports whether one
    * was found.
    */
   @Override
   public boolean containsPoint(int row, int column) {
      // Past the last row nothing can follow, so the walk is ended.
      if (row > this.lastRow) {
         this.rowCursor = this.endRow + 1;
         return false;
      } else if (row < this.firstRow) {
         this.reset();
         return this.isVisible();
      } else if (row == this.lineStart) {
         if (column == this.runEnd) {
            return true;
         } else {
            int absoluteColumn = column + this.minColumn;
            if (this.cursor2.seek(absoluteColumn) && !this.isBlankCell(this.currentKey = this.cursor2.current())) {
               this.runEnd = this.currentKey.column - this.minColumn;
               this.cachedBrush = null;
               return true;
            } else if (this.advanceToMatch()) {
               return true;
            } else {
               ++this.rowCursor;
               // On lastRow no later row exists, and seekNext must not open a row beyond endRow.
               return row == this.lastRow ? false : this.seekNext();
            }
         }
      } else {
         // On another row the walk jumps to that row's stored position, or to the next stored row
         // when it is missing, and stands on its first non-blank cell within firstCol..lastCol.
         this.rowCursor = this.layout.indexOfRow(row + this.baseOffset);
         if (this.rowCursor < 0) {
            this.rowCursor = -this.rowCursor - 1;
            if (this.rowCursor > this.endRow) {
               return false;
            }
         }

         return this.seekNext();
      }
   }

   /**
    * Row count of the block: baseOffset 3 and lastIndex 8 give 6.
    */
   @Override
   public int getOffset() {
      return this.lastIndex - this.baseOffset + 1;
   }

   /**
    * One column of the block, given relative to minColumn, as a view over all its rows.
    */
   @Override
   public ViewConfig withOffset(int column) {
      return new RangeCursor(this.book, this.layout, column + this.minColumn, this.baseOffset, this.lastIndex);
   }

   @Override
   public int getSpan() {
      return this.maxColumn - this.minColumn + 1;
   }

   /**
    * Does not compute bounds itself; without them the multi-cell path scans the full column range,
    * and an empty block with firstRow below 0 is left as it is.
    */
   @Override
   public void reset() {
      if (this.firstRow >= 0) {
         if (this.firstRow == this.lastRow && this.cached && this.firstCol == this.lastCol) {
            // In the single-cell case, rowCursor -1 makes advanceRow yield once and then stop,
            // standing on that cell.
            this.rowCursor = -1;
            this.lineStart = this.firstRow;
            this.runEnd = this.firstCol - this.minColumn;
         } else {
            // One row or several: the walk starts before the first row's first cell (a copy
            // made by withSource has no row scan yet).
            this.rowCursor = this.startRow;
            Index index = this.layout.rowAt(this.rowCursor, false);
            this.lineStart = index.getRowNumber() - this.baseOffset;
            this.cursor2 = index.iterator(this.firstCol, this.lastCol);
            this.runEnd = -1;
         }
      }
   }

   /**
    * Total cells of the block: rows times span.
    */
   @Override
   public int getDepth() {
      return this.getOffset() * this.getSpan();
   }

   /**
    * Steps to the next non-blank cell: a negative rowCursor yields the single cell once and then
    * pushes rowCursor past endRow, and otherwise the current row continues before later rows are
    * tried through seekNext.
    */
   @Override
   public boolean isVisible() {
      if (this.rowCursor > this.endRow) {
         return false;
      } else if (this.rowCursor < 0) {
         this.rowCursor = this.endRow + 1;
         return true;
      } else if (this.advanceToMatch()) {
         return true;
      } else {
         ++this.rowCursor;
         return this.rowCursor > this.endRow ? false : this.seekNext();
      }
   }

   /**
    * The value is evaluated lazily and kept until advanceToMatch clears it; a one-cell block
    * already holds it from computeBounds, so nothing is evaluated.
    */
   @Override
   public NodeView getCurrent() {
      if (this.cachedBrush == null) {
         this.cachedBrush = ArgEvaluator.evaluate(this.currentKey, this.book);
      }

      return this.cachedBrush;
   }

   /**
    * Relative column of the current cell.
    */
   @Override
   public int getHeight() {
      return this.runEnd;
   }

   @Override
   public boolean isPinned() {
      return false;
   }

   /**
    * Linear position of the current cell, numbered the same way as getFlags.
    */
   @Override
   public int getAnchor() {
      return this.lineStart * (this.maxColumn - this.minColumn + 1) + this.runEnd;
   }

   /**
    * True once bounds are exact.
    */
   @Override
   public boolean isDirty() {
      return this.cached;
   }

   /**
    * Relative row of the current cell.
    */
   @Override
   public int getPadding() {
      return this.lineStart;
   }

   /**
    * First used column relative to minColumn; bounds are computed on first use.
    */
   @Override
   public int getMargin() {
      if (!this.cached) {
         this.computeBounds();
      }

      return this.firstCol - this.minColumn;
   }

   @Override
   public boolean isSelected() {
      return false;
   }

   @Override
   public boolean isEnabled() {
      return false;
   }

   /**
    * Last used row, relative.
    */
   @Override
   public int getRadius() {
      if (!this.cached) {
         this.computeBounds();
      }

      return this.lastRow;
   }

   /**
    * Last used column relative to minColumn.
    */
   @Override
   public int getStride() {
      if (!this.cached) {
         this.computeBounds();
      }

      return this.lastCol - this.minColumn;
   }

   /**
    * First used row, relative.
    */
   @Override
   public int getTotal() {
      if (!this.cached) {
         this.computeBounds();
      }

      return this.firstRow;
   }

   /**
    * Linear position of the first used cell, numbered the same way as getFlags.
    */
   @Override
   public int getWeight() {
      if (!this.cached) {
         this.computeBounds();
      }

      return this.firstRow * (this.maxColumn - this.minColumn + 1) + this.firstCol - this.minColumn;
   }
}
