/*
 * Keeps a sheet's list of ConditionalRule items, each with areas and Request cells, in step with
 * row and column edits. removeRows and removeColumns shift or extend each rule's areas and drop
 * rules left with no areas. They then rewrite the remaining cells' bytes using the rule's old and
 * new first row or column; multi-area rules may first be split by splitRows. applyTo moves areas
 * for a block of rows, pruneEmpty drops unusable cells and rules, and apply passes every cell to a
 * visitor.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

public class SpanList extends ListBase {
   /**
    * This sheet is passed to BytecodeRewriter and is both source and target of the mapper in
    * splitRows.
    */
   Sheet host;

   SpanList(Sheet sheet) {
      this.host = sheet;
   }

   void add(ConditionalRule format) {
      this.items.add(format);
   }

   /** Appends a new, empty conditional format and returns its index. */
   int nextIndex() {
      this.items.add(new ConditionalRule(this));
      return this.items.size() - 1;
   }

   /**
    * Leaves p with only its first area. Each other area moves into a new rule placed right after
    * index i, with copies of all of p's cells remapped through mapper (the copies stay on the host
    * sheet, so it maps the sheet to itself). Walking down from the last area keeps the remaining
    * indices valid as areas are removed.
    */
   private void splitRows(ConditionalRule p, int i) {
      ResourceIdMapper mapper = new ResourceIdMapper(0, this.host, this.host);
      ArrayList areas = p.areas;
      int insertAt = i;

      for(int areaIndex = areas.size() - 1; areaIndex > 0; --areaIndex) {
         ++insertAt;
         ConditionalRule copy = new ConditionalRule(this);
         this.items.add(insertAt, copy);
         copy.rowInfo = p.rowInfo;
         ListUtil.add(copy.areas, RangeBounds2.copyOf((RangeBounds2)areas.get(areaIndex)));

         for(int cellIndex = 0; cellIndex < p.cellCount(); ++cellIndex) {
            Request o = new Request(copy);
            o.copyFrom(p.cellAt(cellIndex), mapper);
            copy.add(o);
         }

         areas.remove(areaIndex);
      }

   }

   /**
    * Builds one new rule from p's areas that meet the block given by start and limit, moves them
    * by shift and appends the rule to this list; p's own areas are not edited here. Areas are read
    * from last to first, so the new rule holds them in reverse order.
    */
   private void shiftSpans(ConditionalRule p, int start, int shift, int limit, ResourceIdMapper mapper) {
      ArrayList areas = p.areas;
      ArrayList list = new ArrayList();

      for(int i = areas.size() - 1; i >= 0; i--) {
         RangeBounds2 area = (RangeBounds2)areas.get(i);
         Object hit = RangeShifter.intersect(area, start, limit);
         if (hit != null) {
            RangeBounds2 overlap = (RangeBounds2)hit;
            // New first row = the area's first row minus start, floored at 0, plus shift; the
            // height comes from the overlap. Area rows 10–20, start 15, overlap 15–20, shift 100:
            // max(-5, 0) + 100 = 100, ending at 105.
            int firstRow = area.firstRow;
            firstRow -= start;
            if (firstRow < 0) {
               firstRow = 0;
            }

            firstRow += shift;
            int rowCount = overlap.lastRow - overlap.firstRow + 1;
            RangeBounds2 moved = new RangeBounds2();
            moved.firstRow = firstRow;
            moved.lastRow = firstRow + rowCount - 1;
            moved.firstColumn = area.firstColumn;
            moved.lastColumn = area.lastColumn;
            ListUtil.add(list, moved);
         }
      }

      if (list.size() != 0) {
         ConditionalRule copy = new ConditionalRule(this);
         copy.fillFrom(p, list, mapper);
         ListUtil.add(this.items, copy);
      }

   }

   /**
    * Edits the list in place. The first pass replaces each area with the parts RangeShifter.split
    * returns, at the same position; walking backwards means inserted parts are not split again.
    * The second pass adds a moved range for each part that meets the block.
    */
   private void shiftList(ArrayList list, int start, int shift, int limit, ResourceIdMapper p) {
      int i;
      for(i = list.size() - 1; i >= 0; --i) {
         RangeBounds2 area = (RangeBounds2)list.get(i);
         ArrayList parts = RangeShifter.split(area, start, limit);
         list.remove(i);
         list.addAll(i, parts);
      }

      for(i = list.size() - 1; i >= 0; --i) {
         RangeBounds2 area = (RangeBounds2)list.get(i);
         Object hit = RangeShifter.intersect(area, start, limit);
         if (hit != null) {
            RangeBounds2 overlap = (RangeBounds2)hit;
            int firstRow = overlap.firstRow;
            // Here the offset comes from the overlap's first row: overlap 15–20, start 15 and
            // shift 100 give rows 100–105.
            int newFirstRow = firstRow - start + shift;
            int rowCount = overlap.lastRow - firstRow + 1;
            RangeBounds2 moved = new RangeBounds2();
            moved.firstRow = newFirstRow;
            moved.lastRow = newFirstRow + rowCount - 1;
            moved.firstColumn = area.firstColumn;
            moved.lastColumn = area.lastColumn;
            boolean[] merged = new boolean[]{false};
            // After a merge the area stays at i. Otherwise the moved range is appended past the
            // index being walked, so it is not visited again.
            RangeShifter.mergeInto(area, moved, merged);
            if (merged[0]) {
               list.set(i, area);
            } else {
               ListUtil.add(list, moved);
            }
         }
      }

   }

   int appendRow(ConditionalRule p) {
      ListUtil.add(this.items, p);
      return this.getCount() - 1;
   }

   /**
    * Shifts every rule's areas for count rows at start; a positive count is handled as an
    * insertion. Rules that splitRows inserts right after i are reached later by this same loop.
    */
   void removeRows(int start, int count) {
      // The block is built from start and start + |count| (start 4 with count -2 gives 4 and 6),
      // across columns 0 to MAX_COLUMN.
      RangeBounds2 affected = RangeBounds2.of(start, 0, (count > 0 ? count : -count) + start, RangeBounds2.MAX_COLUMN);

      for(int i = 0; i < this.getCount(); ++i) {
         ConditionalRule p = this.get(i);
         ArrayList areas = p.areas;
         if (areas != null && areas.size() != 0) {
            // Only a mergeable rule with several areas, one of them in the block, is split, so
            // each of its areas then shifts inside its own rule.
            if (p.areas.size() > 1 && RangeShifter.overlaps(p.areas, affected) && p.isMergeable()) {
               this.splitRows(p, i);
            }

            RangeBounds2 first = (RangeBounds2)p.areas.get(0);
            // Read before any area moves, so that BytecodeRewriter can adjust the cell bytes by
            // the difference between oldRow and newRow.
            int oldRow = p.bounds()[0];

            for(int j = p.areaCount() - 1; j >= 0; --j) {
               RangeBounds2 area = (RangeBounds2)p.areas.get(j);
               boolean emptied;
               // Area rows 5–9, with start 10 and count 3, become 5–12 instead of being shifted.
               if (count > 0 && start == area.lastRow + 1) {
                  // rows inserted right below the area extend it
                  area.lastRow = start + count - 1;
                  emptied = false;
               } else {
                  boolean[] flags = new boolean[]{false};
                  RangeShifter.shiftRows(area, start, count, flags);
                  emptied = flags[0];
               }

               if (emptied) {
                  p.areas.remove(j);
               } else {
                  p.areas.set(j, area);
               }
            }

            // A rule with no areas left is dropped. Stepping i back keeps the following rule from
            // being skipped.
            if (p.areaCount() == 0) {
               this.removeAt(i);
               --i;
            } else {
               int newRow = p.bounds()[0];

               for(Request o : p.cells()) {
                  byte[] data = o.getData();
                  // A cell without data is skipped, extra bytes included.
                  if (data == null) {
                     continue;
                  }

                  BytecodeRewriter.shiftRows(this.host, true, start, count, oldRow, newRow, -1, data.length - 1, data);
                  o.setData(data);
                  if (o.getExtra() != null) {
                     byte[] extra = o.getExtra();
                     BytecodeRewriter.shiftRows(this.host, true, start, count, oldRow, newRow, -1, extra.length - 1, extra);
                     o.setExtra(extra);
                  }
               }
            }
         }
      }

   }

   /**
    * For another list, shiftSpans appends a moved copy of each of its rules to this list. For this
    * list itself, shiftList reworks each rule's areas in place.
    */
   void applyTo(SpanList other, int start, int shift, int limit, ResourceIdMapper p) {
      int index;
      if (other != this) {
         for(index = 0; index < other.getCount(); ++index) {
            this.shiftSpans(other.get(index), start, shift, limit, p);
         }
      } else {
         index = 0;

         for(int total = this.getCount(); index < total; ++index) {
            ArrayList areas = this.get(index).areas;
            this.shiftList(areas, start, shift, limit, p);
         }
      }

   }

   /**
    * Binds the visitor's operand, if any, to each rule, then visits that rule's cells in order.
    * isDone is checked only after a visit; once it is true the whole walk stops. A rule with no
    * cells left passes control to the next rule.
    */
   void apply(CellVisitor visitor) {
      Operand operand = visitor.getOperand();
      boolean hasOperand;
      if (operand != null) {
         hasOperand = true;
      } else {
         hasOperand = false;
      }

      rules:
      for(ConditionalRule p : (Iterable<ConditionalRule>)this) {
         if (hasOperand) {
            p.bindOperand(operand);
         }

         Iterator cells = p.cells().iterator();

         do {
            if (!cells.hasNext()) {
               continue rules;
            }

            ((Request)cells.next()).visit(visitor);
         } while(!visitor.isDone());

         break;
      }

   }

   /**
    * A rule with some but not all cells matching is compacted. A rule with no areas that is not
    * pending is removed, as is a rule whose cells are all filtered out below. The method always
    * returns true.
    */
   boolean pruneEmpty() {
      for(int i = 0; i < this.getCount(); ++i) {
         ConditionalRule p = this.get(i);
         int matches = p.matchCount(false);
         if (matches != 0 && matches != p.cellCount()) {
            p.compact();
         }

         if (p.areaCount() != 0 || p.pending) {
            for(int j = 0; j < p.cellCount(); ++j) {
               Request o = p.cellAt(j);
               if (o != null) {
                  int type = o.getType();
                  // Types 2, 3 and 4 are kept unchanged. Other types above 1 are kept too, with
                  // the operand cleared only for type 5 in a rule with more than one area.
                  if (type != 0 && type != 1) {
                     if (type != 2 && type != 3 && type != 4) {
                        o.setOperand(type != 5 || p.areas.size() <= 1 ? o.getOperand() : null);
                     }

                     continue;
                  }

                  // A type 0 or 1 cell survives only if it has data and also a nonzero mode, a
                  // kind other than 0 or 7, or extra bytes.
                  if (o.getData() != null) {
                     if (o.mode != 0) {
                        continue;
                     }

                     int kind = o.kind;
                     if (kind != 0 && kind != 7 || o.getExtra() != null) {
                        continue;
                     }
                  }
               }

               // missing cells and empty data cells are dropped
               p.removeCell(j);
               --j;
            }

            if (p.cellCount() != 0) {
               continue;
            }
         }

         this.removeAt(i);
         --i;
      }

      return true;
   }

   /**
    * Same steps as removeRows, but every mergeable multi-area rule is split whichever columns it
    * covers, and extra bytes are rewritten even when a cell has no data.
    */
   void removeColumns(int start, int count) {
      for(int i = 0; i < this.getCount(); ++i) {
         ConditionalRule p = this.get(i);
         ArrayList areas = p.areas;
         if (areas != null && areas.size() != 0) {
            if (p.areas.size() > 1 && p.isMergeable()) {
               this.splitRows(p, i);
            }

            int oldCol = ((RangeBounds2)p.areas.get(0)).firstColumn;

            for(int j = p.areaCount() - 1; j >= 0; --j) {
               RangeBounds2 area = (RangeBounds2)p.areas.get(j);
               boolean emptied;
               // Area columns 2–4, with start 5 and count 2, become 2–6.
               if (count > 0 && start == area.lastColumn + 1) {
                  // columns inserted right of the area extend it
                  area.lastColumn = start + count - 1;
                  emptied = false;
               } else {
                  boolean[] flags = new boolean[]{false};
                  RangeShifter.shiftColumns(area, start, count, flags);
                  emptied = flags[0];
               }

               if (emptied) {
                  p.areas.remove(j);
               } else {
                  p.areas.set(j, area);
               }
            }

            if (p.areaCount() == 0) {
               this.removeAt(i);
               --i;
            } else {
               // The first column before shifting (oldCol) and bounds()[1] after it (newCol) drive
               // the column rewrite of the cell bytes.
               int[] origin = p.bounds();
               int newRow = origin[0];
               int newCol = origin[1];

               for(Request o : p.cells()) {
                  byte[] data = o.getData();
                  if (data != null) {
                     BytecodeRewriter.shiftColumns(this.host, true, start, count, oldCol, newCol, -1, data.length - 1, data);
                     o.setData(data);
                  }

                  if (o.getExtra() != null) {
                     byte[] extra = o.getExtra();
                     BytecodeRewriter.shiftColumns(this.host, true, start, count, oldCol, newCol, -1, extra.length - 1, extra);
                     o.setExtra(extra);
                  }
               }
            }
         }
      }

   }

   /**
    * True when any rule reports a nonzero matchCount(true).
    */
   boolean hasContent() {
      if (this.getCount() == 0) {
         return false;
      } else {
         Iterator iterator = this.iterator();

         while(iterator.hasNext()) {
            if (((ConditionalRule)iterator.next()).matchCount(true) != 0) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Works like nextIndex: appends a new rule and returns its index.
    */
   public int newRow() {
      ListUtil.add(this.items, new ConditionalRule(this));
      return this.getCount() - 1;
   }

   @Override
   public ConditionalRule get(int i) {
      return (ConditionalRule)this.items.get(i);
   }

   /** Whether any format has rules written in the extension block (hasExtended(true)). */
   boolean hasExtendedRules() {
      for(int i = 0; i < this.items.size(); ++i) {
         if(this.get(i).hasExtended(true)) {
            return true;
         }
      }
      return false;
   }

   /** Orders the formats by their first rule's priority; formats without rules go last. */
   @SuppressWarnings("unchecked")
   void sort() {
      this.items.sort((a, b) -> Integer.compare(firstPriority((ConditionalRule)a), firstPriority((ConditionalRule)b)));
   }

   /**
    * Integer.MAX_VALUE for formats without rules places them after every format whose first
    * priority is lower.
    */
   private static int firstPriority(ConditionalRule format) {
      return format.getRuleCount() == 0 ? Integer.MAX_VALUE : format.getRule(0).getPriority();
   }
}
