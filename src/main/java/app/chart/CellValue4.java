/*
 * Holds a cell's stored value together with hidden and locked flags and an integer level. The
 * second constructor sets the three attributes at once, and copyFrom copies all four fields from
 * another instance. Outside the package, only the value can be changed.
 */
package app.chart;

public class CellValue4
{
    /**
     * Stored value
     */
    private Object value;

    /**
     * Hidden flag
     */
    private boolean hidden;

    /**
     * Locked flag
     */
    private boolean locked;
    /**
     * Level passed to the second constructor and read back through getLevel; no public setter
     * changes it.
     */
    private int level;

    CellValue4()
    {
        super();
    }

    CellValue4(boolean flag, boolean flag1, int i)
    {
        super();
        hidden = flag;
        locked = flag1;
        level = i;
    }

    /**
     * Returns the stored value
     */
    public Object getValue()
    {
        return value;
    }

    /**
     * The value is copied by reference, so both instances then point to the same object.
     */
    void copyFrom(CellValue4 wa1)
    {
        hidden = wa1.hidden;
        locked = wa1.locked;
        level = wa1.level;
        value = wa1.value;
    }

    /**
     * Sets the stored value
     */
    public void setValue(Object obj)
    {
        value = obj;
    }

    public int getLevel()
    {
        return level;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public boolean isHidden()
    {
        return hidden;
    }
}
