/*
 * Holds a page's index, label and size through accessors; visible is a package-private field with
 * none.
 */
package app.chart;

public class PageInfo
{

	private int index;
	private String label;
	private int size;
	boolean visible;

	int getIndex()
	{
		return index;
	}

	void setIndex(int i)
	{
		index = i;
	}

	void setLabel(String lbl)
	{
		label = lbl;
	}

	String getLabel()
	{
		return label;
	}

	void setSize(int sz)
	{
		size = sz;
	}

	int getSize()
	{
		return size;
	}
}
