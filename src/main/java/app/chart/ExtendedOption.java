package app.chart;

/**
 * Options of level 14 with an extra read-only flag.
 */
public class ExtendedOption extends OpcodeInfo
{
	boolean dirty;
	
	public ExtendedOption()
	{
		level = 14;
	}

	ExtendedOption(OpcodeInfo src)
	{
		// The level is set before assign(src), so anything assign copies is applied after it.
		level = 14;
		
		assign(src);
	}
	
	
	private boolean locked = false;
	
	public boolean isLocked()
	{
		return locked;
	}
}
