/*
 * Collects values with their indexes and returns the indexes in sorted order. add routes each
 * value by type: numbers, integers and dates (as serials) go to one sorted list, strings to
 * another, booleans to true and false lists, and nulls optionally to their own list. toArray
 * concatenates the groups. Ascending order gives numbers, strings, false, true, then nulls.
 * Descending order reverses the group order and walks the sorted lists from their ends.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;
import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;

class OrderedIndexList
{
  private ArrayList stringEntries;

  private ArrayList doubleEntries;

  private ArrayList trueIds;

  private ArrayList falseIds;

  boolean ascending;

  private ArrayList indexEntries = null;

  private ArrayList nullIds;

  /**
   * When false, nulls are added as the number 0 and the string list exists from the start. When
   * true, nulls form their own group, placed last ascending and first descending.
   */
  boolean nullsSeparate;

  /**
   * Counts every add call, including values whose type code matches no case, and sets the length
   * of the toArray result.
   */
  private int count;

  OrderedIndexList(boolean nullsSeparate, boolean ascending)
  {
    doubleEntries = new ArrayList();
    this.nullsSeparate = nullsSeparate;
    this.ascending = ascending;
    if (!nullsSeparate)
      stringEntries = new ArrayList();
  }

  private void addDouble(double key, int index)
  {
    DoubleEntry entry = new DoubleEntry();
    entry.key = key;
    entry.index = index;
    boolean added = false;
    // Inserts before the first strictly greater key, so equal keys keep insertion order. Adding
    // 2.0 to [1.0, 2.0, 3.0] places it after the existing 2.0. Each add scans the list linearly.
    for (int i = 0; i < doubleEntries.size(); i++)
    {
      if (key < ((DoubleEntry) doubleEntries.get(i)).key)
      {
        doubleEntries.add(i, entry);
        added = true;
        break;
      }
    }
    if (!added)
      CollectionUtils.ListUtil.add(doubleEntries, entry);
  }

  private void addString(String key, int index)
  {
    if (stringEntries == null)
      stringEntries = new ArrayList();
    StringEntry entry = new StringEntry();
    entry.key = key;
    entry.index = index;
    boolean added = false;
    for (int i = 0; i < stringEntries.size(); i++)
    {
      // Only a result of exactly -1 counts as smaller, so the insertion point depends on
      // StringUtils.compare returning -1 rather than any negative number.
      if (StringUtils.compare(key, ((StringEntry) stringEntries.get(i)).key) == -1)
      {
        stringEntries.add(i, entry);
        added = true;
        break;
      }
    }
    if (!added)
      CollectionUtils.ListUtil.add(stringEntries, entry);
  }

  private void addBoolean(boolean value, int index)
  {
    ArrayList list = null;
    if (value)
    {
      if (trueIds == null)
        trueIds = new ArrayList();
      list = trueIds;
    }
    else
    {
      if (falseIds == null)
        falseIds = new ArrayList();
      list = falseIds;
    }
    // The boolean lists need no sorting, since every entry in one list shares the same value. They
    // keep insertion order.
    CollectionUtils.ListUtil.add(list, Integer.valueOf(index));
  }

  void add(Object value, int index)
  {
    count++;
    if (value == null)
    {
      if (nullsSeparate)
      {
        if (nullIds == null)
          nullIds = new ArrayList();
        CollectionUtils.ListUtil.add(nullIds, Integer.valueOf(index));
        return;
      }
      // With nullsSeparate false, a null sorts as the number 0 among the doubles.
      value = Double.valueOf(0);
    }
    // The type code picks the group. Dates become 1900-system serials, so they sort among the
    // numbers.
    switch (TypeCodes2.codeOf(value.getClass()))
    {
      case 14:
        addDouble(((Double) value).doubleValue(), index);
        break;
      case 16:
        addDouble(SerialDates.toSerial((CalendarDate) value, false), index);
        break;
      case 18:
        addString((String) value, index);
        break;
      case 3:
        addBoolean(((Boolean) value).booleanValue(), index);
        break;
      case 9:
        addDouble(((Integer) value).intValue(), index);
        break;
    }
  }

  int[] toArray()
  {
    int out = 0;
    int[] arr = new int[count];
    if (ascending)
    {
      if (doubleEntries != null)
      {
        int i = 0;
        while (i < doubleEntries.size())
        {
          arr[out] = ((DoubleEntry) doubleEntries.get(i)).index;
          i++;
          out++;
        }
      }
      if (stringEntries != null)
      {
        int i = 0;
        while (i < stringEntries.size())
        {
          arr[out] = ((StringEntry) stringEntries.get(i)).index;
          i++;
          out++;
        }
      }
      if (falseIds != null)
      {
        int i = 0;
        while (i < falseIds.size())
        {
          arr[out] = ((Integer) falseIds.get(i)).intValue();
          i++;
          out++;
        }
      }
      if (trueIds != null)
      {
        int i = 0;
        while (i < trueIds.size())
        {
          arr[out] = ((Integer) trueIds.get(i)).intValue();
          i++;
          out++;
        }
      }
      if (indexEntries != null)
      {
        int i = 0;
        while (i < indexEntries.size())
        {
          arr[out] = ((IntEntry) indexEntries.get(i)).index;
          i++;
          out++;
        }
      }
      if (nullIds != null)
      {
        int i = 0;
        while (i < nullIds.size())
        {
          arr[out] = ((Integer) nullIds.get(i)).intValue();
          i++;
          out++;
        }
      }
    }
    else
    {
      // Sorted lists are read from their ends here, while the true and false lists keep insertion
      // order. Ascending doubles 1, 2, 3 with indexes 5, 6, 7 come out as 7, 6, 5.
      if (nullIds != null)
      {
        int i = 0;
        while (i < nullIds.size())
        {
          arr[out] = ((Integer) nullIds.get(i)).intValue();
          i++;
          out++;
        }
      }
      if (indexEntries != null)
      {
        int i = indexEntries.size() - 1;
        while (i >= 0)
        {
          arr[out] = ((IntEntry) indexEntries.get(i)).index;
          i--;
          out++;
        }
      }
      if (trueIds != null)
      {
        int i = 0;
        while (i < trueIds.size())
        {
          arr[out] = ((Integer) trueIds.get(i)).intValue();
          i++;
          out++;
        }
      }
      if (falseIds != null)
      {
        int i = 0;
        while (i < falseIds.size())
        {
          arr[out] = ((Integer) falseIds.get(i)).intValue();
          i++;
          out++;
        }
      }
      if (stringEntries != null)
      {
        int i = stringEntries.size() - 1;
        while (i >= 0)
        {
          arr[out] = ((StringEntry) stringEntries.get(i)).index;
          i--;
          out++;
        }
      }
      if (doubleEntries != null)
      {
        int i = doubleEntries.size() - 1;
        while (i >= 0)
        {
          arr[out] = ((DoubleEntry) doubleEntries.get(i)).index;
          i--;
          out++;
        }
      }
    }
    return arr;
  }

  private final class StringEntry
  {

    public StringEntry()
    {

    }

    String key;

    int index;
  }

  private final class DoubleEntry
  {

    public DoubleEntry()
    {

    }

    double key;

    int index;
  }

  private final class IntEntry
  {
    int index;
  }
}
