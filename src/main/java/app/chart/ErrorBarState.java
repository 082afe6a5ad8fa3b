/*
 * A one-cell view over a single FrameEntry that reports content only at position (0, 0), and only
 * while the value exists with a nonzero frameCount. The cell result is built lazily and cached.
 * reset and isVisible together act as a one-shot visit flag, and withIndex and withOffset hand
 * back this same instance.
 */
package app.chart;

class ErrorBarState extends BaseCalculator
{
        
    /**
     * Set by reset for an empty value and by the first isVisible call; only reset clears it.
     */
    private boolean done = false;

    public ErrorBarState(CellCalc context, Sheet source, FrameEntry value)
    {
        super(context, source);
        lastValue = value;
    }

    @Override
    public NodeView getCellAt(int rowIndex, int columnIndex)
    {
        if (cachedResult == null)
        {
            if (lastValue == null || lastValue.frameCount == 0)
            {
            }
            else
            {
                cachedResult = buildDefaultResult();
            }
        }
        return cachedResult;
    }

    @Override
    public boolean hasIndex(int v)
    {
        if (v > 0)
        {
            return false;
        }
        if (lastValue == null || lastValue.frameCount == 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public ViewConfig withIndex(int n)
    {
        return this;
    }

    @Override
    public ViewConfig withSource(CellCalc context)
    {
        // The copy uses the context passed in, and then takes over this instance's state.
        BaseCalculator cpr = new ErrorBarState(context, this.source, lastValue);
        cpr.copyFrom(this);
        return cpr;
    }

    @Override
    public boolean containsPoint(int rowIndex, int columnIndex)
    {
        if (rowIndex > 0 || columnIndex > 0)
        {
            return false;
        }
        if (lastValue == null || lastValue.frameCount == 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public int getSpan()
    {
        return 1;
    }

    @Override
    public ViewConfig withOffset(int index)
    {
        return this;
    }

    @Override
    public int getDepth()
    {
        return 1;
    }

    @Override
    public void reset()
    {
        // An empty value marks the state as done, so isVisible fails until the next reset.
        done = false;
        if (this.lastValue == null
            || this.lastValue.frameCount == 0)
        {
            done = true;
        }
    }

    @Override
    public int getFlags()
    {
        return 1;
    }

    @Override
    public boolean isVisible()
    {
        if (done)
        {
            return false;
        }
        done = true;
        return true;
    }

    @Override
    public int getMode()
    {
        return 0;
    }

    @Override
    public boolean isReady()
    {
        return true;
    }

    @Override
    public int getPadding()
    {
        return 0;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public int getOffset()
    {
        return 0;
    }

    @Override
    public int getStride()
    {
        // This method and getTotal, getMargin and getRadius all return -1 for an empty value and 0
        // otherwise.
        if (this.lastValue == null
            || this.lastValue.frameCount == 0)
        {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean isDirty()
    {
        return true;
    }

    @Override
    public boolean isOpen()
    {
        return true;
    }

    @Override
    public int getTotal()
    {
        if (this.lastValue == null
            || this.lastValue.frameCount == 0)
        {
            return -1;
        }
        return 0;
    }

    @Override
    public int getMargin()
    {
        if (this.lastValue == null
            || this.lastValue.frameCount == 0)
        {
            return -1;
        }
        return 0;
    }

    @Override
    public int getRadius()
    {
        if (this.lastValue == null
            || this.lastValue.frameCount == 0)
        {
            return -1;
        }
        return 0;
    }

}
