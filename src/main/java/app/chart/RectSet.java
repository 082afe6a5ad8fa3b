package app.chart;

import c.b.a.ac.util.ArrayHelper;
import java.util.Arrays;

/**
 * Set of (row, key) cells held as single points per key plus a list of rectangles. addRect removes
 * the points a new rectangle covers, and addPoint refuses a point a rectangle already holds.
 */
class RectSet {
  /**
   * Ascending over [0, keyCount). rowData uses the same indices, so both arrays are always shifted
   * and grown together.
   */
  private short[] keys;
  /**
   * Each row array holds its element count at [0] and ascending rows at [1..count]. A key whose
   * row would become empty is removed instead.
   */
  private int[][] rowData;
  private int keyCount;

  /**
   * Ordered by startRow. containsRow, containsPoint and addPoint stop scanning at the first
   * rectangle starting after the row.
   */
  private RangeBounds2[] rects;
  private int rectCount;

  /**
   * Removes the elements `start` (inclusive) to `end` (exclusive) from the row of key index `key`.
   * Drops the key completely when no element is left.
   */
  private void shrinkRow(final int key, final int start, final int end) {
    final int[] ints = rowData[key];
    // The removal reaches the last element, so nothing is moved. A removal starting at position 1
    // empties the row, so the key is dropped.
    if (end > ints[0]) {
      if (start == 1) {
        if (key < --keyCount) {
          System.arraycopy(keys, key + 1, keys, key, keyCount - key);
          System.arraycopy(rowData, key + 1, rowData, key, keyCount - key);
        }
      } else {
        ints[0] = start - 1;
      }
      return;
    }
    // n + 1 elements from end onward move down. Example: count 6, start 2, end 4 moves positions
    // 4..6 to 2..4, and the count becomes 4.
    int n = ints[0] - end;
    System.arraycopy(ints, end, ints, start, n + 1);
    ints[0] = n + start;
  }

  /**
   * Walks backwards over consecutive keys (each one lower than the last), starting at
   * key index `scanKey`, and collects the position of `row` inside each key's row data.
   * Stops at the first key that is not consecutive or does not contain `row`.
   *
   * @param scanKey   key index to start from
   * @param collector list the found positions are added to
   */
  private void collectBackward(
          int scanKey,
          final short start,
          final int row,
          final IntList collector
  ) {
    // k is narrowed to short on every step so it compares like the stored short keys. Positions
    // are added nearest key first; addPoint reads them back in that order.
    for (int k = start; scanKey > -1; k = (short) (k - 1)) {
      if (k != keys[scanKey]) return;
      final int index = Arrays.binarySearch(
              rowData[scanKey],
              1,     // rows[0] holds the number of elements in the row
              rowData[scanKey][0] + 1,
              row
      );
      if (index < 0) return;    // exit condition
      collector.add(index);
      scanKey--;
    }
  }

  /**
   * Walks forwards over consecutive keys (each one higher than the last), starting at
   * key index `scanKey`, and collects the position of `row` inside each key's row data.
   * Stops at the first key that is not consecutive or does not contain `row`.
   *
   * @param scanKey   key index to start from
   * @param collector list the found positions are added to
   */
  private void collectForward(
          int scanKey,
          final short start,
          final int row,
          final IntList collector
  ) {
    for (int k = start; scanKey < keyCount; k = (short) (k + 1)) {
      if (k != keys[scanKey]) return;
      final int index = Arrays.binarySearch(
              rowData[scanKey],
              1,     // rows[0] holds the number of elements in the row
              rowData[scanKey][0] + 1,
              row
      );
      if (index < 0) return;    // exit condition
      collector.add(index);
      scanKey++;
    }
  }

  /**
   * Removes all single points that lie inside the given rectangle.
   */
  private void subtractRect(final RangeBounds2 r) {
    // Called only with keyCount > 0. Returns when no stored key lies in the area's key range.
    if (keys[0] > r.lastColumn || keys[keyCount - 1] < r.firstColumn) return;
    final int len = keyCount + 0;
    int index = Arrays.binarySearch(keys, 0, len, (short) r.firstColumn);
    if (r.isSingleKey()) {
      if (index < 0) return;      // key not found
      final int[] row = rowData[index];
      if (row[0] == 1) {
        if (r.containsRow(row[1])) {
          final int k = --keyCount;
          System.arraycopy(keys, index + 1, keys, index, k - index);
          System.arraycopy(rowData, index + 1, rowData, index, k - index);
        }
        return;
      }
      // No row of this key lies in the area.
      if (row[1] > r.lastRow || row[row[0]] < r.firstRow) return;
      // Area overlaps the row bounds.
      int start = Arrays.binarySearch(row, 1, row[0] + 1, r.firstRow);
      int end;
      if (start < 0) {
        start = -start - 1;
        // The upper bound works out to row[0] + 1, the exclusive end of the row.
        end = Arrays.binarySearch(row, start, row[0] - start + 1 + start, r.lastRow);
      } else {
        end = Arrays.binarySearch(row, start + 1, row[0] - start + start + 1, r.lastRow);
      }

      // Makes end exclusive: a missing endRow yields the first larger row, and a found one is
      // stepped past.
      if (end < 0) end = -end - 1;
      else end++;
      shrinkRow(index, start, end);
      return;
    } else if (index < 0) index = -index - 1;
    final boolean trim = r.isSingleRow();
    // first index of keys that are dropped; following kept keys are moved down to it
    int scrubCount = -1;
    // index starts at the first key >= startKey. Fully covered keys are skipped, and kept keys are
    // copied down to scrubCount, compacting in one pass.
    for (; index < keyCount && keys[index] <= r.lastColumn; index++) {
      final int[] row = rowData[index];
      final int count = row[0];
      if (count == 1) {
        if (r.containsRow(row[1])) {
          if (scrubCount < 0) scrubCount = index;
          continue;
        }
      } else if (row[1] >= r.firstRow && row[count] <= r.lastRow) {
        // row lies completely inside the area
        if (scrubCount < 0) scrubCount = index;
        continue;
      } else if (row[1] <= r.lastRow && row[count] >= r.firstRow) {
        // Rows lying fully inside were handled above, so shrinkRow here never empties the row or
        // drops the key being iterated.
        int start = Arrays.binarySearch(row, 1, count + 1, r.firstRow);
        if (trim) {
          // Only an exact match of startRow is removed. The row holds at least two elements, so it
          // stays non-empty.
          if (start > -1) removeFromRow(index, start);
        } else {
          int end;
          if (start < 0) {
            start = -start - 1;
            end = Arrays.binarySearch(row, start, row[0] - start + 1 + start, r.lastRow);
          } else {
            final int dex = start + 1;
            end = Arrays.binarySearch(row, dex, row[0] - start + dex, r.lastRow);
          }

          if (end < 0) end = -end - 1;
          else end++;
          shrinkRow(index, start, end);
        }
      }
      if (scrubCount > -1) {
        keys[scrubCount] = keys[index];
        rowData[scrubCount] = row;
        scrubCount++;
      }
    }
    if (scrubCount > -1) {
      if (index < keyCount) {
        // Example: keyCount 10, keys 3..5 dropped, loop stopped at 6. The 4 remaining keys move to
        // 3..6 and keyCount becomes 7.
        keyCount = keyCount - index;
        System.arraycopy(keys, index, keys, scrubCount, keyCount);
        System.arraycopy(rowData, index, rowData, scrubCount, keyCount);
        scrubCount += keyCount;
      }
      keyCount = scrubCount;
    }
  }

  /**
   * Removes the element at position `index` from the row of key index `key`.
   */
  private void removeFromRow(final int key, final int index) {
    final int[] oldRow = rowData[key];
    final int ix = index + 1;
    // index is a 1-based position. Removing the element at position count needs only the
    // decrement.
    if (index < oldRow[0]) System.arraycopy(oldRow, ix, oldRow, index, oldRow[0] - index);
    oldRow[0]--;
  }

  /**
   * Adds a rectangle to the rectangle list, replacing rectangles it covers and merging it
   * with adjacent ones. Returns false if an existing rectangle already covers it.
   */
  private boolean insertRect(RangeBounds2 newRect) {
    // First rectangle. The array is allocated lazily with room for 4.
    if (rectCount < 1) {
      if (rects == null) rects = new RangeBounds2[4];
      rects[0] = newRect;
      rectCount = 1;
      return true;
    }
    int scrubStart = -1;
    // true while newRect has not been placed into the list
    boolean oldOrNew = true;
    // First rectangle with a later startRow seen before newRect is placed. Inserting there keeps
    // the startRow order.
    int conflictIndex = -1;
    int i = 0;
    while (i < rectCount) {
      final RangeBounds2 r = rects[i];
      RangeBounds2 merged = null;
      boolean covered = false;
      if (r.firstRow == newRect.firstRow) {
        if (r.firstColumn == newRect.firstColumn) {
          if (r.lastRow == newRect.lastRow) {
            // Same corner and same end row: an existing rectangle reaching at least as far already
            // holds newRect.
            if (r.lastColumn >= newRect.lastColumn) return false;
            covered = true;
          } else if (r.lastRow > newRect.lastRow) {
            if (r.lastColumn >= newRect.lastColumn) return false;
          } else {
            covered = r.lastColumn <= newRect.lastColumn;
          }
        } else if (r.firstColumn > newRect.firstColumn) {
          if (r.lastRow == newRect.lastRow) {
            if (r.lastColumn > newRect.lastColumn) {
              // Same rows with touching or overlapping keys: joined into one rectangle.
              if (r.firstColumn <= newRect.lastColumn + 1) {
                merged = RangeBounds2.of(newRect.firstRow, newRect.firstColumn, newRect.lastRow, r.lastColumn);
              }
            } else {
              covered = true;
            }
          } else {
            covered = r.lastRow < newRect.lastRow && r.lastColumn <= newRect.lastColumn;
          }
        } else {
          if (r.lastRow != newRect.lastRow) {
            if (r.lastRow > newRect.lastRow && r.lastColumn >= newRect.lastColumn) return false;
          } else {
            if (r.lastColumn >= newRect.lastColumn) return false;
            if (r.lastColumn >= newRect.firstColumn - 1) {
              merged = RangeBounds2.of(newRect.firstRow, r.firstColumn, newRect.lastRow, newRect.lastColumn);
            }
          }
        }
      } else if (r.firstRow > newRect.firstRow) {
        if (oldOrNew && (conflictIndex < 0)) {
          conflictIndex = i;
        }
        if (r.lastRow <= newRect.lastRow) {
          covered = r.firstColumn >= newRect.firstColumn && r.lastColumn <= newRect.lastColumn;
        } else if (r.firstRow <= newRect.lastRow + 1
                && r.firstColumn == newRect.firstColumn && r.lastColumn == newRect.lastColumn) {
          merged = RangeBounds2.of(newRect.firstRow, newRect.firstColumn, r.lastRow, newRect.lastColumn);
        }
      } else {
        if (r.lastRow >= newRect.lastRow) {
          if (r.firstColumn <= newRect.firstColumn && r.lastColumn >= newRect.lastColumn) {
            return false;   // already exists
          }
        } else if (r.lastRow >= newRect.firstRow - 1
                && r.firstColumn == newRect.firstColumn && r.lastColumn == newRect.lastColumn) {
          merged = RangeBounds2.of(r.firstRow, newRect.firstColumn, newRect.lastRow, newRect.lastColumn);
        }
      }
      if (merged != null) {
        // drop the merged rectangle and start over with the combined one
        if (scrubStart < 0) {
          removeRect(i);
        } else {
          removeRectRange(scrubStart, i + 1);
        }
        newRect = merged;
        i = 0;
        scrubStart = -1;
        oldOrNew = true;
        conflictIndex = -1;
        continue;
      }
      // The first covered rectangle's slot takes newRect unless a later-starting rectangle came
      // before it. Other covered ones are removed by copying kept rectangles down to scrubStart.
      if (covered) {
        if (oldOrNew && conflictIndex < 0) {
          rects[i] = newRect;
          oldOrNew = false;
        } else if (scrubStart < 0) {
          scrubStart = i;
        }
      } else if (scrubStart > -1) {
        rects[scrubStart++] = r;
      }
      i++;
    }
    if (scrubStart > -1) rectCount = scrubStart;
    if (oldOrNew) {
      final RangeBounds2[] arr = rects;
      if (conflictIndex < 0) {
        if (rectCount == arr.length) {
          rects = new RangeBounds2[arr.length << 1];
          System.arraycopy(arr, 0, rects, 0, rectCount);
        }
        rects[rectCount++] = newRect;
      } else {
        // Grows and opens the gap at conflictIndex in the same copies.
        if (rectCount == arr.length) {
          rects = new RangeBounds2[arr.length << 1];
          System.arraycopy(arr, 0, rects, 0, conflictIndex);
          System.arraycopy(arr, conflictIndex, rects, conflictIndex + 1, rectCount - conflictIndex);
        } else {
          System.arraycopy(arr, conflictIndex, arr, conflictIndex + 1, rectCount - conflictIndex);
        }
        rectCount++;
        rects[conflictIndex] = newRect;
      }
    }
    return true;
  }

  private void removeRect(final int index) {
    if (--rectCount > index) System.arraycopy(rects, index + 1, rects, index, rectCount - index);
    // Clears the vacated slot so no reference remains past rectCount.
    rects[rectCount] = null;
  }

  private void removeRectRange(final int start, final int end) {
    // Example: rectCount 8, start 2, end 5. The 3 trailing rects move to 2..4, rectCount becomes
    // 5, and slots 5..8 are passed to fill.
    if ((rectCount -= end) > 0) System.arraycopy(rects, end, rects, start, rectCount);
    rectCount += start;
    ArrayHelper.fill(rects, rectCount, end + rectCount - start, null);
  }

  public boolean isEmpty() {
    return keyCount == 0 && rectCount == 0;
  }

  public boolean containsRow(int row) {
    if (keyCount > 0) {
      for (int i = 0; i < keyCount; i++) {
        final int index = Arrays.binarySearch(rowData[i], 1, rowData[i][0] + 1, row);
        if (index > -1) return true;
      }
    }
    if (rectCount > 0) {
      for (int i = 0; i < rectCount; i++) {
        final RangeBounds2 a = rects[i];
        if (a.firstRow > row) return false;
        if (a.lastRow >= row) return true;
      }
    }
    return false;
  }

  public boolean containsPoint(int row, int key) {
    final int len = keyCount + 0;
    if (keyCount > 0) {
      final int index = Arrays.binarySearch(keys, 0, len, (short) key);
      if (index > -1) {
        final int index1 = Arrays.binarySearch(rowData[index], 1, rowData[index][0] + 1, row);
        if (index1 > -1) return true;
      }
    }
    if (rectCount > 0) {
      for (int i = 0; i < rectCount; i++) {
        final RangeBounds2 a = rects[i];
        if (a.firstRow > row) return false;
        if (a.lastRow >= row && a.firstColumn <= key && a.lastColumn >= key) return true;
      }
    }
    return false;
  }

  public boolean addRect(RangeBounds2 newRect) {
    if (newRect.isPoint()) return addPoint(newRect.firstRow, newRect.firstColumn);
    if (keyCount > 0) subtractRect(newRect);
    return insertRect(newRect);
  }

  public RangeBounds2 getBounds() {
    if (keyCount < 1 && rectCount < 1) return RangeBounds2.EMPTY;
    // r1 and k1 collect maxima; r2 and k2 collect minima.
    int r1 = 0, k1 = 0, r2 = Integer.MAX_VALUE, k2 = Integer.MAX_VALUE;
    int i = 0;
    if (keyCount > 0) {
      // keys are sorted, so the last is the largest and the first the smallest.
      k1 = keys[keyCount - 1];
      k2 = keys[0];
      for (int a = 0; a < keyCount; a++) {
        final int[] line = rowData[a];
        if (line[1] < r2) r2 = line[1];
        if (line[line[0]] > r1) r1 = line[line[0]];
      }
    }
    if (rectCount > 0) {
      // rects[0] has the smallest startRow by the ordering.
      if (rects[0].firstRow < r2) r2 = rects[0].firstRow;
      for (; i < rectCount; i++) {
        final RangeBounds2 r = rects[i];
        if (r.lastRow > r1) r1 = r.lastRow;
        if (r.firstColumn < k2) k2 = r.firstColumn;
        if (r.lastColumn > k1) k1 = r.lastColumn;
      }
    }
    return RangeBounds2.of(r2, k2, r1, k1);
  }

  /**
   * Adds a single point. Returns false if the point is already contained in the set.
   * Runs of at least four neighbouring points are turned into rectangles.
   */
  public boolean addPoint(int row, int key) {
    // No points are stored, so only rectangles can hold the point or be extended to it.
    if (keyCount < 1) {
      if (rectCount > 0) {
        RangeBounds2 upper = RangeBounds2.EMPTY;
        boolean insert = true;
        for (int i = 0; i < rectCount; i++) {
          final RangeBounds2 r = rects[i];
          if (r.firstRow > row) {
            // a single-key rectangle starting right after the point is extended to it
            if (!insert || r.firstRow != row + 1 || !r.isSingleKey() || r.firstColumn != key) break;
            upper = RangeBounds2.of(row, key, r.lastRow, key);
          } else {
            // need to determine if the point being added is in the area.
            if (r.lastRow >= row && (r.firstColumn <= key && r.lastColumn >= key)) return false;
            // a single-key rectangle ending right before the point is extended to it
            if (!insert || r.lastRow != row - 1 || !r.isSingleKey() || r.firstColumn != key) continue;
            upper = RangeBounds2.of(r.firstRow, key, row, key);
          }
          insert = false;
        }
        // upper covers the rectangle it was built from, so insertRect replaces that one. At most
        // one extension happens.
        if (!insert) return insertRect(upper);
      }
      // Lazy allocation; rowData is sized along with keys.
      if (keys == null) rowData = new int[(keys = new short[4]).length][];
      keyCount = 1;
      keys[0] = (short) key;
      // A row array left in slot 0 after the set emptied is reused.
      int[] row_ = rowData[0];
      if (row_ == null) row_ = rowData[0] = new int[4];
      row_[0] = 1;
      row_[1] = row;
      return true;
    }
    // first binarySearch is used to decide whether the key is in
    // the rectSet already or not.
    final short index = (short) key;
    int i = Arrays.binarySearch(keys, 0, keyCount + 0, index);

    if (i > -1) {
      int[] line = rowData[i];
      final int ix = line[0];
      final int end = ix + 1;
      int pos = Arrays.binarySearch(line, 1, end, row);
      if (pos > -1) return false;
      pos = -pos - 1;

      // runStart..runEnd (exclusive) is the run of consecutive rows around the insertion position
      int runStart;
      if (pos > 1) {
        int k = row - 1;
        int a = pos - 1;
        // Walks down while positions hold row-1, row-2, … runStart ends at the lowest position of that
        // run, or at pos when line[pos-1] is not row-1.
        if (line[a] == k) while (--a > 0 && line[a] == --k) ;
        runStart = a + 1;
      } else runStart = pos;
      int runEnd;
      // pos <= ix makes sure an element exists at pos before it is read.
      if (pos <= ix && line[pos] == row + 1) {
        int k = row + 1;
        for (runEnd = pos + 1; runEnd <= ix; runEnd++) {
          if (line[runEnd] != ++k) break;
        }
      } else runEnd = pos;
      // Four or more neighbouring rows plus the new one become a single-key rectangle. Example:
      // rows 1,2,3,5,6 with 4 added gives pos 4, runStart 1, runEnd 6. Rows 1..6 form one rectangle, and
      // shrinkRow empties the row, dropping key i.
      if (runEnd - runStart >= 4) {
        final RangeBounds2 rect = RangeBounds2.of(runStart == pos ? row : line[runStart], key, runEnd == pos ? row : line[runEnd - 1], key);
        shrinkRow(i, runStart, runEnd);
        return insertRect(rect);
      }
      // Four neighbours need four keys besides key i. The new-key path tests keyCount >= 4, since
      // that key is not stored.
      if (keyCount >= 5) {
        IntList collect = null;
        // number of collected positions that belong to lower keys
        int back = 0;
        // look 1 key to left for match:
        if (i > 0 && keys[i - 1] == (short) (key - 1)) {
          collect = new IntList(4);
          collectBackward(
                  i - 1,
                  (short) (key - 1),
                  row,
                  collect
          );
          back = collect.size();
        }
        // look 1 key to right for match:
        if (i < keyCount - 1 && keys[i + 1] == (short) (key + 1)) {
          if (collect == null) {
            collect = new IntList(4);
            back = 0;
          }
          collectForward(
                  i + 1,
                  (short) (key + 1),
                  row,
                  collect
          );
        }
        // process collected rows to minimize set memory
        if (collect != null && collect.size() >= 4) {
          // Spans back keys below and collect.size() - back above. Example: back 2, size 4 gives
          // key-2..key+2 on this one row.
          final RangeBounds2 r = RangeBounds2.of(row, key - back, row, key + collect.size() - back);
          int scrubCount = -1;
          int j = i;
          if (back > 0) {
            for (j = i - back; j < i; j++) {
              if (rowData[j][0] == 1) {
                if (scrubCount < 0) scrubCount = j;
              } else {
                // Lower keys were collected nearest first, so key i-1 uses entry 0 and key i-back
                // uses entry back-1.
                removeFromRow(j, collect.get(i - j - 1));
                if (scrubCount > -1) {
                  keys[scrubCount] = keys[j];
                  rowData[scrubCount] = rowData[j];
                  scrubCount++;
                }
              }
            }
            // Key i keeps its row and moves down behind the compacted lower keys.
            if (scrubCount > -1) {
              keys[scrubCount] = keys[j];
              rowData[scrubCount] = rowData[j];
              scrubCount++;
            }
          }
          if (back < collect.size()) {
            j = collect.size() + i - back;
            for (int k = i + 1; k <= j; k++) {
              if (rowData[k][0] == 1) {
                if (scrubCount < 0) {
                  scrubCount = k;
                }
              } else {
                // back counts entries already consumed, so entry back belongs to key k.
                removeFromRow(k, collect.get(back));
                if (scrubCount > -1) {
                  keys[scrubCount] = keys[k];
                  rowData[scrubCount] = rowData[k];
                  scrubCount++;
                }
              }
              back++;
            }
          }
          if (scrubCount > -1) {
            // Keys above the last collected one move down untouched.
            int k = j + 1;
            if (k < keyCount) {
              for (; k < keyCount; k++, scrubCount++) {
                keys[scrubCount] = keys[k];
                rowData[scrubCount] = rowData[k];
              }
            }
            keyCount = scrubCount;
          }
          return insertRect(r);
        }
      }
      // A rectangle covering the point means it is already contained.
      if (rectCount > 0) {
        for (int r_ = 0; r_ < rectCount; r_++) {
          final RangeBounds2 rect = rects[r_];
          if (rect.firstRow > row) break;
          if (rect.lastRow >= row && rect.firstColumn <= key && rect.lastColumn >= key) return false;
        }
      }
      // end is now both the new count and the last used position.
      line[0] = end;
      // The new element needs position end, which a full array lacks.
      if (end == line.length) {
        final int[] grown = new int[line.length << 1];
        System.arraycopy(line, 0, grown, 0, pos);
        if (pos < end) System.arraycopy(line, pos, grown, pos + 1, end - pos);
        rowData[i] = grown;
        line = grown;
      } else if (pos < end) {
        System.arraycopy(line, pos, line, pos + 1, end - pos);
      }
      line[pos] = row;
      return true;
    }
    // Insertion index for the new key.
    i = -i - 1;
    if (keyCount >= 4) {
      IntList collect = null;
      // number of collected positions that belong to lower keys
      int back = 0;
      // look 1 key to left for match:
      if (i > 0 && keys[i - 1] == (short) (key - 1)) {
        collect = new IntList(4);
        collectBackward(
                i - 1,
                (short) (key - 1),
                row,
                collect
        );
        back = collect.size();
      }
      // look 1 key to right for match:
      if (i < keyCount && keys[i] == (short) (key + 1)) {
        if (collect == null) {
          collect = new IntList(4);
          back = 0;
        }
        collectForward(
                i,
                (short) (key + 1),
                row,
                collect
        );
      }
      // process collected rows to minimize set memory
      if (collect != null && collect.size() >= 4) {
        // The new point is stored only through this rectangle.
        final RangeBounds2 r = RangeBounds2.of(row, key - back, row, key + collect.size() - back);
        int scrubCount = -1;
        int j;
        if (back > 0) {
          for (j = i - back; j < i; j++) {
            final int[] line = rowData[j];
            if (line[0] == 1) {
              if (scrubCount < 0) {
                scrubCount = j;
              }
            } else {
              removeFromRow(j, collect.get(i - j - 1));
              if (scrubCount > -1) {
                keys[scrubCount] = keys[j];
                rowData[scrubCount] = line;
                scrubCount++;
              }
            }
          }
        } else j = i;
        if (back < collect.size()) {
          j = collect.size() + i - back;
          // Forward keys start at i because the new key is not stored.
          for (; i < j; i++) {
            final int[] line = rowData[i];
            if (line[0] == 1) {
              // a key holding only the collected row is dropped
              if (scrubCount < 0) {
                scrubCount = i;
              }
            } else {
              removeFromRow(i, collect.get(back));
              if (scrubCount > -1) {
                keys[scrubCount] = keys[i];
                rowData[scrubCount] = line;
                scrubCount++;
              }
            }
            back++;
          }
        }
        if (scrubCount > -1) {
          if (j < keyCount) {
            for (; j < keyCount; j++, scrubCount++) {
              keys[scrubCount] = keys[j];
              rowData[scrubCount] = rowData[j];
            }
          }
          keyCount = scrubCount;
        }
        return insertRect(r);
      }
    }
    if (rectCount > 0) {      // a rect at this point is only valid for a new/unique point.
      for (int a = 0; a < rectCount; a++) {
        final RangeBounds2 rect = rects[a];
        if (rect.firstRow > row) break;
        if (rect.lastRow >= row && (rect.firstColumn <= key && rect.lastColumn >= key)) return false;
      }
    }
    // Grows both parallel arrays and leaves the gap at i.
    if (keyCount == keys.length) {
      final short[] ar = new short[keys.length << 1];
      final int[][] rar = new int[keys.length << 1][];
      if (i > 0) {
        System.arraycopy(keys, 0, ar, 0, i);
        System.arraycopy(rowData, 0, rar, 0, i);
      }
      if (i < keyCount) {
        final int len = i + 1;
        System.arraycopy(keys, i, ar, len, keyCount - i);
        System.arraycopy(rowData, i, rar, len, keyCount - i);
      }
      keys = ar;
      rowData = rar;
    } else if (i < keyCount) {
      final int len = i + 1;
      System.arraycopy(keys, i, keys, len, keyCount - i);
      System.arraycopy(rowData, i, rowData, len, keyCount - i);
    }
    keyCount++;
    keys[i] = index;
    final int[] line = new int[4];
    rowData[i] = line;
    line[0] = 1;
    line[1] = row;
    return true;
  }
}
