/*
 * Scales ints by one factor: scaleUp multiplies and scaleDown divides, both truncating, and
 * scaleToDouble divides by scale times 20. With scale 2, scaleUp(15) is 30, scaleDown(15) is 7,
 * scaleToDouble(100) is 2.5.
 */
package app.chart;

class PixelScale
	implements ScaleConverter
{
	private double scale;
	private double inverseScale;

	PixelScale(double scale)
	{
		this.scale = scale;
		inverseScale = scale * 20D;
	}

	@Override
	public int scaleUp(int pixels)
	{
		return (int)((double)pixels * scale);
	}

	@Override
	public void setScale(double scale)
	{
		this.scale = scale;
		inverseScale = scale * 20D;
	}

	@Override
	public int identityOut(int src)
	{
		return src;
	}

	@Override
	public int scaleDown(int twips)
	{
		return (int)((double)twips / scale);
	}

	@Override
	public double scaleToDouble(int twips)
	{
		return (double)twips / inverseScale;
	}

	@Override
	public int identityIn(int pixels)
	{
		return pixels;
	}
}
