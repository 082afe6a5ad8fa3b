package app.chart;

abstract class GridView extends BaseCursor
{
    protected int sourceHeight;
    protected int sourceWidth;
    protected int columns;
    protected int rows;
    protected int rowOffset;
    protected int colOffset;

    public GridView( ViewConfig source, int columns, int rows )
    {
        super( source );
        this.sourceHeight = source.getColumns();
        this.sourceWidth = source.getRows();
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public NodeView getCell( int column, int row )
    {
        if ( column < sourceHeight && row < sourceWidth )
        {
            return source.getCell( column, row );
        }
        return ErrorValue.NA;
    }

    @Override
    public boolean hasCell( int index )
    {
        return hasCell( index / rows, index % rows );
    }

    @Override
    public ViewConfig getRow( int row )
    {
        return ViewResizer.resize( super.source.getRow( row ), rows );
    }

    @Override
    public int getColumns()
    {
        return columns;
    }

    @Override
    public ViewConfig getColumn( int column )
    {
        return ViewResizer.resize( super.source.getColumn( column ), columns );
    }

    @Override
    public int getRows()
    {
        return rows;
    }

    @Override
    public int getSize()
    {
        return columns * rows;
    }

    @Override
    public int getOffset()
    {
        return position * rows + lastIndex;
    }
}
