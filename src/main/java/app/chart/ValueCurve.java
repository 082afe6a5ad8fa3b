/*
 * Holds per-column values as HorizontalMetric entries sorted by column, plus an optional
 * open-ended head entry and a default value. A column's value comes from its own entry, else from
 * the head when the column is at or past the head's position, else from the default. Entries with
 * isZero() true count as zero width. Every lookup goes through binarySearch, so insertions must
 * keep the list sorted. getSumOverRange, locateOffset and toChunks walk the sorted entries
 * together with the head and default, quantizing values through a Quantizer or the sheet's
 * rounding settings.
 */
package app.chart;

import java.util.ArrayList;
import app.chart.common.util.collections.ListUtil;

public class ValueCurve
  extends BaseTokenList
{
  /**
   * Covers its own column and every later one not given an entry. When null, the default applies
   * wherever there is no entry.
   */
  HorizontalMetric head;
  byte marker;
  boolean defaultSet = false;
  double defaultValue;
  double lastValue = -1.0D;
  private Sheet context;
  
  ValueCurve(Sheet context, double defaultValue)
  {
    this.context = context;
    this.defaultValue = defaultValue;
  }
  
  double getValueAt(int column, boolean asEncoded)
  {
    // The sorted entries are ignored here. With no head, or a column before it, the default is
    // returned. Otherwise the head's value is returned, read as 0 when the head isZero unless
    // asEncoded asks for the stored value.
    if ((head == null) || (head.getPosition() > column)) {
      return defaultValue;
    }
    if (asEncoded) {
      return head.value;
    }
    return head.isZero() ? 0.0D : head.value;
  }
  
  int getSegmentValue(int column)
  {
    // -1 means no active head covers the column.
    if ((head == null) || (head.getPosition() > column) || (!head.isActive())) {
      return -1;
    }
    return head.getSegmentId();
  }
  
  /**
   * Searches indexes lo..hi and returns the index of the entry at target, else -(insertion point)
   * - 1. Example: positions [2, 5, 9] and target 6: mid 1 (5 < 6) sets lo to 2, then mid 2 (9 > 6)
   * equals lo, so it returns -3, meaning insertion point 2.
   */
  int binarySearch(int target, int lo, int hi)
  {
    if ((lo > hi) || (getCount() < 1)) {
      return -lo - 1;
    }
    while (true)
    {
      int mid = (lo + hi) / 2;
      HorizontalMetric node = (HorizontalMetric)items.get(mid);
      if (node.getPosition() == target) {
        return mid;
      }
      if (node.getPosition() < target)
      {
        if (mid == hi) {
          // -mid - 2 encodes insertion point mid + 1, just after the last entry checked.
          return -mid - 2;
        }
        lo = mid + 1;
      }
      else
      {
        if (mid == lo) {
          return -mid - 1;
        }
        hi = mid - 1;
      }
    }
  }
  

  /**
   * Sums the quantized widths of columns start..end inclusive. Each entry gives its own width (0
   * when isZero). Gaps before the head use the default, and gaps from the head onward use the
   * head's width (0 when it isZero).
   */
  int getSumOverRange(int start, int end, Quantizer behavior)
  {
    int total = 0;
    int count = getCount();
    
    // With no entries only the default and head matter. Example: default quantizes to 10 and a
    // head at 5 quantizes to 20; range 2..7 gives 10 * 3 + 20 * 3 = 90.
    if (count < 1)
    {
      if ((head == null) || (end < head.getPosition()))
      {
        return behavior.quantize(defaultValue) * (end - start + 1);
      }
      if (start < head.getPosition())
      {
        if (head.isZero()) {
          return behavior.quantize(defaultValue) * (head.getPosition() - start);
        }
        return behavior.quantize(defaultValue) * (head.getPosition() - start) + behavior
          .quantize(head.value) * (end - head.getPosition() + 1);
      }
      if (head.isZero()) {
        return 0;
      }
      return behavior.quantize(head.value) * (end - start + 1);
    }
    
    int index;
    
    // Column 0 needs no search, since its insertion point is always 0.
    if (start == 0)
    {
      index = 0;
      total = 0;
    }
    else
    {
      // index becomes the first entry at or after start.
      index = binarySearch(start, 0, count - 1);
      total = 0;
      if (index < 0) {
        index = -index - 1;
      }
    }
    // The whole range lies before the head, or there is no head, so every gap uses the default
    // width.
    if ((head == null) || (end < head.getPosition()))
    {
      int segMul = behavior.quantize(defaultValue);
      for (; index < count; index++)
      {
        HorizontalMetric node = (HorizontalMetric)items.get(index);
        int position = node.getPosition();
        if (position > end) {
          break;
        }
        // Gap columns between start and this entry are charged segMul each. start then moves past
        // the entry, so the tail added after the loop covers only uncovered columns.
        if (position > start) {
          total += (position - start) * segMul;
        }
        if (!node.isZero()) {
          total += behavior.quantize(node.value);
        }
        if (position == end) {
          return total;
        }
        start = position + 1;
      }
      total += (end - start + 1) * segMul;
      return total;
    }
    // The range crosses the head. Entries before the head's position use the default width, the
    // gap up to the head is filled, and the final loop continues with the head's width.
    if (start < head.getPosition())
    {
      int segMul = behavior.quantize(defaultValue);
      // upper is the first entry at or after the head's position, so an entry exactly at the head
      // is handled by the head-width loop.
      int upper = binarySearch(head.getPosition(), index, count - 1);
      if (upper < 0) {
        upper = -upper - 1;
      }
      for (; index < upper; index++)
      {
        HorizontalMetric node = (HorizontalMetric)items.get(index);
        int position = node.getPosition();
        if (position > start) {
          total += (position - start) * segMul;
        }
        if (!node.isZero()) {
          total += behavior.quantize(node.value);
        }
        start = position + 1;
      }
      int position = head.getPosition();
      if (start < position)
      {
        total += (position - start) * segMul;
        start = position;
      }
    }
    int segMul = head.isZero() ? 0 : behavior.quantize(head.value);
    for (; index < count; index++)
    {
      HorizontalMetric node = (HorizontalMetric)items.get(index);
      int position = node.getPosition();
      if (position > end) {
        break;
      }
      if (position > start) {
        total += (position - start) * segMul;
      }
      if (!node.isZero()) {
        total += behavior.quantize(node.value);
      }
      if (position == end) {
        return total;
      }
      start = position + 1;
    }
    total += (end - start + 1) * segMul;
    return total;
  }
  

  /**
   * A lazily created head sits at column 0 with the default value, so it then covers every column.
   */
  HorizontalMetric getOrCreateHead()
  {
    if (head == null) {
      head = new HorizontalMetric(0, context, defaultValue);
    }
    return head;
  }
  
  /**
   * index must be column's insertion point, as get computes it, or the list stops being sorted.
   * The head is passed to the new entry's constructor.
   */
  HorizontalMetric insertAt(int column, int index)
  {
    HorizontalMetric node = new HorizontalMetric((short)column, context, defaultValue, head);
    items.add(index, node);
    return node;
  }
  
  void setDefaultValue(double defaultValue)
  {
    // defaultSet records that the default was set here rather than only in the constructor.
    defaultSet = true;
    this.defaultValue = defaultValue;
  }
  
  // result holds {column, offset, offset}; a negative result[2] walks backwards from the column.
  void locateOffset(int[] result, Quantizer behavior)
  {
    // Moves a distance across column widths and writes back the column reached (result[0]), the
    // offset from its left edge (result[1]) and the distance to its right edge (result[2]). Going
    // right, the distance is result[1] + result[2]. Going left, the distance is -result[2],
    // measured from offset result[1].
    int column = result[0];
    int boundary = Integer.MAX_VALUE;
    int width = -1;
    if (result[2] < 0)
    {
      // availableWidth is how far to go past the starting column's left edge. If it is not
      // positive the point stays in this column, so the call restarts as a rightward move from
      // offset 0. Example: offset 7 moving left 3 gives -4, and rerunning with {column, 0, 4}
      // lands at offset 4.
      int availableWidth = -result[2] - result[1];
      if (availableWidth <= 0)
      {
        result[2] = -availableWidth;
        result[1] = 0;
        locateOffset(result, behavior);
        return;
      }
      column--;
      // When no column lies to the left, the point clamps to offset 0, with result[2] set to
      // column 0's full width.
      if (column < 0)
      {
        result[1] = 0;
        result[2] = behavior.quantize(getSampleAt(0));
        return;
      }
      if (getCount() > 0)
      {
        if (head != null)
        {
          boundary = head.getPosition();
          if (column >= boundary)
          {
            if (!head.isZero()) {
              width = behavior.quantize(head.value);
            } else {
              // -1 marks a head with isZero() true, so no width is applied until the walk leaves
              // the head's range.
              width = -1;
            }
          } else {
            width = behavior.quantize(defaultValue);
          }
        }
        else {
          width = behavior.quantize(defaultValue);
        }
        int idx = binarySearch(column, 0, getCount() - 1);
        if (idx < 0) {
          // idx becomes the last entry before column, and the walk goes leftward from there.
          idx = -idx - 2;
        }
        for (; idx > -1; idx--)
        {
          HorizontalMetric node = (HorizontalMetric)items.get(idx);
          int position = node.getPosition();
          // Crossing leftward out of the head's range: head-width columns down to the boundary are
          // used first, then the width switches to the default.
          if ((column >= boundary) && (position < boundary))
          {
            if (width > 0)
            {
              int steps = (availableWidth - 1) / width;
              int target = column - steps;
              if (target >= boundary)
              {
                int rest = availableWidth - steps * width;
                result[0] = target;
                result[1] = (width - rest);
                result[2] = rest;
                return;
              }
              availableWidth -= (column - boundary + 1) * width;
            }
            column = boundary - 1;
            width = behavior.quantize(defaultValue);
          }
          if ((position < column) && (width > 0))
          {
            // (availableWidth - 1) / width keeps rest within 1..width, so an exact fit ends on a
            // column edge. Example: width 10, availableWidth 25, column 8 give steps 2, target 6
            // and rest 5, so the result is {6, 5, 5}.
            int steps = (availableWidth - 1) / width;
            int target = column - steps;
            if (target > position)
            {
              int rest = availableWidth - steps * width;
              result[0] = target;
              result[1] = (width - rest);
              result[2] = rest;
              return;
            }
            availableWidth -= (column - position) * width;
          }
          // An entry without isZero() is used up as one column of its own width; entries with
          // isZero() true are passed over.
          if (!node.isZero())
          {
            int nodeWidth = behavior.quantize(node.value);
            if (availableWidth <= nodeWidth)
            {
              result[0] = position;
              result[1] = (nodeWidth - availableWidth);
              result[2] = availableWidth;
              return;
            }
            availableWidth -= nodeWidth;
          }
          if (position == boundary) {
            width = behavior.quantize(defaultValue);
          }
          column = position - 1;
        }
      }
      // Past the entries, any columns still at or after the head's position use the head width,
      // and earlier columns use the default.
      if ((head != null) && (column >= head.getPosition()))
      {
        if (!head.isZero())
        {
          boundary = head.getPosition();
          if (width < 0) {
            width = behavior.quantize(head.value);
          }
          if (width > 0)
          {
            int steps = (availableWidth - 1) / width;
            int target = column - steps;
            if (target >= boundary)
            {
              int rest = availableWidth - steps * width;
              result[0] = target;
              result[1] = (width - rest);
              result[2] = rest;
              return;
            }
            availableWidth -= (column - boundary + 1) * width;
          }
          column = boundary - 1;
        }
        else
        {
          column = head.getPosition() - 1;
        }
        width = behavior.quantize(defaultValue);
      }
      else if (width < 0)
      {
        width = behavior.quantize(defaultValue);
      }
      // With zero width the distance cannot be used up. The leftover goes in result[1], and
      // negated in result[2], at column 0.
      if (width < 1)
      {
        result[0] = 0;
        result[1] = availableWidth;
        result[2] = (-availableWidth);
        return;
      }
      int steps = (availableWidth - 1) / width;
      // A distance that runs past column 0 clamps to the start of column 0.
      if (column < steps)
      {
        result[0] = 0;
        result[1] = 0;
        result[2] = width;
        return;
      }
      int rest = availableWidth - steps * width;
      
      result[0] = (column - steps);
      result[1] = (width - rest);
      result[2] = rest;
      return;
    }
    // Going right, the distance is counted from the starting column's left edge.
    int availableWidth = result[1] + result[2];
    

    int itemCount = getCount();
    if (itemCount > 0)
    {
      int idx;
      if (column == 0) {
        idx = 0;
      } else {
        idx = binarySearch(column, 0, itemCount - 1);
        if (idx < 0) {
          // idx becomes the first entry at or after column.
          idx = -idx - 1;
        }
      }
      if (head != null)
      {
        boundary = head.getPosition();
        if (column >= boundary)
        {
          if (!head.isZero()) {
            width = behavior.quantize(head.value);
          }
        }
        else {
          width = behavior.quantize(defaultValue);
        }
      }
      else
      {
        width = behavior.quantize(defaultValue); }
      for (; idx < itemCount; idx++)
      {
        HorizontalMetric node = (HorizontalMetric)items.get(idx);
        int position = node.getPosition();
        // Crossing into the head's range: default-width columns up to the boundary are used first,
        // then the head's width, or 0 when the head isZero.
        if ((column < boundary) && (position >= boundary))
        {
          if (width > 0)
          {
            int steps = (availableWidth - 1) / width;
            int target = column + steps;
            if (target < boundary)
            {
              int rest = availableWidth - steps * width;
              result[0] = target;
              result[1] = rest;
              result[2] = (width - rest);
              return;
            }
            availableWidth -= (boundary - column) * width;
          }
          if (head.isZero())
          {
            column = boundary;
            width = 0;
          }
          else
          {
            width = behavior.quantize(head.value);
            column = boundary;
          }
        }
        if ((position > column) && (width > 0))
        {
          // Example: width 10, column 3, availableWidth 25 give steps 2, target 5 and rest 5, so
          // the result is {5, 5, 5}. With 30 it is {5, 10, 0}, ending on column 5's right edge
          // rather than in column 6.
          int steps = (availableWidth - 1) / width;
          int target = column + steps;
          if (target < position)
          {
            int rest = availableWidth - steps * width;
            result[0] = target;
            result[1] = rest;
            result[2] = (width - rest);
            return;
          }
          availableWidth -= (position - column) * width;
        }
        if (!node.isZero())
        {
          int nodeWidth = behavior.quantize(node.value);
          if (availableWidth <= nodeWidth)
          {
            result[0] = position;
            result[1] = availableWidth;
            result[2] = (nodeWidth - availableWidth);
            return;
          }
          availableWidth -= nodeWidth;
        }
        column = position + 1;
        // Stepping onto the head's position switches to the head's width.
        if (column == boundary) {
          if (head.isZero()) {
            width = 0;
          } else {
            width = behavior.quantize(head.value);
          }
        }
      }
    }
    // Past every entry with no head, the rest of the distance is walked at the default width.
    if (head == null)
    {
      if (width < 0) {
        width = behavior.quantize(defaultValue);
      }
      if (width < 1)
      {
        result[0] = column;
        result[1] = availableWidth;
        result[2] = (-availableWidth);
        return;
      }
      int steps = (availableWidth - 1) / width;
      int rest = availableWidth - steps * width;
      
      result[0] = (column + steps);
      result[1] = rest;
      result[2] = (width - rest);
      return;
    }
    boundary = head.getPosition();
    if (column < boundary)
    {
      if (width < 0) {
        width = behavior.quantize(defaultValue);
      }
      if (width > 0)
      {
        int steps = (availableWidth - 1) / width;
        int target = column + steps;
        if (target < boundary)
        {
          int rest = availableWidth - steps * width;
          result[0] = target;
          result[1] = rest;
          result[2] = (width - rest);
          return;
        }
        availableWidth -= (boundary - column) * width;
      }
      // A head with isZero() true makes every column from its position zero width. The walk stops
      // at the head, with the leftover in result[1] and negated in result[2].
      if (head.isZero())
      {
        result[0] = boundary;
        result[1] = availableWidth;
        result[2] = (-availableWidth);
        return;
      }
      if (head.isZero()) {
        width = 0;
      } else {
        width = behavior.quantize(head.value);
      }
      column = boundary;
    }
    else
    {
      if (head.isZero())
      {
        result[0] = boundary;
        result[1] = availableWidth;
        result[2] = (-availableWidth);
        return;
      }
      if (width < 0) {
        width = behavior.quantize(head.value);
      }
    }
    if (width < 1)
    {
      result[0] = column;
      result[1] = availableWidth;
      result[2] = (-availableWidth);
      return;
    }
    int steps = (availableWidth - 1) / width;
    int rest = availableWidth - steps * width;
    
    result[0] = (column + steps);
    result[1] = rest;
    result[2] = (width - rest);
  }
  

  /** The flags of the column entry at column, or of the open-ended entry that covers it. */
  int flagAt(int column)
  {
    int index = indexFor(column);
    if (index > -1) {
      return getItemAt(index).getFlags();
    }
    return (head != null) && (head.getPosition() <= column) ? head.getFlags() : 0;
  }

  double getDefaultValue()
  {
    return defaultValue;
  }
  
  /**
   * Zero length does nothing. The head moves left by length but never before start. Entries in
   * start..start + length - 1 are removed before the survivors shift, so removal still sees the
   * old positions. Example: entries 2, 5, 9 with removeRange(4, 3) drop 5 and move 9 to 6, and a
   * head at 5 moves to 4.
   */
  void removeRange(int start, int length)
  {
    if (length == 0) {
      return;
    }
    if ((head != null) && (head.getPosition() > start))
    {
      HorizontalMetric node = head;
      node.setPosition(Math.max(start, node.getPosition() - length));
    }
    if (getCount() == 0) {
      return;
    }
    for (int j = 0; j < length; j++)
    {
      int idx = indexFor(start + j);
      if (idx > -1) {
        items.remove(idx);
      }
    }
    for (int j = 0; j < getCount(); j++) {
      HorizontalMetric node = (HorizontalMetric)items.get(j);
      if (node.getPosition() > start) {
        node.setPosition(node.getPosition() - length);
      }
    }
  }
  
  /**
   * True only inside the range of a head with isZero() true; individual entries are not consulted.
   */
  boolean isFlaggedAt(int column)
  {
    return (head != null) && (head.getPosition() <= column) && (head.isZero());
  }
  
  /**
   * Turns the entries into ColumnSpan chunks, merging runs at consecutive columns that canMerge.
   * When the head isSplittable, a copy of it fills gaps from virtualStart (the head's position,
   * capped at 256) and a final span up to 256. Example: head at 10 and entries 12, 13 (mergeable)
   * and 20 give 10–11 from the head, 12–13, 14–19 from the head, 20–20, and 21–256 from the head.
   */
  ArrayList toChunks()
  {
    ArrayList chunks = new ArrayList();
    HorizontalMetric virtualLast = null;
    int virtualStart = 16383;
    if (head != null)
    {
      if (head.isSplittable())
      {
        HorizontalMetric last = head;
        virtualLast = new HorizontalMetric(last.getPosition(), context, defaultValue, last);
        
        virtualStart = virtualLast.getPosition();
        if (virtualStart > 256) {
          virtualStart = 256;
        }
      }
    }
    int start = 0;
    for (int j = 0; j < getCount(); j++)
    {
      HorizontalMetric node = getItemAt(j);
      // A gap before this entry gets a head-copy chunk only when the entry lies beyond
      // virtualStart.
      if ((node.getPosition() - start != 0) && (virtualLast != null) && 
        (node.getPosition() > virtualStart))
      {
        ColumnSpan chunk = new ColumnSpan();
        int sc = start >= virtualStart ? start : virtualStart;
        chunk.set(virtualLast, context.getSettings()
          .getUnit(), Rounding.getScale(context
          .getSettings()), sc, node.getPosition() - 1);
        
        ListUtil.add(chunks, chunk);
      }
      int end = node.getPosition();
      int len = 1;
      for (j++; j < getCount(); j++)
      {
        HorizontalMetric sibling = getItemAt(j);
        if ((sibling.getPosition() != node.getPosition() + len) || 
          (!node.canMerge(sibling))) {
          // Steps back so the outer loop's j++ resumes at the sibling that broke the run.
          j--;
          break;
        }
        len++;
      }
      ColumnSpan chunk = new ColumnSpan();
      chunk.set(node, context.getSettings().getUnit(), Rounding.getScale(context.getSettings()), end, end + len - 1);
      
      ListUtil.add(chunks, chunk);
      start = end + len - 1 + 1;
    }
    if (virtualLast != null)
    {
      int sc = start >= virtualStart ? start : virtualStart;
      ColumnSpan chunk = new ColumnSpan();
      chunk.set(virtualLast, context.getSettings().getUnit(), Rounding.getScale(context.getSettings()), sc, 256);
      
      ListUtil.add(chunks, chunk);
    }
    return chunks;
  }
  
  /**
   * Unlike get, a missing column gives null and nothing is inserted.
   */
  HorizontalMetric findAt(int column)
  {
    int index = indexFor(column);
    if (index < 0) {
      return null;
    }
    return (HorizontalMetric)items.get(index);
  }
  
  /**
   * The entry is appended without searching, so binarySearch stays valid only if column exceeds
   * every existing position. Unlike insertAt, the head is not passed to the new entry.
   */
  HorizontalMetric appendAt(int column)
  {
    HorizontalMetric node = new HorizontalMetric((short)column, context, defaultValue);
    ListUtil.add(items, node);
    return node;
  }
  
  int getEncodedValue(int column)
  {
    NameUtil.checkColumn(column);
    double value;
    int index = indexFor(column);
    if (index > -1)
    {
      HorizontalMetric node = getItemAt(index);
      value = node.getValue();
      // An entry with value 0 and isZero() true falls back to the stored value of the head or the
      // default.
      if ((value == 0.0D) && (node.isZero())) {
        value = getValueAt(column, true);
      }
    }
    else
    {
      value = getValueAt(column, true);
    }
    // When the sheet isDoubled, the rounded value is shifted left once, so 15 becomes 30.
    if (context.isDoubled()) {
      return Rounding.round(value, context.getBook()) << 1;
    }
    return Rounding.round(value, context.getBook());
  }
  
  int indexFor(int column)
  {
    // With no entries this returns -1, which under binarySearch's encoding means insertion point
    // 0.
    if (getCount() == 0) {
      return -1;
    }
    return binarySearch(column, 0, getCount() - 1);
  }
  

  /**
   * Unlike findAt, looking up a missing column inserts a new entry at its insertion point, so this
   * read changes the list.
   */
  @Override
  public HorizontalMetric get(int column)
  {
    NameUtil.checkColumn(column);
    int index = indexFor(column);
    if (index < 0) {
      return insertAt(column, -index - 1);
    }
    return (HorizontalMetric)items.get(index);
  }
  
  /**
   * An entry's own value wins (0 when it isZero). Otherwise the head or default applies, with a
   * head that isZero reading as 0.
   */
  double getSampleAt(int column)
  {
    int index = indexFor(column);
    if (index > -1)
    {
      HorizontalMetric node = (HorizontalMetric)items.get(index);
      return node.isZero() ? 0.0D : node.getValue();
    }
    return getValueAt(column, false);
  }
  

  public HorizontalMetric getItemAt(int index)
  {
    return (HorizontalMetric)items.get(index);
  }
}
