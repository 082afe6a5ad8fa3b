/*
 * Holds the cells of one row or column of values for iteration, writing and compaction. Each value
 * written goes through the FrequencyTracker, which returns a canonical key and counts it. Outside
 * indexes are shifted by offset into array slots, and only slots below limit are live. The
 * fallback value fills skipped slots, is returned outside that range, and is passed over by
 * next(). When the tracker reports its limit, createSegment picks the most common value and builds
 * a compact matrix, strip or slice for it.
 */
package app.chart;

 class ItemCursor2 implements CellCursor {

	 private NodeView[] items;
	 private int cursor;
	 private boolean unresolved;

	 private int limit;
	 private ViewConfig context;
	 private NodeView fallback;
	 
	 private NodeView current;
	 private FrequencyTracker pool;

	 private int window;
	 private boolean reverse;
	 private boolean adjustable;
	 private int offset;
	 private int anchor;

	 /**
	  * Slot 0 holds outside index start, and the array has one slot for every index from start to
	  * end.
	  */
	 public ItemCursor2(ViewConfig context,NodeView fallback,int start,int end,int window,boolean reverse) {
		 unresolved = true;
		 this.context = context;
		 this.items = new NodeView[end-start+1];
		 this.pool = new FrequencyTracker(items.length);
		 if (fallback != null)
			 resolveFallback(fallback);
		 else
			 unresolved = true;
		 this.window = window;
		 this.reverse = reverse;
		 this.adjustable = false;
		 this.offset = -start;
		 this.anchor = 0;
		 this.limit = Math.min(items.length,offset + window);
	 } 

	 /**
	  * Stores the given items array and tracker without copying them, so cursors built by
	  * withContext write into the same storage.
	  */
	 public ItemCursor2(NodeView[] items,ViewConfig context,NodeView fallback,int offset,int window,int anchor,boolean reverse,boolean adjustable,FrequencyTracker pool) {
		 this.items = items;
		 this.context = context;
		 this.pool = pool;
		 if (fallback != null)
			 resolveFallback(fallback);
		 else
			 unresolved = true;
		 this.reverse = reverse;
		 this.adjustable = adjustable;
		 this.anchor = anchor;
		 this.offset = offset;
		 this.window = window;
		 this.limit = Math.min(this.items.length,offset + window);
	 } 

	 /**
	  * Canonicalizes the fallback through the tracker, so the identity comparisons in next() and
	  * createSegment match the stored items.
	  */
	 private void resolveFallback(NodeView pt) {
		 unresolved = false;
		 this.fallback = this.pool.resolveKey(pt);
	 } 

	 @Override
	 public CellCursor withContext(ViewConfig context) {
		 return new ItemCursor2(this.items,context,this.fallback,this.offset,this.window,this.anchor,this.reverse,this.adjustable,this.pool);
	 } 
	 
	 @Override
	 public ViewConfig createSegment(CellCalc state,int sourceId) {
		 
		
		 // Returns null until the tracker reports its limit.
		 if (pool.reachedLimit()) {
			 
			 int runLength = this.window;
			 ViewConfig match = null;

			 NodeView pt;
			 int sourceIndex;
			 
			 // When the current cell spans several rows or columns, the run grows by that span
			 // minus one, for example window 5 across 3 columns gives 7.
			 if (state.needsRefresh) {
				 // widen the run by the span of the current cell
				 if (reverse) { 

					 if (context.isLocked() && state.calcMode.isSingleRow() == false)
						 runLength += state.calcMode.getRowCount()-1; 
				 }
				 else {
					 
					 if(context.isActive() && state.calcMode.isSingleColumn() == false)
						 runLength += state.calcMode.getColumnCount()-1;
					
				 }
			 } 

			 // When the run is longer than the tracker covers, the untracked part is counted as
			 // fallback: runLength 10, limit 8 and 2 counted fallbacks give sourceIndex 4.
			 if (runLength > pool.getLimit()) {

				 // When the cursor has no fallback, the context's primary value is taken and also
				 // kept as the fallback.
				 if(fallback != null || (fallback = context.getPrimary()) != null)
				 {
					 pt = fallback;
					 sourceIndex = runLength-pool.getLimit() + pool.getCount(this.fallback);
				 }
				 else
					 return null;
			 } 

			 else {
				 // base key lookup
				 pt = pool.mostFrequent();
				 if (pt == null)
					 pt = fallback;
				 sourceIndex = pool.getCount(pt);
				 if(pt == null)
					 pt = this.fallback;
			 }

			 // The chosen value fills the whole run, so one constant matrix of window cells
			 // replaces the array, window tall in reverse mode and window wide otherwise.
			 if (sourceIndex >= runLength) {
				 
				 match = reverse ? new FixedSizeMatrix(pt,sourceId,window,1): new FixedSizeMatrix(pt,sourceId,1,window);
			 } 

			 // try ready-made strip match
			 else if(pt == BoolExpression.TRUE && pool.getCount(BoolExpression.FALSE) + sourceIndex >= runLength)
			 {
				 NodeView t0;
				 NodeView t1;
				 int sourceIndex0; 
				 t1 = BoolExpression.TRUE;
				 t0 = BoolExpression.FALSE;
				 sourceIndex0 = pool.getCount(t0);
				 return ArrayEvaluator.buildStrip(items,t0,t1,sourceId,sourceIndex0,0,items.length,offset,window,reverse,anchor,adjustable);

			 }

			 else if(pt == BoolExpression.FALSE && pool.getCount(BoolExpression.TRUE) + sourceIndex >= runLength)
			 {
				 
				 NodeView t0;
				 NodeView t1;
				 int sourceIndex0; 
				 t0 = BoolExpression.TRUE;
				 t1 = BoolExpression.FALSE;
				 sourceIndex0 = pool.getCount(t0);
				 return ArrayEvaluator.buildStrip(items,t0,t1,sourceId,sourceIndex0,0,items.length,offset,window,reverse,anchor,adjustable);

			 }

			  

				  
			 if (match == null) {

	
				 // find first item that differs from pt
				 int i = 0;
				 // The scan finds the first slot i that differs from pt and the last such slot j.
				 // For [A,A,B,A,C,A] with pt A this gives i=2 and j=4, so a slice of [B,A,C] is
				 // made with its offset moved back by 2.
				 while(i < items.length)
				 {
					
					 if(items[i] != pt)
					{
						 // find last item that differs from pt
						 int j = items.length - 1;
						 while(j > i) {
				         	 if(items[j] != pt) {
					             break;
				         	}
					        j--;
				         } 
				      
				         if(j > i) {
				         	NodeView[] subItems=new NodeView[j-i + 1];
					        while(j >= i) {
					         	subItems[j - i]=items[j];
					            j--;
					         } 
					         match = new SliceCursor(subItems,reverse,offset - i,window,sourceId,pt,anchor,adjustable);
				         } //if(j > i)
				         else {
					         //add missing strip
					         match = reverse ?
				            new StripIterator(items[i],pt,sourceId,window,1,i - offset,0,anchor,0,adjustable,false): new StripIterator(items[i],pt,sourceId,1,window,0,i - offset,0,anchor,false,adjustable);
				         }
			        	 break;
			      } //if(item[i] != pt)
					 i++;
				 }//while
			     // every item equals pt
			     if(i >= items.length) {
					 match = reverse ? new FixedSizeMatrix(pt,sourceId,window,1): new FixedSizeMatrix(pt,sourceId,1,window);
				 } 

			 } 

			 return match;
		 }
		 return null;
	 }

	 
	 @Override
	 public void reset() {
		 // Places the cursor just before slot offset, or before slot 0 when offset is not
		 // positive, ready for next().
		 cursor = Math.max(offset-1,-1);
	 } 

	 
	 @Override
	 public void setAt(int i, int j, NodeView t) {
		 // Reverse mode indexes by the first coordinate and normal mode by the second, and both
		 // shift by offset.
		 if(reverse)
			 items[i + offset]=pool.increment(t);
		 else
			 items[j + offset]=pool.increment(t);
	 } 

	 
	 @Override
	 public void updateOffset(CellCalc state) {
		 // Moves offset by the change of row or column from the anchor, for example anchor 2 and
		 // row 5 add 3, and then recomputes limit.
		 if(this.adjustable) {
			 if(reverse) {
				 if(state.row == anchor)
		        	return;
		      
				 offset=offset + (state.row - anchor);
				 anchor=state.row;
				 limit=Math.min(items.length,offset + window);
			 } else {
				 if(state.column == anchor)
		        	return;
		      
				 offset=offset + (state.column - anchor);
				 anchor=state.column;
				 limit=Math.min(items.length,offset + window);
			 }
		 } 
	 } 

	 
	 @Override
	 public void setCurrent(NodeView t) {
		 // Writes into the slot the cursor is on, so seekTo or next must first have placed the
		 // cursor on a live slot.
		 current=pool.increment(t);
		 items[cursor]=current;
	 } 

	 
	 @Override
	 public boolean seekTo(int i) {
		 // Requested slots at or below 0 restart from slot 0, and slots at or beyond limit leave
		 // the cursor at limit. Because next() skips fallback values, the cursor can end past the
		 // requested slot.
		 if(i + offset <= 0)
			 cursor=-1;
		 else if(i + offset == cursor)
			 return (cursor < limit);
		 else if(i + offset >= limit) {
			 cursor=limit;
			 return false;
		 } else
			 cursor=i + offset - 1;
		 return next();
	 } 

	 
	 @Override
	 public boolean seekToDual(int i, int j) {
		 return seekTo(reverse ? i : j);
	 } 

	 
	 @Override
	 public CellCursor withShift(int i) {
		 return this;
	 } 

	 
	 @Override
	 public void moveTo(int i, int j) {
		 moveToIndex(reverse ? i : j);
	 } 

	 
	 @Override
	 public boolean next() {
		 cursor++;
		 if(cursor < limit) {
			 current=items[cursor];
			 // A run of fallback values is skipped only after the fallback has been resolved.
			 // Reaching limit returns false and leaves current on the last fallback read.
			 if(!unresolved && current == fallback) { 
				 cursor++; // skip

				 // while current is base value: skip

				 if(cursor < limit) {
					 do {
						 current=items[cursor];
						 if(unresolved || current != fallback)
							 return true;
					 } while((++cursor) != limit);
				 } 
				 return false;
			 } 
			 return true;
		 } 
		 return false;
	 } 

	 
	 @Override
	 public CellCursor withStep(int i) {
		 return this;
	 } 

	 
	 @Override
	 public NodeView current() {
		 return current;
	 } 

	 
	 @Override
	 public NodeView getAt(int i, int j) {
		 return itemAt(reverse ? i : j);
	 } 

	 
	 @Override
	 public int index() {
		 // Only reverse mode reports a row position, and offsetIndex gives the column position in
		 // normal mode, so one of the two is always 0.
		 return reverse ? cursor - offset : 0;
	 } 
	 
	 @Override
	 public void moveToIndex(int index) {
		 index += offset;
		 // Moves forward only. The current slot is overwritten with fallback, later empty slots up
		 // to the target get fallback too, and each write is counted in the tracker.
		 if(index > cursor) {
			 if(unresolved)
				 resolveFallback(context.getFocus());		  
			 items[cursor]=fallback;
			 pool.incrementCurrent();
			 cursor++;
			 if(index > cursor) {
				 do {
					 if(items[cursor] == null) {
						 items[cursor]=fallback;
						 pool.incrementCurrent();
					 }
					 cursor++;
				 } while(cursor != index);
			 } 
			 current=items[index];
		 } 
	 } 

	 
	 @Override
	 public int relativeIndex() {
		 return cursor - offset;
	 } 

	 public NodeView itemAt(int index) {
		 index += offset;
		 // Indexes outside the live range read as the fallback, which is resolved from the
		 // context's focus on first use.
		 if(index < 0 || index >= limit) {
			 if(unresolved)
				 resolveFallback(context.getFocus());		  
			 return fallback;
		 } 
		 return items[index];
	 } 

	 
	 @Override
	 public int offsetIndex() {
		 return reverse ? 0 : cursor - offset;
	 } 

	 
	 @Override
	 public void fillTo() {
		 // Same filling as moveToIndex, but it runs to limit and leaves the cursor there.
		 if(cursor < limit) {
			 if(unresolved)
				 resolveFallback(context.getFocus());		  
			 items[cursor]=fallback;
			 pool.incrementCurrent();
			 cursor++;
			 if(cursor < limit) {
				 do {
					 if(items[cursor] == null) {
						 items[cursor]=fallback;
						 pool.incrementCurrent();
					 }
					 cursor++;
				 } while(cursor != limit);
			 } 
		 } 
	 } 
 
}
