/*
 * Adapts an ElementSource's moveNext and current to an Iterator; hasNext advances the source once
 * and remembers that, so the following next returns that element without advancing again.
 */
package app.chart;

import java.util.Iterator;

class LookaheadIterator implements Iterator
{
	private final ElementSource source;
	private boolean peeked = false;

	public LookaheadIterator(ElementSource source)
	{
		this.source = source;
	}

	@Override
	public boolean hasNext()
	{
		if (peeked)
			return true;
		if (source.moveNext())
		{
			peeked = true;
			return true;
		}
		return false;
	}

	@Override
	public Object next()
	{
		if (peeked)
		{
			peeked = false;
		}
		else if (!source.moveNext())
		{
			// At the end of the source, next returns null instead of throwing.
			return null;
		}
		return source.current();
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
