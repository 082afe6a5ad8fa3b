package app.chart;

class BinaryChunk extends BaseStyle
{
    int offset;
    byte[] data;

    /**
     * Kind 0, whatever the data array holds.
     */
    @Override
    public int getKind()
    {
        return 0;
    }
}
