/*
 * Converts integers by a changeable scale factor. The scaled results are cast to int, so they
 * truncate toward zero.
 */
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
     * With scale 2.0, scaleDown(100) is 50 and scaleUp(100) is 200. identityIn and identityOut
     * return the input unchanged.
     */
    @Override
    public int scaleDown(int i)
    {
        return (int) (i / scale);
    }

    @Override
    public int identityIn(int i)
    {
        return i;
    }

    @Override
    public double scaleToDouble(int i)
    {
        // Ignores the scale and always divides by 20, so 240 gives 12.0.
        return i / 20.0;
    }

    @Override
    public int scaleUp(int i)
    {
        // With scale 3, scaleDown(100) gives 33 and scaleUp(100) gives 300.
        return (int) (i * scale);
    }

    @Override
    public void setScale(double d)
    {
        scale = d;
    }

    @Override
    public int identityOut(int i)
    {
        return i;
    }
}
