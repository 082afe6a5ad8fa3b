package app.chart;

public class NullRecord extends RecordItem
{
    @Override
    public int getSize()
    {
        return 0;
    }

    @Override
    void copyFrom( RecordItem other )
    {
    }
}
