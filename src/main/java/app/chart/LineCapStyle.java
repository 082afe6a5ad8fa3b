/*
 * Cap style that keeps one mode code: 32 and 96 are reported back unchanged and every other code
 * reports as 64, while the start and end modes are fixed at 64 with zero offsets.
 */
package app.chart;

class LineCapStyle implements CapStyle
{
    public LineCapStyle(int i)
    {
        // The byte stores 32 as 1 and 96 as 32, and anything else as 0; getMode reverses this
        // mapping.
        byte byte0 = 0;
        switch(i)
        {
        case 32:
        {
            byte0 = 1;
            break;
        }

        case 96:
        {
            byte0 = 32;
            break;
        }
        }
        mode = byte0;
    }

    @Override
    public int getMode()
    {
        switch(mode)
        {
        case 1:
            return 32;

        case 32:
            return 96;
        }
        return 64;
    }

    @Override
    public int getStartMode(int i)
    {
        return 64;
    }

    @Override
    public int getStartOffset()
    {
        return 0;
    }

    @Override
    public int getEndMode(int i)
    {
        return 64;
    }

    @Override
    public int getEndOffset()
    {
        return 0;
    }

    @Override
    public boolean isUniform()
    {
        return true;
    }

    private byte mode;
}
