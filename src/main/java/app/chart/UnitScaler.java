package app.chart;

class UnitScaler implements ScaleConverter
{
    private double scale;

    public UnitScaler(double d)
    {
        super();
        scale = d;
    }

    /**
     * With scale 2.0, fromScreen(100) is 50 and fromPrinter(100) is 200. toScreen and toPrinter
     * return the input unchanged.
     */
    @Override
    public int fromScreen(int i)
    {
        return (int) (i / scale);
    }

    @Override
    public int toScreen(int i)
    {
        return i;
    }

    @Override
    public double toPoints(int i)
    {
        return i / 20.0;
    }

    @Override
    public int fromPrinter(int i)
    {
        return (int) (i * scale);
    }

    @Override
    public void setScale(double d)
    {
        scale = d;
    }

    @Override
    public int toPrinter(int i)
    {
        return i;
    }
}
