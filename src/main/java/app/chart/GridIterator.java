/*
 * Walks a grid of count rows by stride columns in row-major order, merging the positions reported
 * by two operand views so that the cursor stops where either operand holds a cell. The constructor
 * picks one of three ways to read each operand: by column only and repeated on every row, by row
 * only and covering every column of that row, or by both. containsPoint seeks to a position and
 * isVisible steps to the next one. Both keep rowIndex and colIndex on the earlier operand position
 * and set onFirst and onSecond for the operands found there. The extent getters combine the two
 * operands' extents.
 */
package app.chart;

class GridIterator
  extends BaseIterator
{
  /**
   * Cursor position in the grid; getPadding and getHeight report it, and getAnchor flattens it.
   */
  private int rowIndex;
  private int colIndex;
  /**
   * Grid size: count rows of stride columns, so getDepth is count * stride.
   */
  private int count;
  private int stride;
  /**
   * Each operand's reading mode. A FixedRows operand is probed by column alone and repeats on
   * every row, while a FixedCols operand is probed by row alone and covers every column of its
   * row. The constructors never set both flags for one operand, nor the same flag for both
   * operands.
   */
  private boolean aFixedRows;
  private boolean bFixedRows;
  private boolean aFixedCols;
  private boolean bFixedCols;

  /**
   * Copies the grid size, operand modes and lastMatch of WMC, with both operands and the combiner
   * rebound to context; rowIndex and colIndex are not copied.
   */
  GridIterator(GridIterator WMC, CellCalc context)
  {
    super(WMC.first.withSource(context), WMC.second.withSource(context), WMC.combiner.copyFor(context), context);

    this.lastMatch = WMC.lastMatch;
    this.count = WMC.count;
    this.stride = WMC.stride;

    this.aFixedRows = WMC.aFixedRows;
    this.bFixedRows = WMC.bFixedRows;
    this.aFixedCols = WMC.aFixedCols;
    this.bFixedCols = WMC.bFixedCols;
  }

  /**
   * A pinned a is read by column, and b is then read by row only if it is selected. A selected a
   * is read by row, and b is then read by column only if it is pinned. Otherwise b alone may be
   * read by column (pinned) or by row (selected). Pinned is checked before selected.
   */
  public GridIterator(ViewConfig a, ViewConfig b, CombineStrategy cell, CellCalc context, int count, int stride)
  {
    super(a, b, cell, context);

    this.count = count;
    this.stride = stride;

    if (a.isPinned())
    {
      this.aFixedRows = true;
      this.aFixedCols = false;

      this.bFixedRows = false;

      this.bFixedCols = b.isSelected();
    }
    else
    {
      this.aFixedRows = false;

      if (a.isSelected())
      {
        this.aFixedCols = true;

        this.bFixedCols = false;

        this.bFixedRows = b.isPinned();
      }
      else
      {
        this.aFixedCols = false;

        if (b.isPinned())
        {
          this.bFixedRows = true;

          this.bFixedCols = false;
        }
        else
        {
          this.bFixedRows = false;

          this.bFixedCols = b.isSelected();
        }
      }
    }
  }

  /**
   * Merges a column-repeated second, whose current column lies on row, with the first's cell at
   * (rowIndex, colIndex). If the first's row is not past row, columns decide: equal columns set
   * both flags, a smaller second column moves colIndex to it with only onSecond set, and a larger
   * one leaves the first alone. A first on a later row, or no first cell, gives (row, second's
   * column) for the second alone.
   */
  private void advanceRow(int row) {
    int c;
    if (this.onFirst)
    {
      if (this.rowIndex <= row)
      {
        c = this.second.getHeight();

        if (c == this.colIndex)
        {
          this.onSecond = true;

          return;
        }

        if (c < this.colIndex)
        {
          this.onSecond = true;

          this.onFirst = false;
        }
        else
        {
          this.onSecond = false;

          return;
        }
      }
      else
      {
        this.onSecond = true;

        this.onFirst = false;

        this.rowIndex = row;

        c = this.second.getHeight();
      }
    }
    else
    {
      this.onSecond = true;

      this.rowIndex = row;

      c = this.second.getHeight();
    }

    this.colIndex = c;
  }

  /**
   * Merges a row-only second, which covers every column of its row r, with the first's cell. If r
   * equals rowIndex and the first's column is at or before col, the first's cell is kept with both
   * flags set; otherwise the second alone takes (r, col). An earlier r puts the second alone at
   * (r, col), and a later r leaves the first alone.
   */
  private void advanceColumn(int col)
  {
    int r;
    if (this.onFirst)
    {
      r = this.second.getPadding();

      if (r == this.rowIndex)
      {
        this.onSecond = true;

        if (this.colIndex <= col) {
          return;
        }
        this.onFirst = false;
      }
      else if (r < this.rowIndex)
      {
        this.onSecond = true;

        this.onFirst = false;

        this.rowIndex = r;
      }
      else
      {
        this.onSecond = false;

        return;
      }
    }
    else
    {
      this.onSecond = true;

      r = this.second.getPadding();

      this.rowIndex = r;
    }

    this.colIndex = col;
  }

  /**
   * Full two-dimensional merge. Rows are compared first, then columns, and the earlier cell wins,
   * with both flags set on a tie. For example, a first at (2, 5) and a second at (2, 3) leave the
   * second alone at (2, 3).
   */
  private void advanceBoth()
  {
    int r;
    int c;
    if (this.onFirst)
    {
      r = this.second.getPadding();

      if (r == this.rowIndex)
      {
        c = this.second.getHeight();

        if (c == this.colIndex)
        {
          this.onSecond = true;

          return;
        }

        if (c < this.colIndex)
        {
          this.onSecond = true;

          this.onFirst = false;
        }
        else
        {
          this.onSecond = false;

          return;
        }
      }
      else if (r < this.rowIndex)
      {
        this.onSecond = true;

        this.onFirst = false;

        this.rowIndex = r;

        c = this.second.getHeight();
      }
      else
      {
        this.onSecond = false;

        return;
      }
    }
    else
    {
      this.onSecond = true;

      r = this.second.getPadding();

      this.rowIndex = r;

      c = this.second.getHeight();
    }

    this.colIndex = c;
  }

  /**
   * Returns a flat row * stride + column value. With a column-repeated operand it is the last
   * row's start plus the wider operand stride: count 3, stride 4 and strides 1 and 2 give 2*4+2 =
   * 10. A row-only operand gives the end of the furthest row, so radius 1 with stride 4 gives 7.
   * Pairing a column-repeated operand with a row-only one gives 0.
   */
  @Override
  public int getFlags()
  {
    if (this.aFixedRows)
    {
      if (this.bFixedCols)
        return 0;

      return (this.count - 1) * this.stride + Math.max(this.first.getStride(), this.second.getStride());
    }
    if (this.bFixedRows)
    {
      if (this.aFixedCols)
        return 0;

      return (this.count - 1) * this.stride + Math.max(this.first.getStride(), this.second.getStride());
    }
    if ((this.aFixedCols) || (this.bFixedCols))
    {
      int row = Math.max(this.first.getRadius(), this.second.getRadius());

      return row * this.stride + this.stride - 1;
    }

    return Math.max(this.first.getFlags(), this.second.getFlags());
  }

  @Override
  public boolean hasIndex(int index) {
    this.cachedValue = null;

    // For example, index 9 with stride 4 becomes row 2, column 1 before the seek.
    int row = index / this.stride;
    int col = index % this.stride;

    return containsPoint(row, col);
  }

  @Override
  public ViewConfig withIndex(int index)
  {
    // A single-column source cannot be split per row, so the row is read through this grid.
    if ((this.first.isSelected()) || (this.second.isSelected()))
      return new IndexCursor(this, this.context, index);

    return new RangeUnion(this.first.withIndex(index), this.second.withIndex(index), this.combiner, this.context);
  }

  @Override
  public ViewConfig withSource(CellCalc ctx)
  {
    return new GridIterator(this, ctx);
  }

  /**
   * Seeks each operand according to its mode and merges the two positions into rowIndex and
   * colIndex. When a second that does not repeat by row finds nothing, the result is whether the
   * first did.
   */
  @Override
  public boolean containsPoint(int row, int col) {
    // Seeking the current position again keeps the cursor and the cached value as they are.
    if ((row == this.rowIndex) && (col == this.colIndex)) {
      return true;
    }
    this.cachedValue = null;

    // A column-repeated first lands on the requested row, a row-only first lands on the requested
    // column, and a full first reports its own position.
    if (this.aFixedRows)
    {
      this.firstValid = this.first.hasIndex(col);

      if (this.firstValid)
      {
        this.rowIndex = row;
        this.colIndex = this.first.getHeight();
      }
    }
    else if (this.aFixedCols)
    {
      this.firstValid = this.first.hasIndex(row);

      if (this.firstValid)
      {
        this.rowIndex = this.first.getPadding();
        this.colIndex = col;
      }
    }
    else
    {
      this.firstValid = this.first.containsPoint(row, col);

      if (this.firstValid)
      {
        this.rowIndex = this.first.getPadding();
        this.colIndex = this.first.getHeight();
      }
    }

    this.onFirst = this.firstValid;

    // If a column-repeated second finds nothing for col and the first is not past row, the second
    // is done for this row. If the first lies on a later row, the second is restarted from its
    // first cell and merged on that row, because it repeats on every row.
    if (this.bFixedRows)
    {
      this.secondValid = this.second.hasIndex(col);

      if (!this.secondValid)
      {
        if (this.rowIndex <= row)
        {
          this.onSecond = false;

          if (this.onFirst) {
            return true;
          }

          return false;
        }

        this.second.reset();

        this.secondValid = this.second.isVisible();

        row = this.rowIndex;
      }

      advanceRow(row);
    }
    else if (this.bFixedCols)
    {
      this.secondValid = this.second.hasIndex(row);

      if (this.secondValid)
        advanceColumn(col);
      else
      {
        this.onSecond = false;

        if (this.onFirst) {
          return true;
        }

        return false;
      }
    }
    else
    {
      this.secondValid = this.second.containsPoint(row, col);

      if (this.secondValid)
      {
        advanceBoth();
      }
      else
      {
        this.secondValid = false;
        this.onSecond = false;

        if (this.onFirst) {
          return true;
        }

        return false;
      }
    }

    return true;
  }

  @Override
  public int getOffset()
  {
    return this.count;
  }

  @Override
  public ViewConfig withOffset(int offset)
  {
    if ((this.first.isPinned()) || (this.second.isPinned()))
      return new GridColumnCursor(this, this.context, offset);

    return new RangeUnion(this.first.withOffset(offset), this.second.withOffset(offset), this.combiner, this.context);
  }

  @Override
  public int getSpan()
  {
    return this.stride;
  }

  /**
   * Captures the current extents and grid size in a TileIndex, and wraps a copy bound to ctx in a
   * FilteredCursor.
   */
  @Override
  public ViewConfig rebind(CellCalc ctx)
  {
    TileIndex zv = new TileIndex(this, this.lastMatch, getTotal(), getMargin(), getRadius(), getStride(), this.count, this.stride);

    return new FilteredCursor(new GridIterator(this, ctx), zv, ctx);
  }

  /**
   * (-1, stride) lies before every cell and never equals a real position, so the next
   * containsPoint seeks instead of short-circuiting. A step from it computes col = stride + 1,
   * which rolls over to row 0.
   */
  @Override
  public void reset()
  {
    super.reset();
    this.rowIndex = -1;
    this.colIndex = this.stride;
  }

  @Override
  public int getDepth()
  {
    return this.count * this.stride;
  }

  /**
   * Steps to the next merged position: one column on, or to column 0 of the next row once the last
   * column is passed. Each operand that sat on the cell just left advances in its own mode, the
   * other keeps its position, and the advance helpers merge the two. Returns false when the rows
   * run out or neither operand has a cell left.
   */
  @Override
  public boolean isVisible() {
    // The first call after a start does not step; it seeks instead. It seeks from the second's
    // position when onFirst is set, and from the first's position otherwise, using column 0 for a
    // row-only operand. A spent column-repeated operand moves rowIndex to the next row and
    // restarts before the seek.
    if (this.pendingStart)
    {
      this.pendingStart = false;

      int row;

      ViewConfig current;

      if (this.onFirst)
      {
        if (!this.bFixedRows)
        {
          if (this.bFixedCols)
            return (this.secondValid) && (containsPoint(this.second.getPadding(), 0));

          return (this.secondValid) && (containsPoint(this.second.getPadding(), this.second.getHeight()));
        }

        if (!this.secondValid)
        {
          this.rowIndex += 1;

          if (this.rowIndex >= this.count)
            return false;

          this.second.reset();

          if (!this.second.isVisible())
            return false;
        }

        row = this.rowIndex;

        current = this.second;
      }
      else
      {
        if (!this.aFixedRows)
        {
          if (this.aFixedCols)
            return (this.firstValid) && (containsPoint(this.first.getPadding(), 0));

          return (this.firstValid) && (containsPoint(this.first.getPadding(), this.first.getHeight()));
        }

        if (!this.firstValid)
        {
          this.rowIndex += 1;

          if (this.rowIndex >= this.count)
            return false;

          this.first.reset();

          if (!this.first.isVisible())
            return false;
        }

        row = this.rowIndex;

        current = this.first;
      }

      return containsPoint(row, current.getHeight());
    }

    this.cachedValue = null;

    int col = this.colIndex + 1;

    int row;

    // the column range is exhausted: move on to the next row
    if (col >= this.stride)
    {
      row = this.rowIndex + 1;

      if (row >= this.count)
        return false;

      // On a row change, a row-only operand that sat on the old row advances to its next row and
      // counts as on only if that row is the new one. A column-repeated operand is restarted for
      // the new row.
      if (!this.aFixedRows)
      {
        if (this.aFixedCols)
        {
          if (this.onFirst)
          {
            if (!this.first.isVisible())
            {
              this.firstValid = false;

              this.onFirst = false;
            }
            else
            {
              this.firstValid = true;

              this.onFirst = (this.first.getPadding() == row);
            }
          }
          else if (this.firstValid)
          {
            this.onFirst = (this.first.getPadding() == row);
          }

          if (this.bFixedRows)
          {
            this.second.reset();

            this.secondValid = this.second.isVisible();

            this.onSecond = false;
          }
        }
        else if (this.bFixedCols)
        {
          if (this.onSecond)
          {
            if (this.second.isVisible())
            {
              this.secondValid = true;

              this.onSecond = (this.second.getPadding() == row);
            }
            else
            {
              this.secondValid = false;

              this.onSecond = false;
            }
          }
          else if (this.secondValid)
          {
            this.onSecond = (this.second.getPadding() == row);
          }
        }
        else if (this.bFixedRows)
        {
          this.second.reset();

          this.secondValid = this.second.isVisible();

          this.onSecond = false;
        }
      }
      else
      {
        this.first.reset();

        this.firstValid = this.first.isVisible();

        this.onFirst = false;

        if (this.bFixedCols)
        {
          if (!this.onSecond)
          {
            if (this.secondValid)
              this.onSecond = (this.second.getPadding() == row);
          }
          else
          {
            if (this.second.isVisible())
            {
              this.secondValid = true;

              this.onSecond = (this.second.getPadding() == row);
            }
            else
            {
              this.secondValid = false;

              this.onSecond = false;
            }
          }
        }
      }

      col = 0;
    }
    else
    {
      row = this.rowIndex;
    }

    // Parks the cursor past the last cell until an operand's position is written below.
    this.rowIndex = this.count;
    this.colIndex = this.stride;

    // A first that sat on the cell just left moves on. A row-only first stays at (row, col)
    // because it covers every column, a full first steps to its next cell, and a column-repeated
    // first steps within its row pattern.
    if (this.onFirst)
    {
      if (!this.aFixedRows)
      {
        if (this.aFixedCols)
        {
          this.rowIndex = row;

          this.colIndex = col;
        }
        else if (this.first.isVisible())
        {
          this.firstValid = true;

          this.onFirst = true;

          this.rowIndex = this.first.getPadding();

          this.colIndex = this.first.getHeight();
        }
        else
        {
          if (!this.secondValid)
            return false;

          this.firstValid = false;

          this.onFirst = false;
        }
      }
      else if (!this.first.isVisible())
      {
        if (!this.secondValid)
          return false;

        // If a column-repeated first runs out while a row-only second is waiting, the second
        // becomes current at its row and column 0. The first is restarted, and shares that cell
        // only if its first column is 0.
        if ((this.bFixedCols) && (!this.onSecond))
        {
          this.onSecond = true;

          this.rowIndex = this.second.getPadding();

          this.colIndex = 0;

          this.first.reset();

          if (this.first.isVisible())
          {
            this.firstValid = true;

            this.onFirst = (this.first.getHeight() == 0);
          }
          else
          {
            this.firstValid = false;

            this.onFirst = false;
          }

          return true;
        }

        this.firstValid = false;
      }
      else
      {
        this.onFirst = true;

        this.rowIndex = row;

        this.colIndex = this.first.getHeight();
      }
    }
    else if (this.firstValid)
    {
      // A first that did not move keeps its reported position, except that a row-only first is
      // placed at column 0 of its row.
      this.onFirst = true;

      if (!this.aFixedRows)
      {
        this.rowIndex = this.first.getPadding();
        if (this.aFixedCols)
          this.colIndex = 0;
        else
          this.colIndex = this.first.getHeight();
      }
      else
      {
        this.rowIndex = row;

        this.colIndex = this.first.getHeight();
      }
    }

    // A second that sat on the cell just left moves on in its own mode before the merge.
    if (this.onSecond)
    {
      if (this.bFixedRows)
      {
        // A column-repeated second that runs out is dropped for this row when the first is not
        // past row; otherwise it restarts and is merged on the first's later row.
        if (!this.second.isVisible())
        {
          if (this.rowIndex <= row)
          {
            if (!this.firstValid)
              return false;

            this.secondValid = false;

            this.onSecond = false;

            return true;
          }

          this.second.reset();

          if (!this.second.isVisible())
          {
            if (!this.firstValid)
              return false;

            this.secondValid = false;

            this.onSecond = false;

            return true;
          }

          row = this.rowIndex;
        }

        advanceRow(row);

        return true;
      }

      // A row-only second covers every column, so it takes (row, col). If the first sits at or
      // before that position in both row and column, the first's cell is kept with both flags set.
      if (this.bFixedCols)
      {
        if (this.onFirst)
        {
          if (this.rowIndex <= row)
          {
            if (this.colIndex <= col)
            {
              return true;
            }
            this.onFirst = false;
          }
          else
          {
            this.onFirst = false;

            this.rowIndex = row;
          }
        }
        else
        {
          this.rowIndex = row;
        }

        this.colIndex = col;

        return true;
      }

      if (!this.second.isVisible())
      {
        if (!this.firstValid)
          return false;

        this.secondValid = false;

        this.onSecond = false;

        return true;
      }

      this.secondValid = true;
    }
    else
    {
      // A second that did not move is merged as it stands; if it has no cell, the first alone
      // decides the result.
      if (!this.secondValid)
      {
        return this.firstValid;
      }

      if (this.bFixedRows)
      {
        advanceRow(row);

        return true;
      }

      if (this.bFixedCols)
      {
        advanceColumn(col);

        return true;
      }
    }

    advanceBoth();

    return true;
  }

  @Override
  public int getHeight()
  {
    return this.colIndex;
  }

  /**
   * Flattens the cursor, so row 2, column 3 with stride 4 gives 11.
   */
  @Override
  public int getAnchor()
  {
    return this.rowIndex * this.stride + this.colIndex;
  }

  @Override
  public boolean isDirty()
  {
    return (this.first.isDirty()) && (this.second.isDirty());
  }

  @Override
  public int getPadding()
  {
    return this.rowIndex;
  }

  /**
   * Smallest non-negative margin of the two operands, where a negative value means none; it is 0
   * when either operand is row-only.
   */
  @Override
  public int getMargin()
  {
    if ((this.aFixedCols) || (this.bFixedCols)) {
      return 0;
    }
    int m = this.first.getMargin();

    if (m < 0) {
      return this.second.getMargin();
    }
    int m2 = this.second.getMargin();

    if ((m2 > -1) && (m2 < m)) {
      return m2;
    }
    return m;
  }

  @Override
  public boolean isPinned()
  {
    return (this.aFixedRows) && (this.bFixedRows);
  }

  @Override
  public boolean isSelected()
  {
    return (this.aFixedCols) && (this.bFixedCols);
  }

  /**
   * With a column-repeated operand, the last grid row (count - 1) bounds the rows; otherwise the
   * larger operand radius does.
   */
  @Override
  public int getRadius()
  {
    if ((this.aFixedRows) || (this.bFixedRows)) {
      return this.count - 1;
    }
    return Math.max(this.first.getRadius(), this.second.getRadius());
  }

  /**
   * Likewise, a row-only operand makes the last column (stride - 1) the bound.
   */
  @Override
  public int getStride()
  {
    if ((this.aFixedCols) || (this.bFixedCols)) {
      return this.stride - 1;
    }
    return Math.max(this.first.getStride(), this.second.getStride());
  }

  /**
   * Applies the same smallest-non-negative rule to totals, and gives 0 when an operand repeats on
   * every row.
   */
  @Override
  public int getTotal()
  {
    if ((this.aFixedRows) || (this.bFixedRows)) {
      return 0;
    }
    int m = this.first.getTotal();

    if (m < 0) {
      return this.second.getTotal();
    }
    int m2 = this.second.getTotal();

    if ((m2 > -1) && (m2 < m)) {
      return m2;
    }
    return m;
  }

  /**
   * With a column-repeated operand, returns the smallest non-negative margin, or 0 if the other
   * operand is row-only. With a row-only operand, returns the smallest non-negative total turned
   * into a flat row start: total 2 with stride 4 gives 8. Otherwise returns the smallest
   * non-negative weight.
   */
  @Override
  public int getWeight()
  {
    if (this.aFixedRows)
    {
      if (this.bFixedCols) {
        return 0;
      }
      int m = this.first.getMargin();

      if (m < 0) {
        return this.second.getMargin();
      }
      int m2 = this.second.getMargin();

      if ((m2 > -1) && (m2 < m)) {
        return m2;
      }
      return m;
    }if (this.bFixedRows)
    {
      if (this.aFixedCols) {
        return 0;
      }
      int m = this.first.getMargin();

      if (m < 0) {
        return this.second.getMargin();
      }
      int m2 = this.second.getMargin();

      if ((m2 > -1) && (m2 < m)) {
        return m2;
      }
      return m;
    }
    if ((this.aFixedCols) || (this.bFixedCols))
    {
      int m = this.first.getTotal();

      if (m < 0) {
        return this.second.getTotal() * this.stride;
      }
      int m2 = this.second.getTotal();

      if ((m2 > -1) && (m2 < m)) {
        return m2 * this.stride;
      }
      return m * this.stride;
    }

    int r = this.first.getWeight();

    if (r < 0) {
      return this.second.getWeight();
    }
    int r2 = this.second.getWeight();

    if ((r2 > -1) && (r2 < r)) {
      return r2;
    }
    return r;
  }
}
