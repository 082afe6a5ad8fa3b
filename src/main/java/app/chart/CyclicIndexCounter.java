/*
 * Walks positions from startPos to endPos in fixed steps, keeping value one step behind what next
 * returns, and returns positions past endPos as -(position + 1).
 */
package app.chart;

class CyclicIndexCounter extends IndexRange
{
    private int value;
    private int step;

    CyclicIndexCounter(IntTransform transform, int firstIndex, int collectionSize, int startBoundary, int endBoundary, int step)
    {
        super(transform, firstIndex, collectionSize, startBoundary, endBoundary);
        this.step = step;
        reset();
    }

    @Override
    public int next()
    {
        // With step 1 and endPos 5, moving from 5 to 6 returns -7.
        int value = this.value = this.value + step;
        return (value > endPos) ? -(value + 1) : value;
    }


    @Override
    protected void setValue(int value)
    {
        // Undoes that encoding and backs up one step, so setValue(-7) with step 1 stores 5 and the
        // following next call yields -7 again.
        this.value = (value < 0) ? -(value + 1) - step : value;
    }


    @Override
    public void reset()
    {
        this.value = startPos - step;
    }

    @Override
    public void seek(int index)
    {
        int nextValue;

        if (index <= this.lower)
        {
            nextValue = this.startPos - step;
        }
        else if (index == this.upper)
        {
            nextValue = endPos - step;
        }
        else if (this.upper > -1 && index > this.upper)
        {
            nextValue = endPos;
        }
        else
        {
            // The insertion point minus one step makes the next call land on it.
            value = searchKey(index, this.startPos, endPos);

            // A negative result encodes the insertion point.
            if (value < 0)
                value = -value - 1;

            nextValue = value;
            nextValue -= step;
        }

        this.value = nextValue;
    }
}
