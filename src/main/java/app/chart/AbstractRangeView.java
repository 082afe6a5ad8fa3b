/*
 * Presents a block whose rows before start are read from the source view and whose later rows read
 * as ErrorValue.DEFAULT, both cell by cell and as whole rows by index. Its span, offset and anchor
 * come from its own size, count, position and lastIndex, not from the source.
 */
package app.chart;

abstract class AbstractRangeView extends SizedBlock
{
  public AbstractRangeView(ViewConfig wns, int subRows)
  {
    super(wns, subRows, true);
  }

  @Override
  public NodeView getCellAt(int row, int col)
  {
    if (row < this.start)
    {
      return this.source.getCellAt(row, col);
    }

    return ErrorValue.DEFAULT;
  }

  @Override
  public boolean hasIndex(int index)
  {
    int col = this.source.getSpan();

    // A flat index is split by the source's span: with span 4, index 10 becomes row 2, column 2.
    int row = index / col;

    int c = index % col;

    return containsPoint(row, c);
  }

  @Override
  public ViewConfig withIndex(int index)
  {
    if (index < this.start)
    {
      return this.source.withIndex(index);
    }

    return new FixedSizeMatrix(ErrorValue.DEFAULT, this.source.getMode(), 1, this.source.getSpan());
  }

  @Override
  public int getOffset() {
    return this.count;
  }

  @Override
  public ViewConfig withOffset(int offset) {
    return ArrayEvaluator.resize(this.source.withOffset(offset), this.count);
  }

  @Override
  public int getSpan() {
    return this.size;
  }

  @Override
  public int getAnchor() {
    return this.position * this.size + this.lastIndex;
  }
}
