/*
 * Steps through indices 0 to count-1 forward or backward, and builds index iterators over a range
 * mapped through an IntTransform. Negative values mark an open end. step returns -count-1 past the
 * last index, and iterateRange treats a negative first or last as the range's start or end.
 */
package app.chart;

abstract class SpanCursor2 extends SpanCursorBase {
  public int step(int index, boolean reverse) {
    // Stepping back from a negative index wraps to the last one; with count 5 that is 4.
    if (reverse) {
      if (index < 0) {
        return count - 1;
      }
      return index - 1;
    }
    // With count 5, step(4, false) returns -6.
    if (index == count - 1) {
      return -count - 1;
    }
    return index + 1;
  }

  public IndexIterator iterate(IntTransform mapping) {
    return iterateRange(mapping, -1, -1, false);
  }

  public IndexIterator iterateRange(IntTransform mapping, int first, int last, boolean reverse) {
    int firstMapped;
    // An open bound gets the mapped value -1 and the unmapped bound 0 or count-1.
    if (first < 0) {
      firstMapped = -1;
      first = 0;
    } else {
      firstMapped = mapping.transform(first);
    }
    int lastMapped;
    if (last < 0) {
      last = count - 1;
      lastMapped = -1;
    } else {
      lastMapped = mapping.transform(last);
    }
    if (reverse) {
      return new ReverseIndexCounter(mapping, firstMapped, first, lastMapped, last, 1);
    }
    return new CyclicIndexCounter(mapping, firstMapped, first, lastMapped, last, 1);
  }
}
