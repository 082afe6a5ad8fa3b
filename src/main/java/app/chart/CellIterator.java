/*
 * Walks the cells of a worksheet region one frame at a time. The constructor opens a viewport over
 * rows firstRow..lastRow on the cell store's data source and positions it on the first frame that
 * has entries in the column span. advance reads the next entry index from that frame; when the
 * frame runs out, seekRecord(true) moves on to the next frame that yields an entry. getContent,
 * getStyleSet and getCellView resolve the current cell lazily and cache it, and advance clears
 * those caches, so they must be read after each advance. reset rewinds the viewport and repeats
 * the constructor's seek.
 */
package app.chart;

class CellIterator extends Renderer2 {
   private CellAddress cachedCell;
   private Cell2 cachedView;
   private SheetViewport cursor;
   private FrameView rowRecord;
   private IndexIterator currentRecord;
   private CellAddress tempCell;
   private int flags;
   private boolean ranged;
   private boolean ownsCell;
   private boolean needsReset;
   private boolean exhausted;
   private LinesEvent cachedStyle;
   private short rowIndex;
   private short colIndex;
   private int rangeStart;
   private int recordIndex;

   CellIterator(Worksheet worksheet, int firstRow, short rowIndex, int lastRow, short colIndex, boolean reuseCell, int flags, boolean ranged) {
      this.rowIndex = rowIndex;
      this.colIndex = colIndex;
      worksheet.getCellStore();
      if (worksheet.getCellTable() != null) {
         // With a cell table and reuseCell, every resolved cell is written into one shared
         // CellAddress; without reuseCell, getContent allocates a fresh one per cell.
         if (reuseCell) {
            this.ownsCell = true;
            this.tempCell = new CellAddress();
         } else {
            this.ownsCell = false;
            this.tempCell = null;
         }
      } else {
         this.ownsCell = true;
         this.tempCell = null;
      }

      // A null viewport leaves the iterator exhausted, so advance returns false at once and reset
      // does nothing.
      this.cursor = worksheet.getCellStore().dataSource.openViewport(firstRow, lastRow, false);
      this.recordIndex = -1;
      if (this.cursor == null) {
         this.exhausted = true;
      } else {
         // Positions on the first frame without reading an index, so the first advance returns
         // that frame's first entry; recordIndex stays -1 until then.
         this.seekRecord(false);
         if (ranged) {
            this.ranged = true;
            this.rangeStart = -1;
            // Ranged mode clears the lowest flag bit, e.g. flags 3 becomes 2 before it reaches
            // resolveCell.
            this.flags = flags & -2;
            // needsReset is set only for an unwrapped viewport; advance then rewinds it each time
            // a frame is used up.
            if (this.cursor.isWrapped()) {
               this.needsReset = false;
            } else {
               this.needsReset = true;
            }
            // Returning here keeps the ranged settings from being overwritten by the defaults
            // below.
            return;
         }
      }

      this.needsReset = false;
      this.ranged = false;
      this.flags = flags;
   }

   CellIterator(Worksheet worksheet, RangeBounds2 range, boolean reuseCell, int flags) {
      this(worksheet, range.firstRow, (short)range.firstColumn, range.lastRow, (short)range.lastColumn, reuseCell, flags, false);
   }

   CellIterator(Worksheet worksheet, boolean reuseCell, int flags) {
      // Passes -1 for every row and column bound.
      this(worksheet, -1, (short)-1, -1, (short)-1, reuseCell, flags, false);
   }

   // Moves to the next frame that has entries in the column span; with readIndex also reads its first entry.
   private void seekRecord(boolean readIndex) {
      if (!this.cursor.moveNext()) {
         this.exhausted = true;
         return;
      }

      // The frame is stored in rowRecord because getContent, getKind and the span lookups read the
      // current frame from it.
      this.currentRecord = (this.rowRecord = this.cursor.currentRow()).indexesAt(this.rowIndex, this.colIndex, false);
      if (this.currentRecord != null) {
         // Without readIndex the frame stays unread, leaving its first entry for the next advance.
         if (!readIndex) {
            return;
         }

         this.recordIndex = this.currentRecord.nextIndex();
         if (this.recordIndex > -1) {
            if (this.ranged) {
               this.rangeStart = this.rowRecord.getSpanAt(this.recordIndex);
            }
            return;
         }
      }

      // Reached when the first frame had no entries in the span, or none left to read; later
      // frames are tried until one yields an index.
      while(this.cursor.moveNext()) {
         this.currentRecord = (this.rowRecord = this.cursor.currentRow()).indexesAt(this.rowIndex, this.colIndex, false);
         if (this.currentRecord != null) {
            if (readIndex) {
               this.recordIndex = this.currentRecord.nextIndex();
               if (this.recordIndex <= -1) {
                  continue;
               }

               if (this.ranged) {
                  this.rangeStart = this.rowRecord.getSpanAt(this.recordIndex);
               }
            }
            return;
         }
      }

      // No frame left, so advance and seekRecord report the end from here on.
      this.exhausted = true;
   }

   @Override
   public boolean moveNext() {
      return advance();
   }

   public boolean advance() {
      if (this.exhausted) {
         return false;
      } else {
         if (this.ranged) {
            // In ranged mode the span start recorded for the previous entry is handed to skipTo
            // before the next index is read.
            this.currentRecord.skipTo(this.rangeStart, this.recordIndex);
         }

         this.cachedCell = null;
         this.cachedView = null;
         this.recordIndex = this.currentRecord.nextIndex();
         if (this.recordIndex > -1) {
            if (this.ranged) {
               this.rangeStart = this.rowRecord.getSpanAt(this.recordIndex);
            }

            return true;
         } else {
            // The style wrapper belongs to the viewport's current frame, so it is dropped before
            // moving to another frame.
            this.cachedStyle = null;
            if (this.needsReset) {
               this.cursor.reset();
               this.cursor.rewind(this.rowRecord.getLength(), this.cursor.getBitLength());
            }

            // Reads the new frame's first entry as well, so a true result leaves the iterator on a
            // cell.
            this.seekRecord(true);
            return !this.exhausted;
         }
      }
   }

   @Override
   public Object current() {
      return this.getCellView();
   }

   @Override
   public void reset() {
      super.reset();
      // With no viewport there is nothing to rewind and exhausted keeps its value.
      if (this.cursor != null) {
         if (this.needsReset) {
            this.cursor.reset();
            this.cursor.rewind(-1, -1);
         }

         // close() takes the viewport back before its first row; reset() alone leaves a chunk
         // cursor where it is.
         this.cursor.close();
         this.exhausted = false;
         this.recordIndex = -1;
         if (this.ranged) {
            this.rangeStart = -1;
         }
         this.cachedCell = null;
         this.cachedView = null;
         this.cachedStyle = null;
         this.seekRecord(false);
      }

   }

   @Override
   public int getKind() {
      return this.rowRecord.getLength();
   }

   @Override
   public CellAddress getContent() {
      if (this.cachedCell == null) {
         FrameView record;
         int index;
         CellAddress target;
         // Both branches read the same frame and index; they differ only in whether the shared
         // tempCell or a new CellAddress receives the cell.
         if (this.ownsCell) {
            record = this.rowRecord;
            index = this.recordIndex;
            target = this.tempCell;
         } else {
            record = this.rowRecord;
            index = this.recordIndex;
            target = new CellAddress();
         }

         // Cached until the next advance or reset, so repeated calls return the same object.
         this.cachedCell = record.resolveCell(index, target, this.flags);
      }

      return this.cachedCell;
   }

   @Override
   public FrameView createLayer() {
      return this.rowRecord;
   }

   public LinesEvent getStyleSet() {
      if (this.cachedStyle == null) {
         this.cachedStyle = this.cursor.currentCellWrapper();
      }

      return this.cachedStyle;
   }

   public Cell2 getCellView() {
      if (this.cachedView == null) {
         // The last argument is true when the resolved cell is the shared tempCell, which the next
         // resolveCell call writes into again.
         this.cachedView = new Cell2(this.getStyleSet(), this.recordIndex, this.getContent(), this.cachedCell == this.tempCell);
      }

      return this.cachedView;
   }
}
