/*
 * A token list of DataBlob items. Both add methods append at the end and return the new index;
 * addPair first wraps a field and value.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

public class KeyPairList
  extends BaseTokenList
{
  KeyPairList() {}
  
  int add(DataBlob d)
  {
    ListUtil.add(items, d);
    return items.size() - 1;
  }
  
  public int addPair(byte[] field, byte[] value)
  {
    DataBlob d = new DataBlob(field, value);
    ListUtil.add(items, d);
    return items.size() - 1;
  }
  
  @Override
  public DataBlob get(int index)
  {
    return (DataBlob)items.get(index);
  }
}
