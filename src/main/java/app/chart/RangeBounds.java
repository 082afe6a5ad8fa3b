/*
 * Holds a row and column range, a scale factor and a maximum value, with changeMask recording
 * which of them have been set. Each setter ORs in its own bit: 1 for scale, 2 for maximum, 4 start
 * row, 8 start column, 16 end row and 32 end column. Setting the start row and then the end column
 * gives a mask of 36, so hasChanged(4) is true and hasChanged(8) is false. copyFrom and isSameAs
 * cover the mask too, so equal bounds with different set histories do not match.
 */
package app.chart;

class RangeBounds
{
    int startRow;
    int startCol;
    int endRow;
    int endCol;
    byte changeMask;
    int scaleFactor = 46;
    int maxValue = 100000;

    int getStartRow()
    {
        return startRow;
    }

    void setScaleFactor(int i)
    {
        scaleFactor = i;
        markChanged( 1 );
    }

    void copyFrom(RangeBounds w)
    {
        scaleFactor = w.scaleFactor;
        startRow = w.startRow;
        maxValue = w.maxValue;
        startCol = w.startCol;
        endRow = w.endRow;
        endCol = w.endCol;
        changeMask = w.changeMask;
    }

    int getStartCol()
    {
        return startCol;
    }

    void setMaxValue(int i)
    {
        maxValue = i;
        markChanged( 2 );
    }

    boolean isSameAs(RangeBounds w)
    {
        if (scaleFactor != w.scaleFactor)
        {
            return false;
        }
        if (startRow != w.startRow)
        {
            return false;
        }
        if (maxValue != w.maxValue)
        {
            return false;
        }
        if (startCol != w.startCol)
        {
            return false;
        }
        if (endRow != w.endRow)
        {
            return false;
        }
        if (endCol != w.endCol)
        {
            return false;
        }
        return changeMask == w.changeMask;
    }

    int getEndRow()
    {
        return endRow;
    }

    void setStartRow(int i)
    {
        startRow = i;
        markChanged( 4 );
    }

    int getEndCol()
    {
        return endCol;
    }

    void setStartCol(int i)
    {
        startCol = i;
        markChanged( 8 );
    }

    void setEndRow(int i)
    {
        endRow = i;
        markChanged( 16 );
    }

    void setEndCol(int i)
    {
        endCol = i;
        markChanged( 32 );
    }

    boolean hasChanged(int i)
    {
        // Masking with 0xff keeps the byte's high bit from sign-extending into the test.
        return (i & (changeMask & 0xff)) != 0;
    }

    void markChanged(int i)
    {
        changeMask = (byte) ((byte) i | changeMask);
    }
}
