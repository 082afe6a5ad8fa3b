/*
 * Combines child views into one view whose current position is the nearest (padding, height) pair
 * among its children. containsPoint and isVisible share the finished, started and count state:
 * finished marks children still holding a position, and started marks those at the current nearest
 * one. count is the first started child, or children.length when none is left. Row and column
 * bounds are gathered lazily from the children and cached under boundsComputed, and rebind needs
 * them for its tile iterator.
 */
package app.chart;

/**
 * Combines several child views that are addressed by row and column
 * within an area of width by height.
 */
class TiledRange extends app.chart.CompositeMatcher
{
	/**
	 * Copies sizes and the last match, and reuses cached bounds only when the source already
	 * computed them; otherwise the copy computes them on first use.
	 */
	private TiledRange(TiledRange that, CellCalc context)
	{
		super(that.cloneChildren(context), that.strategy.copyFor(context), context);
		
		lastMatch = that.lastMatch;
		width = that.width;
		height = that.height;
		
		if (that.boundsComputed)
		{
			boundsComputed = true;
			minRow = that.minRow;
			minCol = that.minCol;
			maxCol = that.maxCol;
			maxRow = that.maxRow;
		}
		else
		{
			boundsComputed = false;
		}
	}	
	
	public TiledRange(ViewConfig[] children, CombineStrategy strategy, CellCalc context)
	{
		super(children, strategy, context);
		// Width and height come from the first child alone, so children must be non-empty.
		width = children[0].getOffset();
		height = children[0].getSpan();
		
		boundsComputed = false;
	}
	
	private int width;
	private int height;
	
	private boolean boundsComputed;
	
	private int minRow;
	private int minCol;
	private int maxCol;
	private int maxRow;

	private void computeBounds()
	{
		boundsComputed = true;
		ViewConfig n0 = children[0];
		minRow = n0.getTotal();
		minCol = n0.getMargin();
		maxCol = n0.getRadius();
		maxRow = n0.getStride();
		
		// A negative total or margin counts as unset, and the minimum takes non-negative values:
		// totals 5, -1, 3 give minRow 3. Maxima use plain Math.max.
		for (int i = 1; i < children.length; i++)
		{
			ViewConfig ni = children[i];
			int total = ni.getTotal();
			if (minRow < 0)
				minRow = total;
			else if (total > -1 && total < minRow)
				minRow = total;
			
			int margin = ni.getMargin();
			if (minCol < 0)
				minCol = margin;
			else if (margin > -1 && margin < minCol)
				minCol = margin;
			
			maxCol = Math.max(maxCol, ni.getRadius());
			maxRow = Math.max(maxRow, ni.getStride());
		}
	}
	
	@Override
	public boolean hasIndex(int id)
	{
		// Ids are row-major over height: with height 10, id 23 is row 2, column 3; height 0 throws
		// ArithmeticException.
		int span = height;
		int row = id / span;
		int col = id % span;
		
		return containsPoint(row, col);
	}

	@Override
	public ViewConfig withIndex(int index)
	{		
		ViewConfig[] copy = new ViewConfig[children.length];
		for (int i = 0; i < copy.length; i++)
		{
			copy[i] = children[i].withIndex(index);
		}
		// Both derived views return a SequenceView rather than a TiledRange, carrying the same
		// strategy, context and last match.
		return new SequenceView(copy, this.strategy, this.context, this.lastMatch);
	}
	
	@Override
	public ViewConfig withSource(CellCalc context)
	{ 
		return new TiledRange(this, context);
	}
	
	@Override
	public boolean containsPoint(int row, int col)
	{
		boolean ret = true;
		// When the leading child already sits at (row, col), nothing is rescanned.
		if (count < children.length)
		{
			// the current child is already at this point
			ViewConfig current = children[count];
				
			if (row == current.getPadding() && col == current.getHeight())
				return true;			
		}
		
        cachedResult = null;
        
		int xIndex = width;		
		int yIndex = height;
		
		// count restarts at 0 and advances past leading children that miss the point, or jumps to
		// i when child i becomes the new nearest.
		count = 0;
		for (int i = 0; i < children.length; i++)
		{
			ViewConfig src = children[i];
			
			boolean containsPoint = src.containsPoint(row, col);
			
			if (containsPoint)
			{
				finished[i] = true;

				// Orders each child's position against the nearest found so far (at first width,
				// height), comparing padding first and height on a tie.
				int delta = src.getPadding() - xIndex;
				
				if (delta == 0)
				{
					delta = src.getHeight() - yIndex;
				}
				
				// delta > 0 leaves the child unstarted; delta < 0 makes it the new nearest and
				// unstarts every earlier one; a tie adds it to the started set. With width 8,
				// paddings 5 then 3 leave only the second child started.
				if (delta > 0)	// this source is behind the range
				{
                    started[i] = false;
				}
				else if (delta < 0)	// this source is farther than the found match
				{
                    started[i] = true;
                    xIndex = src.getPadding();
                    yIndex = src.getHeight();
					for (; count < i; count++)
                    {
                        started[count] = false;
					}
				}
				else
				{
                    started[i] = true;
				}
			}
			else
			{
				finished[i] = false;
                started[i] = false;
				if (count == i)	// i-th source is behind the current, move on
				{
					count++;
				}
			}
		}
		
		// True while some child at index count or later remains.
		ret = (count >= children.length) ? false : true;
		
		return ret;
	}

	@Override
	public int getOffset()
	{
		return width;
	}
	
	@Override
	public ViewConfig withOffset(int offset)
	{
		ViewConfig[] copy = new ViewConfig[children.length];
		for (int i = 0; i < copy.length; i++)
		{
			copy[i] = children[i].withOffset(offset);
		}
		return new SequenceView(copy, this.strategy, this.context, this.lastMatch);
	}

	@Override
	public int getSpan()
	{
		return height;
	}

	@Override
	public int getDepth()
	{		
		return width * height;
	}
	
	@Override
	public ViewConfig rebind(CellCalc context)
	{
		// Bounds are forced here because TileIndex takes them as constructor values.
		if (!boundsComputed)
			computeBounds();
		
		TileIndex tileIterator = new TileIndex(this, lastMatch, minRow, minCol, maxCol, maxRow, width, height);
		ViewConfig shape = new TiledRange(this, context);		
		
		return new FilteredCursor(shape, tileIterator, context);
	}

	@Override
	public boolean isVisible()
	{
		ViewConfig hp;
        // A pending lastIndex is consumed once: it is reset to -1, and if that child still holds a
        // position, containsPoint reruns at its padding and height.
        if (lastIndex > -1)
        {
            hp = children[lastIndex];
            boolean visible = finished[lastIndex];
            lastIndex = -1;
            
            if (visible)
                return containsPoint(hp.getPadding(), hp.getHeight());
            else
                return false;
        }
        
		boolean ret = false;
        
		cachedResult = null;
        
        // These locals shadow the fields and act as the running nearest position, starting from
        // the field values.
        int width = this.width;
        int height = this.height;        
        
        count = 0;
        for (int i = 0; i < children.length; i++)
        {
            ViewConfig src = children[i];

            // Started children are stepped with their own isVisible; one that reports false is
            // dropped from both sets.
            if (started[i])	
            {
                if (!src.isVisible())
                {
                    finished[i] = false;
                    started[i] = false;
                    if (count == i)
                        count++;
                    continue;
                }
                    
                int delta = src.getPadding() - width;
                
                if (delta == 0)
                {
                    delta = src.getHeight() - height;
                }            
                
                if (delta > 0)
                {
                    started[i] = false;
                    if (count == i)
                        count++;
                }
                else if (delta < 0)	// this source is nearer than the found match
                {
                    started[i] = true;
                    width = src.getPadding();
                    height = src.getHeight();
                    for (; count < i; count++)
                        started[count] = false;
                }
                continue ;
            }
            // Children holding a position but not started compete again for nearest, and a tie
            // joins the started set.
            if (!finished[i])
            {
                // an exhausted child takes no part in the step
                if (count == i)
                    count++;
                continue;
            }
            
            int delta = src.getPadding() - width;
            if (delta == 0)
                delta = src.getHeight() - height;
            
            if (delta == 0)	// the range to evaluate begins here
                started[i] = true;
            else if (delta < 0)	// this source is nearer than the found match
            {
                started[i] = true;
                width = src.getPadding();
                height = src.getHeight();
                for (; count < i; count++)
                    started[count] = false;
            }
            else if (count == i)
                count++;
        }
        
        ret = (count < children.length) ? true : false;	
		
		return ret;
	}

	@Override
	public boolean isDirty()
	{
		// Reports whether bounds are cached, not any change in the children.
		return boundsComputed;
	}

	@Override
	public int getMargin() 
	{
		if (!boundsComputed)
			computeBounds();
		return minCol;
	}

	@Override
	public int getRadius() 
	{
		if (!boundsComputed)
			computeBounds();
		return maxCol;
	}

	@Override
	public int getStride() 
	{
		if (!boundsComputed)
			computeBounds();
		return maxRow;
	}

	@Override
	public int getTotal() 
	{
		if (!boundsComputed)
			computeBounds();
		return minRow;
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
}
