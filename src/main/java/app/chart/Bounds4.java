/*
 * Holds top, left, bottom and right offsets as doubles, each starting at zero and read or replaced
 * through plain accessors.
 */
package app.chart;

class Bounds4
{
	private double top = 0.0D;
	private double left = 0.0D;
	private double bottom = 0.0D;
	private double right = 0.0D;

	double getTop()
	{
		return top;
	}

	void setTop(double d)
	{
		top = d;
	}

	double getLeft()
	{
		return left;
	}

	void setLeft(double d)
	{
		left = d;
	}

	double getBottom()
	{
		return bottom;
	}

	void setBottom(double d)
	{
		bottom = d;
	}

	double getRight()
	{
		return right;
	}

	void setRight(double d)
	{
		right = d;
	}
}
