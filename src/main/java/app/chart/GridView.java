package app.chart;

abstract class GridView extends BaseCursor
{
    /** The source's rows and columns: cells beyond them read as #N/A. */
    protected int rowLimit;
    protected int startColumn;
    protected int rowCount;
    protected int columnCount;
    protected int rowOffset;
    protected int colOffset;

    public GridView( ViewConfig source, int columns, int rows )
    {
        super( source );
        this.rowLimit = source.getOffset();
        this.startColumn = source.getSpan();
        this.rowCount = columns;
        this.columnCount = rows;
    }

    @Override
    public NodeView getCellAt( int column, int row )
    {
        if ( column < rowLimit && row < startColumn )
        {
            return source.getCellAt( column, row );
        }
        return ErrorValue.NA;
    }

    @Override
    public boolean hasIndex( int index )
    {
        return containsPoint( index / columnCount, index % columnCount );
    }

    @Override
    public ViewConfig withIndex( int row )
    {
        return ArrayEvaluator.resize( super.source.withIndex( row ), columnCount );
    }

    @Override
    public int getOffset()
    {
        return rowCount;
    }

    @Override
    public ViewConfig withOffset( int column )
    {
        return ArrayEvaluator.resize( super.source.withOffset( column ), rowCount );
    }

    @Override
    public int getSpan()
    {
        return columnCount;
    }

    @Override
    public int getDepth()
    {
        return rowCount * columnCount;
    }

    @Override
    public int getAnchor()
    {
        return position * columnCount + lastIndex;
    }
}
