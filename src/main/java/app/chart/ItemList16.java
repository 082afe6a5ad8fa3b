/*
 * A token list of IgnoredErrors items. addNewItem appends an empty one and returns its index for
 * later get calls.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

public class ItemList16
  extends BaseTokenList
{
  Sheet builder;
  
  ItemList16(Sheet builder)
  {
    this.builder = builder;
  }
  
  public int addNewItem()
  {
    IgnoredErrors item = new IgnoredErrors();
    ListUtil.add(items, item);
    return items.size() - 1;
  }
  
  @Override
  public IgnoredErrors get(int index)
  {
    return (IgnoredErrors)items.get(index);
  }
}
