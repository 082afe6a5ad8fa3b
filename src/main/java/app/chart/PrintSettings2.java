/*
 * Holds a zoom level checked against the current mode, plus an auto-fit flag; zoom starts at 10
 * with both flags false.
 */
package app.chart;

public class PrintSettings2
{

	private boolean percentMode;
	private boolean autoFit;
	private int zoomLevel;

	public PrintSettings2()
	{
		percentMode = false;
		autoFit = false;
		zoomLevel = 10;
	}

	public int getZoomLevel()
	{
		return zoomLevel;
	}

	/**
	 * Values out of range are ignored without error: percent mode accepts 0 to 100, otherwise 1 to
	 * 1000. The range is checked only here, so a stored 500 stays after percent mode is turned on.
	 */
	public void setZoomLevel(int zoomPercent)
	{
		if(percentMode)
		{
			if(zoomPercent < 0 || zoomPercent > 100)
				return;
		}
		else
		if(zoomPercent <= 0 || zoomPercent > 1000)
			return;
		zoomLevel = zoomPercent;
	}

	void copyFrom(PrintSettings2 source)
	{
		percentMode = source.percentMode;
		autoFit = source.autoFit;
		zoomLevel = source.zoomLevel;
	}

	public void setAutoFit(boolean autoFit)
	{
		this.autoFit = autoFit;
	}

	public void setPercentMode(boolean percentMode)
	{
		this.percentMode = percentMode;
	}

	public boolean isAutoFit()
	{
		return autoFit;
	}

	public boolean isPercentMode()
	{
		return percentMode;
	}

	// The names a condition rule's reader uses: top (or above average), percent (or equal to
	// the average) and the rank.
	void setTop(boolean top) { setAutoFit(top); }
	void setAbove(boolean above) { setAutoFit(above); }
	void setPercent(boolean percent) { setPercentMode(percent); }
	void setEqual(boolean equal) { setPercentMode(equal); }
	void setValue(int value) { setZoomLevel(value); }
}
