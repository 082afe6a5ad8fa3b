package app.chart;

/**
 * Base for cursors that wrap another view.
 */
abstract class BaseCursor extends DelegatingShape
{
	protected boolean dirtyFlag;
	protected boolean resetFlag;    
    
    protected int position;
    protected int lastIndex;

    public BaseCursor(ViewConfig shape)
    {
        super(shape);
    }
    
    @Override
    public int getHeight()
    {
        // Holds -1 after reset until a later step records an index, while getPadding reports the
        // position.
        return lastIndex; 
    }

	@Override
	public boolean isEnabled()
	{
		return false;
	}		
    
    @Override
    public int getPadding()
    {
        return position;
    }
	
	@Override
	public boolean isSelected()
	{
		return false;
	}
		
	@Override
	public boolean isPinned()
	{
		return false;
	}
    
    @Override
    public void reset()
    {
        // The source is reset first, then this cursor returns to position 0 with no last index
        // and both flags raised.
        source.reset();
        
        position = 0;
        lastIndex = -1;
        dirtyFlag = true;
        resetFlag = true;
    }
}
