package app.image.codec;

import app.core.common.drawing.Bitmap;
import app.chart.core.common.geom.Size;

class RawImageData extends ImageBase
{
    private Size   dimensions;

    public RawImageData(byte data[], Size dimensions)
    {
        this.dimensions = dimensions;
        this.data = data;
    }

    @Override
    public Bitmap getMask()
    {
        return null;
    }

    @Override
    public int getWidth()
    {
        return dimensions.getWidth();
    }

    @Override
    public int getHeight()
    {
        return dimensions.getHeight();
    }

    @Override
    public int getBitsPerComponent()
    {
        return 8;
    }

    @Override
    public ColorSpace getColorSpace()
    {
        return ColorSpace.getDefault();
    }

    @Override
    public boolean isIndexed()
    {
        return false;
    }

    @Override
    public boolean isInterpolated()
    {
        return false;
    }

}
