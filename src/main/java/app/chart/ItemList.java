/*
 * Typed list of TextPosition items: add appends through ListUtil, and get casts the stored item
 * back.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

public class ItemList extends ListBase
{
		void add(TextPosition position)
		{
			ListUtil.add(items, position);
		}
		
		@Override
		public TextPosition get(int n)
		{
			return (TextPosition) items.get(n);
		}
		
		ItemList()
		{
		}
}
