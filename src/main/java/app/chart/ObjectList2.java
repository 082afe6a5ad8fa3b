/*
 * Casts stored items to GroupItem on get; add appends and returns the new index.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

/**
 * <p>
 * List of {@link GroupItem} items.
 */
public class ObjectList2 extends ListBase
{
	@Override
	public GroupItem get(int index)
	{
		return (GroupItem)items.get(index);
	}

	int add(GroupItem nc)
	{
		ListUtil.add(items, nc);
		return items.size() - 1;
	}
}
