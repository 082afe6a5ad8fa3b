/*
 * A token list of CellReference items where get returns the typed getAt result.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

class ObjectList3
  extends BaseTokenList
{
  public CellReference getAt(int index)
  {
    return (CellReference)items.get(index);
  }
  
  void add(CellReference reference) {
    ListUtil.add(items, reference);
  }
  
  @Override
  public Object get(int index)
  {
    return getAt(index);
  }
}
