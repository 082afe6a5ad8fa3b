/*
 * Holds a scale, a byte mode, short X and Y offsets and four options packed in one flag byte;
 * defaults are scale 1, mode 0, offsets -1 and flags 3, so visible and locked start set.
 */
package app.chart;

class RenderOptions2
{
	private double scale = 1;
	private byte mode = 0;
	private short offsetX = -1;
	private short offsetY = -1;
	private byte flags = 3;

	private void setFlag(int i, boolean b)
	{
		// Sets bit i when b is true and clears it otherwise; bits 1, 2, 4 and 8 are visible,
		// locked, selected and highlighted.
		flags = (byte) (b ? flags | i : ~i & flags);
	}

	private boolean hasFlag(int i)
	{
		return (i & (flags & 0xFF)) != 0;
	}

	public double getScale()
	{
		return scale;
	}

	public void setScale(double scale)
	{
		this.scale = scale;
	}

	public void setMode(int mode)
	{
		// Narrowed to a byte, so 300 is stored as 44.
		this.mode = (byte) mode;
	}

	public void setVisible(boolean visible)
	{
		setFlag(1, visible);
	}

	public int getMode()
	{
		return mode;
	}

	public void setOffsetX(int offsetX)
	{
		// Narrowed to a short, so 40000 reads back as -25536.
		this.offsetX = (short) offsetX;
	}

	public void setLocked(boolean locked)
	{
		setFlag(2, locked);
	}

	public int getOffsetX()
	{
		return offsetX;
	}

	public void setOffsetY(int offsetY)
	{
		this.offsetY = (short) offsetY;
	}

	public void setSelected(boolean selected)
	{
		setFlag(4, selected);
	}

	public int getOffsetY()
	{
		return offsetY;
	}

	public void setHighlighted(boolean highlighted)
	{
		setFlag(8, highlighted);
	}

	public boolean isVisible()
	{
		return hasFlag(1);
	}

	public boolean isLocked()
	{
		return hasFlag(2);
	}

	public boolean isSelected()
	{
		return hasFlag(4);
	}

	public boolean isHighlighted()
	{
		return hasFlag(8);
	}

}
