package app.chart;

public class PrintSettings extends BaseSettings
{
	/**
	 * Fit to page and headings start on, and grid lines start off.
	 */
	private boolean fitToPage = true;
	private boolean headings = true;
	private boolean gridLines = false;
	
	public PrintSettings()
	{
		level = 15;
	}

	PrintSettings(BaseSettings copyFrom)
	{
		// Level is set to 15 before copy runs, so nothing copyFrom assigns gets overwritten
		// afterwards.
		level = 15;
		copyFrom(copyFrom);
	}

	public boolean isGridLines()
	{
		return gridLines;
	}

	public boolean isHeadings()
	{
		return headings;
	}

	public boolean isFitToPage()
	{
		return fitToPage;
	}
}
