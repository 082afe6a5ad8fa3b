package app.chart;

/**
 * A set of options tied to a format level (the file version they belong to; ExtendedOption is
 * level 14). assign takes another set's settings.
 */
public class OpcodeInfo
{
	int level;

	public OpcodeInfo()
	{
	}

	/** Takes the other set's settings, its level included. */
	void assign(OpcodeInfo src)
	{
		level = src.level;
	}
}
