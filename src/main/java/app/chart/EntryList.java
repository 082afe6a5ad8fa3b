/*
 * Keeps a sheet's list of sparkline groups in step with sheet edits. It drops groups that have no
 * ranges left, prunes groups after a span of rows or columns is removed, runs each stored payload
 * and range formula through a CellVisitor, and copies groups whose ranges touch a copied span. New
 * groups are appended through addEntry, and their list position serves as their index.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.List;

public class EntryList extends BaseTokenList<SparklineGroup> {
  private Sheet owner;

  EntryList(Sheet parent) {
    owner = parent;
  }

  int addEntry(SparklineGroup entry) {
    ListUtil.add(items, entry);
    // The new entry is last, so its index is the count minus one; the third entry added gets index
    // 2.
    return getCount() - 1;
  }

  @Override
  public SparklineGroup get(int index) {
    return items.get(index);
  }

  Sheet getOwner() {
    return owner;
  }

  Sheet getDatabase() {
    return owner;
  }

  void removeEmpty() {
    // Empty groups are gathered first and removed afterwards, so the list is not changed while the
    // for-each loop is still walking it.
    List<SparklineGroup> removables = new ArrayList<>();
    for (SparklineGroup entry : this) {
      if (entry.getRanges().getCount() == 0)
        ListUtil.add(removables, entry);
    }
    for (SparklineGroup entry : removables)
      items.remove(entry);
  }

  void prune(Worksheet worksheet, int start, int count, boolean isRow) {
    for (int i = 0; i < items.size(); i++ ) {
      // Each group trims its own ranges for the removed span of count lines starting at start; a
      // result of zero means nothing is left and the group goes.
      if (get(i).prune(worksheet, start, count, isRow) == 0) {
        items.remove(get(i));
        // the following entry has moved into this index
        i--;
      }
    }
  }

  /**
   * For each group, the group payload is visited first and then each range's formula bytes,
   * skipping nulls. A true return from visit swaps in the visitor's result, and isDone ends the
   * whole walk at once.
   */
  void transformBytes(CellVisitor visitor) {
    for (SparklineGroup entry : this) {
      byte[] data = entry.payload;
      if (data != null) {
        if (visitor.visit(entry, data, 0, -1)) {
          entry.payload = visitor.result();
        }
        if (visitor.isDone())
          return;
      }

      for (DataRange range : entry.getRanges()) {
        data = range.formulaBytes;
        if (data == null)
          continue;
        if (visitor.visit(range, data, 0, -1)) {
          range.formulaBytes = visitor.result();
        }
        if (visitor.isDone())
          return;
      }
    }
  }

  void copyRange(EntryList list, boolean isRow, int from, int to, int offset,
      ResourceIdMapper mapper) {
    for (int i = 0, count = list.getCount(); i < count; i++ ) {
      SparklineGroup entry = list.get(i);
      boolean include = false;
      for (int k = 0, count2 = entry.getRanges().getCount(); k < count2; k++ ) {
        DataRange range = entry.getRanges().get(k);
        int pos = isRow ? range.getRow() : range.getCol();
        // A group qualifies when any one of its ranges starts inside the copied span; with from 5
        // and offset 3, rows or columns 5, 6 and 7 count.
        if (pos >= from && pos <= from + offset - 1) {
          include = true;
          break;
        }
      }
      if (include) {
        SparklineGroup target = new SparklineGroup(this);
        // The target is appended before copyRange fills it, so it holds a list index even if the
        // copy adds nothing.
        addEntry(target);
        target.copyRange(entry, isRow, from, to, offset, mapper);
      }
    }
  }

  void pruneAlt(Worksheet worksheet, int start, int count, boolean isRow) {
    for (int i = 0; i < items.size(); i++ ) {
      // Same removal rule as prune, using the group's pruneAlt result.
      if (get(i).pruneAlt(worksheet, start, count, isRow) == 0) {
        items.remove(get(i));
        // the following entry has moved into this index
        i--;
      }
    }
  }
}
