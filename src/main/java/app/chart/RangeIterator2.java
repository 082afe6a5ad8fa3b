/*
 * Presents one column of a sheet's rows from offset through endPos as a one-column window whose
 * rows are numbered from zero. The first call to rebind or to getters such as getFlags or getTotal
 * runs seekNextMatch, which records the span of rows holding a non-empty cell in the column,
 * relative to offset. Before that scan, row queries resolve cells straight from the data source.
 * After it, rows outside the span are empty and a single match is served from stored values.
 * hasIndex, isVisible and reset step a cursor through matching rows, keeping the last returned row
 * in lastSeek so rebind can restore the cursor there.
 */
package app.chart;

import c.b.a.ac.util.ArrayHelper;

class RangeIterator2 extends BaseCalculator {

  /**
   * Cursor over the rows being stepped; null before the first open, when no range exists, or after
   * a single match.
   */
  private SheetViewport cursor;
  private CellAddress filter = new CellAddress();
  /**
   * True once seekNextMatch ran or no range could be opened; then firstPos and lastPos bound
   * lookups.
   */
  private boolean started = false;
  /**
   * Matched span relative to offset: both -1 when nothing matched, equal for a single match.
   */
  private int firstPos = -1;
  private int lastPos = -1;
  /**
   * Relative row last returned by isVisible, or -1.
   */
  private int lastSeek = -1;
  private DataSource index;
  /**
   * Absolute window bounds, both inclusive.
   */
  private int offset;
  private int endPos;

  public RangeIterator2(CellCalc ctx, Sheet source, int filter, int offset, int endPos) {
    super(ctx, source);
    this.index = source.getWorksheet().getCellStore().dataSource;
    this.filter.column = (short) filter;
    // the data source finds the column's cell by the entry's key
    this.filter.key = filter;
    this.offset = offset;
    this.endPos = endPos;
  }

  // Finds the first and last rows that hold a cell in the filtered column
  private void seekNextMatch() {
    this.started = true;
    // A null range leaves firstPos and lastPos at -1.
    SheetViewport rows = this.index.openRange(this.offset, this.endPos, false);
    if (rows == null) {
      return;
    }
    while (rows.hasNext()) {
      FrameView row = rows.next();
      if (row.getCellCount() < 1) {
        continue;
      }

      // Rows with no cells, no cell in the column, or a type-0 cell are skipped.
      int cell = row.findColumn(this.filter.column);
      if (cell < 0 || row.getCellType(cell) == 0) {
        continue;
      }

      this.firstPos = row.getRowIndex();
      if (rows.hasNext()) {
        // The second scan starts after the first match and is opened with the flag true; its first
        // match becomes lastPos.
        SheetViewport rest = this.index.openRange(this.firstPos + 1, this.endPos, true);
        while (rest.hasNext()) {
          FrameView nextRow = rest.next();
          if (nextRow.getCellCount() < 1) {
            continue;
          }

          int nextCell = nextRow.findColumn(this.filter.column);
          if (nextCell >= 0 && nextRow.getCellType(nextCell) != 0) {
            int last = this.lastPos = nextRow.getRowIndex();
            // When the span is the whole window, the outer cursor is reset and reused.
            if (this.firstPos == this.offset && last == this.endPos) {
              if (this.cursor == null) {
                this.cursor = rows;
                rows.reset();
              }
            } else if (this.cursor == null) {
              // Opens a range over just the matched rows and resumes after the last position
              // returned by isVisible.
              SheetViewport range = this.cursor = this.index.openRange(this.firstPos, this.lastPos, false);
              int seek = this.lastSeek;
              if (seek > -1) {
                range.seek(seek + 1);
              }
            }

            // Offset 10 with matches at rows 12 and 20 gives firstPos 2 and lastPos 10.
            this.firstPos -= this.offset;
            this.lastPos -= this.offset;
            return;
          }
        }
      }

      // Single match: both bounds equal it, its entry is kept in lastValue and no cursor is held.
      this.lastPos = this.firstPos -= this.offset;
      if (this.lastValue == null) {
        this.lastValue = row.readEntry(cell, this.filter, 7);
      }

      this.cursor = null;
      break;
    }
  }

  @Override
  public int getFlags() {
    if (!this.started) {
      this.seekNextMatch();
    }

    return this.lastPos;
  }

  @Override
  public NodeView getCellAt(int row, int column) {
    if (this.started) {
      if (row < this.firstPos) {
        return EmptyCell.INSTANCE;
      }

      if (row > this.lastPos) {
        return EmptyCell.INSTANCE;
      }

      if (this.firstPos == this.lastPos) {
        return this.cachedResult != null ? this.cachedResult : (this.cachedResult = this.buildDefaultResult());
      }
    }

    // The relative row plus offset gives the sheet row.
    FrameEntry entry = this.index.resolveAddress(row + this.offset, this.filter, 4);
    return entry == null ? EmptyCell.INSTANCE : this.buildResult(entry);
  }

  @Override
  public boolean hasIndex(int row) {
    if (this.started) {
      // Past the last match there is nothing left to visit. A single match resets lastSeek so that
      // isVisible returns it exactly once.
      if (row > this.lastPos) {
        return false;
      }

      if (this.firstPos == this.lastPos) {
        this.lastSeek = -1;
        return true;
      }

      if (row < this.firstPos) {
        // Rows before the span are clamped so the seek lands on the first match.
        row = this.firstPos;
      }

      if (this.cursor == null) {
        this.cursor = this.index.openRange(this.firstPos + this.offset, this.offset + this.lastPos, false);
      }
    } else if (this.cursor == null) {
      // Before the scan the whole window is stepped; with no range, started is set and nothing is
      // found.
      this.cursor = this.index.openRange(this.offset, this.endPos, false);
      if (this.cursor == null) {
        this.started = true;
        return false;
      }
    }

    // Seeks to the absolute row; isVisible then advances to the next matching row.
    this.cursor.seek(row + this.offset);
    return this.isVisible();
  }

  @Override
  public ViewConfig withIndex(int row) {
    return new ErrorBarState(this.context, this.source, this.getEntry(row, 0));
  }

  @Override
  public ViewConfig withSource(CellCalc context) {
    // The copy opens its own cursor over the span rather than sharing this one, and that cursor is
    // not moved to lastSeek.
    RangeIterator2 copy = new RangeIterator2(context, this.source, this.filter.column, this.offset, this.endPos);
    copy.copyFrom(this);
    copy.lastSeek = this.lastSeek;
    if (this.started) {
      copy.firstPos = this.firstPos;
      copy.lastPos = this.lastPos;
      if (this.lastPos > -1) {
        copy.cursor = this.index.openRange(this.firstPos + this.offset, this.offset + this.lastPos, false);
      }
    }

    return copy;
  }

  @Override
  public boolean containsPoint(int row, int column) {
    return this.hasIndex(row);
  }

  @Override
  public int getOffset() {
    // Offset 10 and endPos 19 give a height of 10.
    return this.endPos - this.offset + 1;
  }

  public FrameEntry getEntry(int row, int column) {
    if (this.started) {
      if (row < this.firstPos) {
        return null;
      }

      if (row > this.lastPos) {
        return null;
      }

      // A single match returns the entry kept by the scan or by isVisible.
      if (this.firstPos == this.lastPos) {
        return this.lastValue;
      }
    }

    return this.index.resolveAddress(row + this.offset, this.filter, this.decimals);
  }

  @Override
  public ViewConfig withOffset(int column) {
    return this;
  }

  @Override
  public int getSpan() {
    return 1;
  }

  @Override
  public ViewConfig rebind(CellCalc context) {
    if (!this.started) {
      this.seekNextMatch();
    }

    // No match gives an all-empty matrix as tall as the window.
    if (this.lastPos < 0) {
      return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, this.getOffset(), 1);
    }

    NodeView[] values;
    if (this.firstPos == this.lastPos) {
      if (this.cachedResult == null) {
        this.cachedResult = this.buildDefaultResult();
      }

      values = new NodeView[]{this.cachedResult};
    } else {
      // Each match goes to index row minus offset minus firstPos; with offset 10 and firstPos 2,
      // sheet row 15 lands at 3.
      int count = this.lastPos - this.firstPos + 1;
      values = new NodeView[count];
      ArrayHelper.fill(values, 0, count, EmptyCell.INSTANCE);
      ElementSource current = this.cursor;
      if (current == null) {
        this.cursor = this.index.openRange(this.firstPos + this.offset, this.offset + this.lastPos, false);
      } else {
        current.reset();
      }

      while (this.cursor.hasNext()) {
        FrameView row = this.cursor.next();
        if (row.getCellCount() < 1) {
          continue;
        }

        int cell = row.findColumn(this.filter.column);
        if (cell < 0 || row.getCellType(cell) == 0) {
          continue;
        }

        FrameEntry entry = row.readEntry(cell, this.filter, 4);
        values[row.getRowIndex() - this.offset - this.firstPos] = this.buildResult(entry);
      }

      // Restores the cursor to just after the last returned row, so an isVisible sequence in
      // progress continues where it stopped.
      int seek = this.lastSeek;
      if (seek > -1) {
        this.cursor.seek(seek + 1);
      } else {
        this.cursor.reset();
      }
    }

    return new SliceCursor(values, true, -this.firstPos, this.getOffset(), 8, EmptyCell.INSTANCE, -1, false);
  }

  @Override
  public void reset() {
    // Rewinds a held cursor; otherwise it opens the window before the scan, reopens the span after
    // a multi-row scan, or lets a single match be returned again.
    if (this.cursor != null) {
      this.cursor.reset();
    } else if (!this.started) {
      this.cursor = this.index.openRange(this.offset, this.endPos, false);
      if (this.cursor == null) {
        this.started = true;
      }
    } else if (this.lastPos != this.firstPos) {
      if (this.lastPos > -1) {
        this.cursor = this.index.openRange(this.firstPos + this.offset, this.offset + this.lastPos, false);
      }
    } else {
      this.lastSeek = -1;
    }
  }

  @Override
  public int getDepth() {
    return this.getOffset();
  }

  @Override
  public boolean isVisible() {
    if (this.cursor == null) {
      // With no match, both bounds and lastSeek are -1, so the test fails and false is returned.
      if (this.firstPos == this.lastPos && this.lastSeek < this.firstPos) {
        this.lastSeek = this.firstPos;
        return true;
      } else {
        return false;
      }
    } else {
      while (true) {
        if (this.cursor.hasNext()) {
          FrameView row = this.cursor.next();
          int cell = row.findColumn(this.filter.column);
          if (cell <= -1 || row.getCellType(cell) == 0) {
            continue;
          }

          // lastSeek and lastValue follow the row just returned.
          this.lastSeek = row.getRowIndex() - this.offset;
          this.lastValue = row.readEntry(cell, this.filter, this.decimals);
          // Clears the cached result so that buildDefaultResult reflects the new current cell.
          this.cachedResult = null;
          return true;
        }

        this.lastValue = null;
        return false;
      }
    }
  }

  @Override
  public int getHeight() {
    return 0;
  }

  @Override
  public boolean isPinned() {
    return false;
  }

  /**
   * getPadding and getAnchor both report lastSeek.
   */
  @Override
  public int getPadding() {
    return this.lastSeek;
  }

  @Override
  public boolean isDirty() {
    return this.started;
  }

  @Override
  public int getAnchor() {
    return this.lastSeek;
  }

  @Override
  public int getMargin() {
    if (!this.started) {
      this.seekNextMatch();
    }

    // 0 when a match exists, otherwise -1; getStride returns the same.
    return this.firstPos < 0 ? -1 : 0;
  }

  @Override
  public boolean isLocked() {
    return false;
  }

  @Override
  public boolean isSelected() {
    return true;
  }

  @Override
  public int getRadius() {
    if (!this.started) {
      this.seekNextMatch();
    }

    return this.lastPos;
  }

  @Override
  public int getStride() {
    if (!this.started) {
      this.seekNextMatch();
    }

    return this.firstPos < 0 ? -1 : 0;
  }

  @Override
  public int getTotal() {
    if (!this.started) {
      this.seekNextMatch();
    }

    // getTotal and getWeight return firstPos; getFlags and getRadius return lastPos.
    return this.firstPos;
  }

  @Override
  public int getWeight() {
    if (!this.started) {
      this.seekNextMatch();
    }

    return this.firstPos;
  }
}
