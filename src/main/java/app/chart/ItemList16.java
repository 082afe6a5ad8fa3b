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
    Relationship item = new Relationship();
    ListUtil.add(items, item);
    return items.size() - 1;
  }
  
  @Override
  public Relationship get(int index)
  {
    return (Relationship)items.get(index);
  }
}
