/*
 * Walks an ArrayList where hasNext itself advances the position, so each next must follow exactly
 * one hasNext; two hasNext calls in a row skip an element.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

class ArrayListIterator implements Iterator
{
	private int ix = -1;
	private ArrayList list;
	public ArrayListIterator( ArrayList list )
	{
		this.list = list;
	}
	@Override
	public boolean hasNext()
	{
		ix++;
		return ( ix < list.size() );
	}
	@Override
	public Object next()
	{
		try
		{
			return list.get( ix );
		}
		catch ( IndexOutOfBoundsException ie )
		{
			throw new IllegalStateException();
		}
	}
	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
