/*
 * A list of IntPair items used as a lookup. findValue scans in order and returns the second value
 * of the first pair whose first value matches, or -1.
 */
package app.chart;

import app.chart.common.util.CastUtils;
import java.util.ArrayList;

class ItemList9 extends ArrayList
{
  int findValue(int value)
  {
    for (int dIndex = 0; dIndex < size(); dIndex++)
    {
      if (getItem(dIndex).first == value)
        return getItem(dIndex).second;
    }

    return -1;
  }

  public IntPair getItem(int index)
  {
    return CastUtils.cast(super.get(index), IntPair.class);
  }

  @Override
  public Object get(int index)
  {
    return getItem(index);
  }
}
