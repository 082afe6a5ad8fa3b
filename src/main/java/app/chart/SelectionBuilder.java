/*
 * Gathers the non-enabled entries of one function call's arguments by argument position and turns
 * them into a single result view plus an evaluator that maps the view's slots back to those
 * positions. Callers construct it for a FunctionCall and CellCalc, pass each argument to addItem
 * or setPlacement, and then call build. addItem sorts entries into pinned, selected and remaining
 * groups and tracks the largest span and offset. While context.needsRefresh is set, it also clears
 * bits of context.iterationState when entries disagree. build picks the result's shape from the
 * two maxima and its evaluator from how the entries' positions are laid out, and shares the
 * placements array with that evaluator.
 */
package app.chart;

class SelectionBuilder
{
    /**
     * Call whose arguments are assembled; its argument count fixes the length of both arrays, and
     * build hands it to every evaluator.
     */
    private FunctionCall grid;
    private CellCalc context;
    /**
     * Function of grid, asked for each argument's kind; a kind of '@' turns on the flag passed to
     * sizeOfChecked.
     */
    private FunctionInfo options;

    /**
     * Node per argument position, filled by addItem for enabled entries and by setPlacement; the
     * same array object goes to every evaluator build creates and is returned by getPlacements.
     */
    private NodeView[] placements;
    /**
     * Non-enabled entry per argument position, null elsewhere; build walks it in index order and
     * may replace short entries with resized ones in place.
     */
    private ViewConfig[] items;

    private int primaryCount = 0;   //number of pinned entries
    private int secondaryCount = 0; //number of selected entries
    private int crossCount = 0;     //number of remaining entries

    private int firstPrimary;   //index of first pinned entry
    private int firstSecondary; //index of first selected entry
    private int firstCross;     //index of first remaining entry

    private int maxColSpan = 1;         //largest offset among the entries
    private int maxRowSpan = 1;         //largest span among the entries

    private int pendingFlags;           //bit 0 set: entry not locked, bit 1 set: entry not active

    /**
     * Set by the first non-enabled entry met while refreshing; from then on entries are compared
     * against pendingFlags instead of setting it.
     */
    private boolean flagsFixed
                    = false;
    private boolean needsRecheck        //true once entries differ in span or offset and have to be padded
                    = false;
    

    public SelectionBuilder(FunctionCall grid, CellCalc context)
    {
        this.grid = grid;
        this.context = context;
        options = grid.getFunction();

        items = new ViewConfig[grid.getArgumentCount()];
        placements = new NodeView[items.length];

        // items.length marks a group with no entry yet, so a present group's first index is always
        // smaller than a missing one's; build's order check depends on this.
        firstPrimary = firstSecondary = firstCross = items.length;
    }

    /**
     * Records the entry for argument position functionIndex. Enabled entries only fill placements;
     * all others go into items, are counted in their group and widen maxRowSpan if pinned,
     * maxColSpan if selected, or both if remaining. While refreshing, bit 0 of
     * context.iterationState is cleared on a lock mismatch or an offset mismatch, and bit 1 on an
     * active mismatch or a span mismatch; size mismatches also set needsRecheck. Bits are only
     * cleared here, and a second call for the same position counts that entry twice.
     */
    public void addItem(int functionIndex, ViewConfig function)
    {
        // Enabled entries are left out of items, so build treats their positions as holes.
        if( function.isEnabled() )
        {
            placements[functionIndex] = function.getCellAt(0,0);
            
            // ANDing in the grid argument's sizeOfChecked result keeps any bit it returns as 0
            // cleared.
            if( context.needsRefresh )
                context.iterationState &= grid.getArguments()[functionIndex].sizeOfChecked(context,options.getArgumentKind(functionIndex) == '@');

            return;
        }

        items[functionIndex] = function;

        // Pinned entries belong to the row dimension: they can raise maxRowSpan but never
        // maxColSpan.
        if( function.isPinned() )
        {
            if( context.needsRefresh  )
            {
                // A locked pinned entry clears bit 0 outright; the lock state of pinned entries is
                // never compared with pendingFlags.
                if( function.isLocked() )
                    context.iterationState &= -2;
    
                if( flagsFixed )
                {
                    if( function.isActive() != ((pendingFlags & 2) == 0) )
                        context.iterationState &= -3;
                }
                else
                {
                    // The first entry fixes the reference: bit 0 is always set here and bit 1 only
                    // when inactive, so an active pinned entry stores 1.
                    pendingFlags  = function.isActive() ? 1 : 3;
                    flagsFixed = true;
                }
            }

            if( ++primaryCount == 1 )
                firstPrimary = functionIndex;

            // A span mismatch is only noticed once maxRowSpan is above 1; until then the entry's
            // span is simply taken at the end. An equal span returns, a smaller one sets
            // needsRecheck and returns, and a larger one also falls through to raise the maximum.
            // Example: spans 3, 2, 5 leave maxRowSpan 5 with needsRecheck set.
            if( maxRowSpan > 1 )
            {
                if( function.getSpan() == maxRowSpan )
                    return;

                needsRecheck = true;

                if( context.needsRefresh )
                    context.iterationState &= -3;

                if( function.getSpan() <= maxRowSpan )
                    return;
            }
        }
        else if( function.isSelected() )
        {
            if( context.needsRefresh )
            {
                if( function.isActive() )
                    context.iterationState &= -3;

                if( flagsFixed )
                {
                    if( function.isLocked() != ((pendingFlags & 1) == 0) )
                        context.iterationState &= -2;
                }
                else
                {
                    // Bit 1 is always set here and bit 0 only when unlocked, so a locked selected
                    // entry stores 2.
                    pendingFlags = function.isLocked() ? 2 : 3;
                    flagsFixed = true;
                }
            }

            if( ++secondaryCount == 1 )
                firstSecondary = functionIndex;

            if( maxColSpan > 1 )
            {
                if( function.getOffset() == maxColSpan )
                    return;

                needsRecheck = true;

                if( context.needsRefresh )
                    context.iterationState &= -2;

                if( function.getOffset() <= maxColSpan )
                    return;
            }

            // Returning here skips the maxRowSpan update at the end, so selected entries never
            // change it.
            maxColSpan = function.getOffset();
            return;
        }
        else
        {
            // Remaining entries are compared on both bits and widen both maxima, so one remaining
            // entry can make both exceed 1, which no single pinned or selected entry can.
            if( context.needsRefresh )
            {
                if( flagsFixed )
                {
                    if( function.isLocked() != ((pendingFlags & 1) == 0) )
                        context.iterationState &= -2;
    
                    if( function.isActive() != ((pendingFlags & 2) == 0) )
                        context.iterationState &= -3;           
                }
                else
                {
                    // Locked and active gives 0, locked and inactive 2, unlocked and active 1,
                    // unlocked and inactive 3.
                    if( function.isLocked() )
                        pendingFlags = function.isActive() ? 0 : 2; 
                    else
                        pendingFlags = function.isActive() ? 1 : 3; 
                    flagsFixed = true;
                }
            }

            if( ++crossCount == 1 )
                firstCross = functionIndex;

            // Unlike the selected branch, the offset is handled without returning, so the same
            // entry still goes through the span check below.
            if( maxColSpan > 1 )
            {
                if( function.getOffset() != maxColSpan )
                {
                    needsRecheck = true;

                    if( context.needsRefresh )
                        context.iterationState &= -2;

                    if( function.getOffset() > maxColSpan )
                        maxColSpan = function.getOffset();
                }
            }
            else
            {
                maxColSpan = function.getOffset();
            }

            if( maxRowSpan > 1 )
            {
                if( function.getSpan() == maxRowSpan )
                    return;

                needsRecheck = true;

                if( context.needsRefresh )
                    context.iterationState &= -3;

                if( function.getSpan() <= maxRowSpan )
                    return;
            }               
        }

        // Reached by a pinned or remaining entry while maxRowSpan is still 1, or when its span
        // exceeds the current maximum.
        maxRowSpan = function.getSpan();
    }

    /**
     * Stores a node for a position without touching items or any counter, so build sees that
     * position as a hole; while refreshing, the node's sizeOfChecked result is ANDed into
     * iterationState as for enabled entries in addItem.
     */
    public void setPlacement(int index, NodeView node)
    {
        placements[index] = node;

        if( context.needsRefresh )
            context.iterationState &= node.sizeOfChecked(context,options.getArgumentKind(index) == '@');
    }

    /**
     * Hands out the field itself, so writes through it are seen by the evaluators built over the
     * same array.
     */
    NodeView[] getPlacements()
    {
        return placements;
    }

    /**
     * Chooses the result's shape from the maxima: null when both are 1, a one-dimensional result
     * over pinned entries when only maxRowSpan exceeds 1, over selected entries when only
     * maxColSpan does, and a two-dimensional one otherwise. In each shape one entry gives a
     * SequenceView with a FirstEvaluator, two are joined by ArrayEvaluator.combine with a
     * PairEvaluator, and more get a Full, Offset or Sparse evaluator. Only in the cases with more
     * than two entries are items shorter than a maximum resized in place, and only when
     * needsRecheck is set.
     */
    public ViewConfig build()
    {
        Evaluator    evaluator;

        if( maxColSpan == 1 )
        {
            if( maxRowSpan == 1 )
                return null;

            switch( primaryCount )
            {
                case 1:
                    return new SequenceView(new ViewConfig[] {items[firstPrimary]},
                                                 new FirstEvaluator(context,grid,placements,context.row,context.column,firstPrimary),
                                                 context);
                case 2:
                {
                    // Scans for the next non-null item after the first pinned one; with at most
                    // two arguments the pair must sit at 0 and 1, so the scan is skipped.
                    int offset2 = firstPrimary+1;

                    if( placements.length > 2 && items[offset2] == null )
                        do { offset2++; } while( items[offset2] == null );

                    ViewConfig item1 = items[firstPrimary], item2 = items[offset2];

                    return ArrayEvaluator.combine(item1,item2,context,new PairEvaluator(context, grid, placements, context.row, context.column, firstPrimary, offset2));
                }
                default:
                    // Every argument is a pinned entry, so items itself becomes the view's array;
                    // since result refers to items, resizing afterwards still reaches the view.
                    if( primaryCount == items.length )
                    {
                        ViewConfig[] result = items;
                        
                        FullEvaluator ev = new FullEvaluator(context, grid, placements, context.row, context.column, primaryCount);

                        if( needsRecheck )
                            for( int i = 0; i < items.length; i++ )
                                if( items[i] != null && items[i].getSpan() < maxRowSpan )
                                    items[i] = ArrayEvaluator.resize(items[i],maxRowSpan);

                        return new SequenceView(result,ev,context);
                    }

                    ViewConfig[] pinnedSet       = new ViewConfig[primaryCount];
                    boolean      hasGaps         = false;
                    int          valuesCount     = 0;
                    int[]        valueToPosLookup = null;

                    // Compacts the non-null items into pinnedSet in position order. The first hole
                    // met after at least one value and before the last starts a slot-to-position
                    // lookup, back-filled for the run already seen; leading and trailing holes do
                    // not count. Example: values at 1, 2 and 5 meet a hole at 3, which fills
                    // [1,2], then 5 is appended, giving [1,2,5].
                    for( int i = 0; i < items.length; i++ )
                    {
                        if( items[i] != null )
                        {
                            if( needsRecheck && items[i].getSpan() < maxRowSpan )
                                items[i] = items[i] = ArrayEvaluator.resize(items[i],maxRowSpan);

                            if( hasGaps )
                                valueToPosLookup[valuesCount] = i;

                            pinnedSet[valuesCount++] = items[i];
                        }
                        else if( !hasGaps && valuesCount > 0 && valuesCount < primaryCount )
                        {
                            valueToPosLookup = new int[primaryCount];

                            valueToPosLookup[0] = (i-valuesCount);

                            for( int j = valueToPosLookup[0]+1, k = 1; j < i; j++, k++ )
                                valueToPosLookup[k] = j;

                            hasGaps = true;
                        }
                    }

                    // Without an inner hole the values form one run: OffsetEvaluator when it
                    // starts after position 0, FullEvaluator when it starts at 0.
                    if( hasGaps )
                    {
                        evaluator = new SparseEvaluator(context, grid, placements, context.row, context.column, valueToPosLookup);
                    }
                    else if( firstPrimary > 0 )
                    {
                        evaluator = new OffsetEvaluator(context, grid, placements, context.row, context.column, firstPrimary, primaryCount);
                    }
                    else
                    {
                        evaluator = new FullEvaluator(context, grid, placements, context.row, context.column, primaryCount);
                    }

                    return new SequenceView(pinnedSet,evaluator,context);
            }
        }
        
        // Column-only case, with the same steps as the row-only case but over selected entries,
        // comparing getOffset with maxColSpan.
        if( maxRowSpan == 1 )
        {
            switch( secondaryCount )
            {
                case 1:
                    return new SequenceView(new ViewConfig[] {items[firstSecondary]},
                                                 new FirstEvaluator(context, grid, placements, context.row, context.column, firstSecondary),
                                                 context);
                case 2:
                    int offset2 = firstSecondary+1;

                    if( placements.length > 2 && items[offset2] == null )
                        do { offset2++; } while( items[offset2] == null );

                    ViewConfig item1 = items[firstSecondary], item2 = items[offset2];

                    return ArrayEvaluator.combine(item1,item2, context, new PairEvaluator(context, grid, placements, context.row, context.column, firstSecondary, offset2));
                default:
                    if( secondaryCount == items.length )
                    {
                        ViewConfig[] result = items;

                        FullEvaluator ev = new FullEvaluator(context, grid, placements, context.row, context.column, secondaryCount);

                        if( needsRecheck )
                            for( int i = 0; i < items.length; i++ )
                                if( items[i] != null && items[i].getOffset() < maxColSpan )
                                    items[i] = ArrayEvaluator.resize(items[i],maxColSpan);

                        return new SequenceView(result,ev,context);
                    }

                    ViewConfig[] referenceSet    = new ViewConfig[secondaryCount];
                    boolean      hasGaps         = false;
                    int          valuesCount     = 0;
                    int[]        valueToPosLookup = null;

                    for( int i = 0; i < items.length; i++ )
                    {
                        if( items[i] != null )
                        {
                            if( needsRecheck && items[i].getOffset() < maxColSpan )
                                items[i] = ArrayEvaluator.resize(items[i],maxColSpan);

                            if( hasGaps )
                                valueToPosLookup[valuesCount] = i;

                            referenceSet[valuesCount++] = items[i];
                        }
                        else if( !hasGaps && valuesCount > 0 && valuesCount < secondaryCount )
                        {
                            valueToPosLookup = new int[secondaryCount];

                            valueToPosLookup[0] = (i-valuesCount);

                            for( int j = valueToPosLookup[0]+1, k = 1; j < i; j++, k++ )
                                valueToPosLookup[k] = j;

                            hasGaps = true;
                        }
                    }

                    if( hasGaps )
                    {
                        evaluator = new SparseEvaluator(context, grid, placements, context.row, context.column, valueToPosLookup);
                    }
                    else if( firstSecondary > 0 )
                    {
                        evaluator = new OffsetEvaluator(context, grid, placements, context.row, context.column, firstSecondary, secondaryCount);
                    }
                    else
                    {
                        evaluator = new FullEvaluator(context, grid, placements, context.row, context.column, secondaryCount);
                    }

                    return new SequenceView(referenceSet,evaluator,context);
            }
        }

        // Both maxima exceed 1 here; crossEnd and pinnedEnd are the slot boundaries of the group
        // layout used below.
        int  totalCount = crossCount + primaryCount + secondaryCount;
        int  crossEnd  = crossCount;
        int  pinnedEnd  = crossEnd + primaryCount;      

        switch( totalCount )
        {
            // A single entry here must be a remaining one, since a lone pinned entry only raises
            // maxRowSpan and a lone selected one only maxColSpan.
            case 1:
                return new SequenceView(new ViewConfig[] {items[firstCross]},
                                             new FirstEvaluator(context, grid, placements, context.row, context.column, firstCross),
                                             context);
            // Slots follow the group layout, not position: two remaining entries keep position
            // order, one remaining entry comes before the pinned entry if there is one and
            // otherwise before the selected entry, and with no remaining entry the pair is the
            // pinned then the selected entry.
            case 2:
            {
                int offset2;

                if( crossCount == 2 )
                {
                    offset2 = firstCross+1;

                    if( placements.length > 2 && items[offset2] == null )
                        do { offset2++; } while( items[offset2] == null );
                }
                else if( crossCount == 1 )
                {
                    offset2 = firstPrimary < items.length ? firstPrimary : firstSecondary;
                }
                else
                {
                    offset2 = firstSecondary;
                }

                int          offset1     = (crossCount == 1 || crossCount == 2) ? firstCross : firstPrimary;
                ViewConfig item1       = items[offset1], item2 = items[offset2];

                return ArrayEvaluator.combine(item1,item2,context, new PairEvaluator(context, grid, placements, context.row, context.column, offset1, offset2));
            }
            default:
            {
                int[]        composite;
                // The first indices reveal groups out of position order. A missing group's first
                // index is items.length, so for example with no pinned entries firstPrimary >
                // firstSecondary holds whenever a selected entry exists, and a lookup is kept from
                // the start.
                boolean      hasGaps      = firstCross > firstPrimary || firstCross > firstSecondary || firstPrimary > firstSecondary;

                if( hasGaps )
                    composite = new int[totalCount];
                else if( totalCount != items.length )
                    composite = null;
                else
                    composite = null;   
                
                // compositeSet stays null only when nothing is out of order and every argument is
                // an item; otherwise items are copied into their slots as they are met.
                ViewConfig[] compositeSet = ( !hasGaps && totalCount == items.length ) ? null : new ViewConfig[totalCount];

                //remaining entries fill the front, pinned entries follow from crossEnd, selected entries from pinnedEnd
                int itemCount = 0, crossSeq = 0, pinnedSeq = crossEnd, selectedSeq = pinnedEnd;

                // Walks positions in order, resizing short items when needsRecheck is set and
                // placing each in its group's next slot. While no gap is known only the slot
                // counters advance; the first sign that slots and positions diverge allocates the
                // lookup and back-fills it through fillIndices, which assumes the items met so far
                // sat in consecutive positions just before i.
                for( int i = 0; i < items.length; i++ )
                {
                    if( items[i] != null )
                    {
                        itemCount++;

                        if( items[i].isPinned() )
                        {
                            if( needsRecheck && items[i].getSpan() < maxRowSpan )
                                items[i] = items[i] = ArrayEvaluator.resize(items[i],maxRowSpan);

                            if( hasGaps )
                            {
                                composite[pinnedSeq] = i;
                                compositeSet[pinnedSeq++] = items[i];
                            }
                            else if( crossSeq < crossCount )
                            {
                                composite = new int[totalCount];

                                if( compositeSet == null )
                                {
                                    compositeSet = new ViewConfig[totalCount];
                                    fillIndices (composite,crossSeq,i,compositeSet);
                                }
                                else
                                {
                                    fillIndices (composite,crossSeq,i,null);
                                }

                                composite[pinnedSeq] = i;
                                compositeSet[pinnedSeq++] = items[i];
                                hasGaps = true;
                            }
                            else
                            {
                                if( compositeSet != null )
                                    compositeSet[pinnedSeq] = items[i];
                                pinnedSeq++;
                            }
                        }
                        else if( !items[i].isSelected() )
                        {
                            // A remaining entry may fall short in either dimension, so padBoth,
                            // padColumns or padRows is picked by which maxima it misses.
                            if( needsRecheck )
                            {
                                if( items[i].getOffset() < maxColSpan )
                                    items[i] = items[i].getSpan() < maxRowSpan ? ArrayEvaluator.padBoth(items[i],maxColSpan,maxRowSpan) : ArrayEvaluator.padColumns(items[i],maxColSpan);
                                else if( items[i].getSpan() < maxRowSpan )
                                    items[i] = ArrayEvaluator.padRows(items[i],maxRowSpan);
                            }

                            if( hasGaps )
                            {
                                composite[crossSeq] = i;
                                compositeSet[crossSeq++] = items[i];
                            }
                            else
                            {
                                if( compositeSet != null )
                                    compositeSet[crossSeq] = items[i];
                                crossSeq++;
                            }
                        }
                        else
                        {
                            if( needsRecheck && items[i].getOffset() < maxColSpan )
                                items[i] = ArrayEvaluator.resize(items[i],maxColSpan);

                            if( hasGaps )
                            {
                                composite[selectedSeq] = i;
                                compositeSet[selectedSeq++] = items[i];
                            }
                            else if( crossSeq < crossCount )
                            {
                                composite = new int[totalCount];

                                if( compositeSet == null )
                                {
                                    compositeSet = new ViewConfig[totalCount];
                                    fillIndices (composite,crossSeq,i,compositeSet);
                                }
                                else
                                {
                                    fillIndices (composite,crossSeq,i,null);
                                }

                                composite[selectedSeq] = i;
                                compositeSet[selectedSeq++] = items[i];
                                hasGaps = true;
                            }
                            else if( pinnedSeq < pinnedEnd )
                            {
                                composite = new int[totalCount];

                                if( compositeSet == null )
                                {
                                    compositeSet = new ViewConfig[totalCount];
                                    fillIndices (composite,crossSeq+pinnedSeq-crossEnd,i,compositeSet);
                                }
                                else
                                {
                                    fillIndices (composite,crossSeq+pinnedSeq-crossEnd,i,null);
                                }

                                composite[selectedSeq] = i;
                                compositeSet[selectedSeq++] = items[i];
                                hasGaps = true;
                            }
                            else
                            {
                                if( compositeSet != null )
                                    compositeSet[selectedSeq] = items[i];
                                selectedSeq++;
                            }
                        }   
                    }
                    else if( !hasGaps && crossSeq > 0 && itemCount < totalCount )
                    {
                        composite    = new int[totalCount];

                        if( compositeSet == null )
                        {
                            compositeSet = new ViewConfig[totalCount];
                            fillIndices(composite,crossSeq+(pinnedSeq-crossEnd)+(selectedSeq-pinnedEnd),i,compositeSet);
                        }
                        else
                        {
                            fillIndices(composite,crossSeq+(pinnedSeq-crossEnd)+(selectedSeq-pinnedEnd),i,null);
                        }

                        hasGaps = true;
                    }
                }

                // Same evaluator choice as the one-dimensional cases, keyed on the first remaining
                // entry's position.
                if( hasGaps )
                {
                    evaluator = new SparseEvaluator(context, grid, placements, context.row, context.column, composite);
                }
                else if( firstCross > 0 )
                {
                    evaluator = new OffsetEvaluator(context, grid, placements, context.row, context.column, firstCross, totalCount);
                }
                else
                {
                    evaluator = new FullEvaluator(context, grid, placements, context.row, context.column, totalCount);
                }

                // Only remaining entries give a TiledRange; otherwise GridCursor also receives
                // both maxima and the slot boundaries crossCount and pinnedEnd.
                if( crossCount == totalCount )
                {
                    return new TiledRange(compositeSet,evaluator,context);
                }

                return new GridCursor
                (
                    compositeSet, evaluator, context, maxColSpan,
                    maxRowSpan, crossCount, pinnedEnd
                );
            }
        }
    }

    //records the prevTotal positions directly before nextPos as the first lookup entries
    private void fillIndices(int[] composite,int prevTotal,int nextPos,ViewConfig[] compositeSet)
    {
        // Every caller passes compositeSet only right after allocating it, so the matching items
        // are copied into slots 0 to prevTotal-1 along with the positions; prevTotal 0 writes
        // nothing. Example: prevTotal 3 and nextPos 7 give positions 4, 5 and 6.
        if( prevTotal != 0 )
        {
            switch( prevTotal )
            {
                case 1:
                    if( compositeSet != null )
                        compositeSet[0] = items[composite[0] = nextPos-1];
                    else
                        composite[0] = nextPos-1;
                    break;
                case 2:
                    if( compositeSet != null )
                    {
                        composite[1] = nextPos-1;
                        compositeSet[1] = items[nextPos-1];
                        compositeSet[0] = items[composite[0] = nextPos-1-1];
                    }
                    else
                    {
                        composite[0] = nextPos-1-1;
                        composite[1] = nextPos-1;
                    }
                    break;
                default:
                    int next = nextPos-prevTotal;
                    if( compositeSet != null )
                    {
                        for( int i = 0; i < prevTotal; i++,next++ )
                        {                           
                            composite[i] = next;
                            compositeSet[i] = items[next];
                        }
                    }
                    else
                    {
                        for( int i = 0; i < prevTotal; i++,next++ )
                            composite[i] = next;
                    }               
            }
        }
    }   
}
