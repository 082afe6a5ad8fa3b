package app.chart;

/**
 * <p>
 * List of {@link ObjectEntry} items.
 */
public class ObjectList2 extends ListBase
{
	@Override
	public ObjectEntry get(int index)
	{
		return (ObjectEntry)items.get(index);
	}

	int add(ObjectEntry nc)
	{
		ListUtil.add(items, nc);
		// Returns the index of the entry just appended.
		return items.size() - 1;
	}
}
