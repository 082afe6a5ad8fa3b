/*
 * Adapts a CellStore to the DataSource interface so its rows can be walked and looked up by index.
 * First and last indexes come from walking the store's palette with an index iterator and testing
 * each column it yields. Row and cell lookups go straight to level.getRow and level.getCell.
 * createViewport returns an inner cursor that steps through the worksheet's own cell table between
 * a start and an end. The cursor builds the current FrameView and LinesEvent only when asked, and
 * drops both on every move, seek or close so they always match the current position.
 */
package app.chart;

class LevelDataSource implements DataSource {
   private Worksheet track;
   private CellStore level;

   LevelDataSource(Worksheet track, CellStore level) {
      this.track = track;
      this.level = level;
   }

   /**
    * Returns the index of the first column, in the iterator's order, whose count is above zero,
    * and -1 when the palette is empty or every column is empty.
    */
   @Override
   public int getFirstIndex() {
      if(this.level.palette.count() > 0) {
         ColorPalette palette = this.level.palette;
         IndexIterator iterator = palette.indexIterator(-1, -1, true);

         while(true) {
            int index = iterator.next();
            // A negative value from the iterator means no columns are left, so the loop ends and
            // -1 is returned.
            if(index < 0) {
               break;
            }

            FrameView column = palette.getColumn(index);
            if(column.count() > 0) {
               return column.getIndex();
            }
         }
      }

      return -1;
   }

   /**
    * Returns null when the store has no row for the id; otherwise returns the view held by the row
    * event.
    */
   @Override
   public FrameView getRow(int id) {
      LinesEvent row = this.level.getRow(id, true, true, false);
      return row == null?null:row.view;
   }

   /**
    * Looks for a stored cell under the address key first and returns that cell's address.
    * Otherwise it takes the key's position in the row's cell store and lets the row view resolve
    * it. The result is null when the row is missing or the key is not in the store.
    */
   @Override
   public CellAddress resolveAddress(int id, CellAddress address, int flags) {
      LinesEvent row = this.level.getRow(id, true, true, false);
      if(row == null) {
         return null;
      } else {
         Cell2 cell = row.cellStore.find(address.key);
         if(cell != null) {
            cell.touch();
            return cell.address;
         } else {
            int position = row.cellStore.indexOf(address.key);
            return position < 0?null:row.view.resolve(position, address, flags);
         }
      }
   }

   /**
    * Each call makes a new cursor. Its table is taken from the worksheet through getCellTable, not
    * from this store's palette.
    */
   @Override
   public SheetViewport createViewport(int start, int end, boolean flag) {
      return new LevelDataSource.ChunkCursor(this.track, this.level, start, end, flag);
   }

   @Override
   public Cell2 obtainCell(int row, int column) {
      return this.level.getCell(row, column, true, true, true);
   }

   /**
    * Same lookup and flags as getRow, but the row event itself is returned instead of its view.
    */
   @Override
   public LinesEvent getCell(int id) {
      return this.level.getRow(id, true, true, false);
   }

   /** Rows held in the store's table. */
   @Override
   public int getRowCount() {
      return this.level.palette.count();
   }

   /**
    * Unlike firstIndex, a row counts only if it holds a cell that is not blank. Rows are walked from
    * the last, so the result is the last such row, and -1 when there is none.
    */
   @Override
   public int getLastIndex() {
      if(this.level.palette.count() > 0) {
         ColorPalette palette = this.level.palette;
         IndexIterator iterator = palette.indexIterator(-1, -1, true);

         while(true) {
            int index = iterator.next();
            if(index < 0) {
               break;
            }

            FrameView column = palette.getColumn(index);
            IndexIterator entries = column.iterator();

            // The first row (from the end) holding a cell that is not blank wins
            while(true) {
               int entry = entries.next();
               if(entry < 0) {
                  break;
               }

               if(column.getKind(entry) != 0) {
                  return column.getIndex();
               }
            }
         }
      }

      return -1;
   }

   /**
    * Position -1 marks a cursor that could not be created; seek and close then do nothing and
    * moveNext always returns false.
    */
   private class ChunkCursor extends SheetViewport {
      private ColorPalette index;
      private IndexIterator cursor;
      private FrameView column;
      private LinesEvent chunk;
      private int position;
      private Worksheet track;
      private CellStore level;

      ChunkCursor(Worksheet track, CellStore level, int start, int end, boolean flag) {
         this.track = track;
         this.level = level;
         this.index = track.getCellTable();
         this.cursor = this.index.createCursor(start, end, flag);
         // Starts at 0, not -1, when a cursor exists, so moveNext still reads the first entry.
         this.position = this.cursor == null?-1:0;
      }

      @Override
      public void seek(int offset) {
         if(this.cursor != null) {
            this.position = 0;
            // Position is reset to 0 before seeking, so a cursor that has run out can move again.
            this.cursor.seek(offset);
            this.chunk = null;
            this.column = null;
         }

      }

      @Override
      public void setRange(int start, int end) {
         this.cursor.setRange(start, end);
      }

      @Override
      public boolean moveNext() {
         if(this.position < 0) {
            return false;
         } else {
            // Once next returns -1, the position stays negative and later calls return false
            // without touching the cursor. The cached row and wrapper are cleared so they are
            // rebuilt for the new position.
            this.position = this.cursor.next();
            this.chunk = null;
            this.column = null;
            return this.position > -1;
         }
      }

      @Override
      public void reset() {
      }

      @Override
      public Object current() {
         return this.currentCellWrapper();
      }

      @Override
      public boolean isReady() {
         return false;
      }

      /**
       * Closes the base class first, then rewinds and resets to position 0 so the cursor can be
       * walked again.
       */
      @Override
      public void close() {
         super.close();
         if(this.cursor != null) {
            this.cursor.rewind();
            this.position = 0;
            this.chunk = null;
            this.column = null;
         }

      }

      @Override
      public int currentIndex() {
         return this.position;
      }

      /**
       * Loads the column for the current position on first use and keeps it until the next move.
       * Before any moveNext the position is 0.
       */
      @Override
      public FrameView currentRow() {
         if(this.column == null) {
            this.column = this.index.getColumn(this.position);
         }

         return this.column;
      }

      /**
       * Built over currentRow with a false flag, then cached until the cursor moves, seeks or
       * closes.
       */
      @Override
      public LinesEvent currentCellWrapper() {
         if(this.chunk == null) {
            this.chunk = new LinesEvent(this.track, this.level, this.currentRow(), false);
         }

         return this.chunk;
      }
   }
}
