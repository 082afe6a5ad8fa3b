package app.chart;

class BinaryChunk extends BaseStyle
{
    int offset;
    byte[] data;

    /**
     * Size is always reported as zero, whatever the data array holds.
     */
    @Override
    public int getSize()
    {
        return 0;
    }
}
