/*
 * Column style data: hidden and collapsed flags, name, prefix, width, level; kind 12.
 */
package app.chart;

class ColumnInfoRecord extends BaseStyle 
{
	boolean hidden;
	boolean collapsed;
	String name, prefix;
	int width;
	int level;
	
	@Override
	public int getKind()
	{
		return 12;
	}

}
