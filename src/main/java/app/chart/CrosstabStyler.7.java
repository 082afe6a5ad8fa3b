package app.chart;

import app.chart.common.util.NumberParser2;
import c.b.a.ac.util.StringUtils;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Styles a pivot grid. Each slot of sheet.rowLabels and sheet.offsetCells holds an index from
 * sheet.interner. Every pass fetches the element with cellAt, merges or sets styling on it, and
 * stores the re-interned index, so later passes build on what earlier ones stored. cellIds and
 * cellHeights keep the last mergeOverrides result for the main grid and the frozen block.
 */
class CrosstabStyler {
   /**
    * The field is not final, so changing it affects every instance. It is the code used for row
    * subtitle merges.
    */
   static int DEFAULT_AGGREGATE_CODE = 50;
   private PivotTable sheet;
   private Workbook context;
   private Sheet calcState;
   private Section renderer;
   boolean dirty;
   private ArrayList cellEdits;
   private Workbook4 formatter = null;
   private boolean frozen = false;
   private int rowCount = 0;
   private int columnCount = 0;
   private int[][] cellIds = (int[][])null;
   private int[][] cellHeights = (int[][])null;
   private int firstRow = 0;
   private int columnOffset = 0;
   private HashMap rowLabels = new HashMap<>();
   private ArrayList annotations = new ArrayList<>();
   private HashMap columnLabels = new HashMap<>();
   private int layoutMode = 0;
   private int defaultLevel = 0;
   private int leftCount = 0;
   private int colLevel = 0;
   private int extent = 0;
   private int offset = 0;

   private void applyRowSubtitles2(TableStyleElement style) {
      if(this.leftCount > 1) {
         // start is the first data row in grid coordinates. The rowLabels map is keyed from 0 at
         // that row, hence row - start.
         int start = this.sheet.firstRow - this.sheet.rowCount;
         int end = this.rowCount - 1;
         // With the cached flag set, rows are dropped from the end: extent rows in layout mode 1,
         // otherwise one row.
         if(this.sheet.isCachedFlag()) {
            if(this.layoutMode == 1) {
               if(this.leftCount > 1) {
                  end -= this.extent;
               }
            } else {
               --end;
            }
         }

         for(int row = start; row <= end; ++row) {
            int labelIndex = row - start;
            String label = (String)this.rowLabels.get(labelIndex);
            if(label != null && label.startsWith("rowsubtitle")) {
               // The label suffix lists the field levels joined by '+'.
               int[] levels = this.parseIndexes(StringUtils.split(label.substring(11), '+'));
               // Only labels whose first listed level is 1 are styled. For example,
               // "rowsubtitle1+3" yields {1, 3} and qualifies, while "rowsubtitle2" does not.
               if(levels != null && levels.length != 0 && levels[0] == 1) {
                  BorderFlags flags = new BorderFlags();
                  flags.flagB = true;
                  flags.flagC = true;
                  flags.flagD = true;
                  flags.flagA = true;
                  int lastCol;
                  // A single-level label that is not in annotations spans every row header column.
                  // With lastColumn 2 and lastDataColumn 5, lastCol is 2 and columns 0–2 are
                  // styled; otherwise only column 0 is.
                  if(levels.length == 1 && !this.annotations.contains(labelIndex)) {
                     lastCol = this.sheet.lastDataColumn - 1 - this.sheet.lastColumn;
                  } else {
                     lastCol = 0;
                  }

                  for(int col = 0; col <= lastCol; ++col) {
                     TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                     this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, style, flags, DEFAULT_AGGREGATE_CODE, this.cellIds[row][col]);
                     this.sheet.rowLabels[row][col] = this.sheet.interner.intern(cell);
                  }
               }
            }
         }

      }
   }

   private void applyRowSubtotals() {
      int start = this.sheet.firstRow - this.sheet.rowCount;
      int end = this.rowCount - 1;
      boolean allShown = this.allVisible(this.sheet.getRowFields());

      for(int row = start; row <= end; ++row) {
         String label = (String)this.rowLabels.get(row - start);
         if(label != null) {
            if(label.startsWith("rowsubtitle")) {
               int[] levels = this.parseIndexes(StringUtils.split(label.substring(11), '+'));

               for(int index = 0; index < levels.length; ++index) {
                  int col = this.countVisibleColumns(levels[index] - 1);
                  int before = this.countVisibleColumnsBefore(levels[index] - 1);
                  // A subtotal cell is skipped only when every row field is visible and no visible
                  // column precedes its level.
                  if(!allShown || before != 0) {
                     TableStyleElement total = LayoutLookup.findTotalStyle(this.formatter, before, this.calcState.getStyleSettings());
                     BorderFlags flags = new BorderFlags();
                     TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                     this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, total, flags, 25, this.cellIds[row][col]);
                     this.sheet.rowLabels[row][col] = this.sheet.interner.intern(cell);
                  }
               }
            } else if(label.startsWith("rowsubtotal")) {
               // "rowsubtotal" is also 11 characters. The number after it is one-based, hence the
               // -1.
               int level = NumberParser2.parse(label.substring(11)) - 1;
               int col = this.countVisibleColumns(level);
               int before = this.countVisibleColumnsBefore(level);
               if(!allShown || before != 0) {
                  TableStyleElement total = LayoutLookup.findTotalStyle(this.formatter, before, this.calcState.getStyleSettings());
                  BorderFlags flags = new BorderFlags();
                  TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                  this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, total, flags, 25, this.cellIds[row][col]);
                  this.sheet.rowLabels[row][col] = this.sheet.interner.intern(cell);
               }
            } else if("grandtotalrow".equals(label) && !allShown) {
               TableStyleElement total = LayoutLookup.findTotalStyle(this.formatter, 0, this.calcState.getStyleSettings());
               BorderFlags flags = new BorderFlags();
               TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][0]);
               this.cellIds[row][0] = ConditionalStyles.mergeOverrides(cell, total, flags, 29, this.cellIds[row][0]);
               this.sheet.rowLabels[row][0] = this.sheet.interner.intern(cell);
            }
         }
      }

   }

   private void applyColumnSubtotals(TableStyleElement style) {
      int start = this.sheet.lastDataColumn - this.sheet.lastColumn;
      // A negative colLevel is treated as 0.
      int headerRow = this.colLevel <= 0 ? 0 : this.colLevel;

      for(int col = start; col < this.columnCount; ++col) {
         String label = (String)this.columnLabels.get(col - start);
         // Header cells of subtotal and grand total columns are left alone. Every other data
         // column, including unlabelled ones, gets code 24.
         if(label == null || !label.startsWith("columnsubtotal") && !label.startsWith("grandtotalcolumn")) {
            BorderFlags flags = new BorderFlags();
            TableStyleElement cell = this.cellAt(this.sheet.rowLabels[headerRow][col]);
            this.cellIds[headerRow][col] = ConditionalStyles.mergeOverrides(cell, style, flags, 24, this.cellIds[headerRow][col]);
            this.sheet.rowLabels[headerRow][col] = this.sheet.interner.intern(cell);
         }
      }

   }

   // Merges the blank cells that follow a label in the row header and column header areas.
   private void mergeRepeatedCells() {
      TableStyleElement style = null;
      // spanStart and style carry over between columns and into the second area; only started and
      // span are reset, so each column's first run begins at a labelled cell.
      int spanStart = -1;

      for(int col = this.sheet.lastColumn; col < this.sheet.lastDataColumn; ++col) {
         boolean started = false;
         int span = 1;

         for(int row = this.sheet.firstRow; row <= this.sheet.lastRow; ++row) {
            Cell2 cell = this.context.getOrCreateCell(row, col);
            String text = cell.getText();
            if(!"".equals(text) && text != null) {
               // A labelled cell closes the vertical run above it. For example, a label at row 4
               // followed by blanks at rows 5 and 6 gives span 3 and merges rows 4–6 of this
               // column.
               if(span > 1) {
                  this.context.mergeRange(spanStart, col, span, 1);
                  CellRange range = this.context.createRange(spanStart, col, span, 1);
                  style.setWeight(1);
                  style.setLineStyle(1);
                  style.setVisible(true);
                  range.setStyle(style);
               }

               style = cell.getStyle();
               int next = row + 1;
               // Java binds && tighter than ||, so this reads: the next row is inside the area and
               // has text, or this is the last row, or the next cell is in a filter range. On the
               // last row the filter check is never reached, so no cell past lastRow is created
               // here.
               if(next <= this.sheet.lastRow && this.context.getOrCreateCell(next, col).getText() != null && !this.context.getOrCreateCell(next, col).getText().equals("") || row == this.sheet.lastRow || this.isInFilterRange(this.context.getOrCreateCell(next, col))) {
                  int width = 1;

                  for(int across = col + 1; across < this.sheet.lastDataColumn && (this.context.getOrCreateCell(row, across).getText() == null || "".equals(this.context.getOrCreateCell(row, across).getText())); ++across) {
                     ++width;
                  }

                  if(width > 1) {
                     this.context.mergeRange(row, col, 1, width);
                     CellRange range = this.context.createRange(row, col, 1, width);
                     style.setWeight(1);
                     style.setLineStyle(1);
                     style.setVisible(true);
                     range.setStyle(style);
                  }
               }

               spanStart = row;
               span = 1;
               started = true;
            } else if(started && !this.isInFilterRange(cell) && cell.getPosition() == spanStart + span) {
               ++span;
               // No later label will close a run that reaches the last row, so it is merged here.
               if(row == this.sheet.lastRow) {
                  this.context.mergeRange(spanStart, col, span, 1);
                  CellRange range = this.context.createRange(spanStart, col, span, 1);
                  style.setWeight(1);
                  style.setLineStyle(1);
                  style.setVisible(true);
                  range.setStyle(style);
                  style = cell.getStyle();
                  spanStart = row;
                  span = 1;
               }
            }
         }
      }

      // When there are column field levels, the column header area starts one row lower.
      int headerStart = this.colLevel > 0 ? this.sheet.rowCount + 1 : this.sheet.rowCount;

      for(int col = this.sheet.lastDataColumn; col <= this.sheet.firstColumn; ++col) {
         int span = 1;
         boolean started = false;

         for(int row = headerStart; row < this.sheet.firstRow; ++row) {
            Cell2 cell = this.context.getOrCreateCell(row, col);
            String text = cell.getText();
            if(!"".equals(text) && text != null) {
               if(span > 1) {
                  this.context.mergeRange(spanStart, col, span, 1);
                  CellRange range = this.context.createRange(spanStart, col, span, 1);
                  style.setWeight(1);
                  style.setLineStyle(1);
                  style.setVisible(true);
                  range.setStyle(style);
               }

               style = cell.getStyle();
               int next = row + 1;
               if(next < this.sheet.firstRow && this.context.getOrCreateCell(next, col).getText() != null && !this.context.getOrCreateCell(next, col).getText().equals("") || this.isInFilterRange(this.context.getOrCreateCell(next, col))) {
                  int width = 1;

                  for(int across = col + 1; across < this.sheet.firstColumn && (this.context.getOrCreateCell(row, across).getText() == null || "".equals(this.context.getOrCreateCell(row, across).getText())); ++across) {
                     ++width;
                  }

                  if(width > 1) {
                     this.context.mergeRange(row, col, 1, width);
                     CellRange range = this.context.createRange(row, col, 1, width);
                     style.setWeight(1);
                     style.setLineStyle(1);
                     style.setVisible(true);
                     range.setStyle(style);
                  }
               }

               spanStart = row;
               span = 1;
               started = true;
            } else if(started && !this.isInFilterRange(cell)) {
               ++span;
               if(row == this.sheet.firstRow - 1) {
                  this.context.mergeRange(spanStart, col, span, 1);
                  CellRange range = this.context.createRange(spanStart, col, span, 1);
                  style.setWeight(1);
                  style.setLineStyle(1);
                  style.setVisible(true);
                  range.setStyle(style);
                  style = cell.getStyle();
                  spanStart = row;
                  span = 1;
               }
            }
         }
      }

   }

   private void applyOuterBorders(TableStyleElement style) {
      if(this.frozen) {
         for(int row = 0; row < this.offset; ++row) {
            for(int col = 0; col < 2; ++col) {
               BorderFlags flags = new BorderFlags();
               // The bounds are the frozen block's own, rows 0..offset-1 and columns 0..1,
               // separate from the main grid.
               this.setFlags(flags, row, 0, this.offset - 1);
               this.setColumnFlags(flags, col, 0, 1);
               TableStyleElement cell = this.cellAt(this.sheet.offsetCells[row][col]);
               this.cellHeights[row][col] = ConditionalStyles.mergeOverrides(cell, style, flags, 0, this.cellHeights[row][col]);
               this.sheet.offsetCells[row][col] = this.sheet.interner.intern(cell);
            }
         }
      }

      for(int row = 0; row < this.rowCount; ++row) {
         for(int col = 0; col < this.columnCount; ++col) {
            BorderFlags flags = new BorderFlags();
            this.setFlags(flags, row, 0, this.rowCount - 1);
            this.setColumnFlags(flags, col, 0, this.columnCount - 1);
            TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
            this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, style, flags, 0, this.cellIds[row][col]);
            this.sheet.rowLabels[row][col] = this.sheet.interner.intern(cell);
         }
      }

   }

   private void clearMergedRegions() {
      MergedRegionList regions = this.context.mergedAreas;
      if(regions != null) {
         for(int index = 0; index < regions.getCount(); ++index) {
            RangeBounds2 region = regions.getItem(index);
            // A region is removed only when it lies wholly inside rows
            // sheet.rowCount..sheet.lastRow and columns sheet.lastColumn..sheet.firstColumn, the
            // bounds used to size the grid. Regions that only overlap are kept.
            if(region.firstRow >= this.sheet.rowCount && region.lastRow <= this.sheet.lastRow && region.firstColumn >= this.sheet.lastColumn && region.lastColumn <= this.sheet.firstColumn) {
               regions.removeAt(index);
               // Stepping back after removeAt rechecks this index, because the next region has
               // shifted into it.
               --index;
            }
         }

      }
   }

   private void applyFirstKeyStyle(TableStyleElement style) {
      if(this.frozen) {
         for(int row = 0; row < this.offset; ++row) {
            BorderFlags flags = new BorderFlags();
            flags.flagC = true;
            flags.flagD = true;
            this.setFlags(flags, row, 0, this.sheet.getFormulaField().size() - 1);
            TableStyleElement cell = this.cellAt(this.sheet.offsetCells[row][0]);
            this.cellHeights[row][0] = ConditionalStyles.mergeOverrides(cell, style, flags, 1, this.cellHeights[row][0]);
            this.sheet.offsetCells[row][0] = this.sheet.interner.intern(cell);
         }
      }

   }

   private void applySecondKeyStyle(TableStyleElement style) {
      if(this.frozen) {
         for(int row = 0; row < this.offset; ++row) {
            BorderFlags flags = new BorderFlags();
            flags.flagC = true;
            flags.flagD = true;
            this.setFlags(flags, row, 0, this.sheet.getFormulaField().size() - 1);
            // This mirrors applyFirstKeyStyle, but for column 1 with code 2.
            TableStyleElement cell = this.cellAt(this.sheet.offsetCells[row][1]);
            this.cellHeights[row][1] = ConditionalStyles.mergeOverrides(cell, style, flags, 2, this.cellHeights[row][1]);
            this.sheet.offsetCells[row][1] = this.sheet.interner.intern(cell);
         }
      }

   }

   private boolean intersectsMergedRegion() {
      MergedRegionList regions = this.context.mergedAreas;
      if(regions == null) {
         return false;
      } else {
         for(int index = 0; index < regions.getCount(); ++index) {
            RangeBounds2 region = regions.getItem(index);
            // This is the same containment test as clearMergedRegions. It returns true only for a
            // region lying wholly inside the grid, not for one that merely overlaps it.
            if(region.firstRow >= this.sheet.rowCount && region.lastRow <= this.sheet.lastRow && region.firstColumn >= this.sheet.lastColumn && region.lastColumn <= this.sheet.firstColumn) {
               return true;
            }
         }

         return false;
      }
   }

   private void removeBlankLabels() {
      if(this.sheet.getRowFields().hasHidden()) {
         // This assumes keys 0..size-1 with no gaps, since the last key is derived from the map
         // size.
         int last = this.rowLabels.size() - 1;

         for(int index = 0; index < last; ++index) {
            String next = (String)this.rowLabels.get(index + 1);
            // startsWith also matches longer labels such as "rowsubtitle1+2". A blank label that
            // comes before one of these, or before the grand total row, is kept.
            if(!next.startsWith("rowsubtitle1") && !"grandtotalrow".equals(next)) {
               String current = (String)this.rowLabels.get(index);
               if("blank".equals(current)) {
                  // Removing by key does not renumber the other entries, so later lookups still
                  // see the original indexes.
                  this.rowLabels.remove(Integer.valueOf(index));
               }
            }
         }

         // The last label has no follower, so a trailing blank is always removed.
         String lastLabel = (String)this.rowLabels.get(last);
         if("blank".equals(lastLabel)) {
            this.rowLabels.remove(Integer.valueOf(last));
         }

      }
   }

   private void applyInnerGridStyle(TableStyleElement style) {
      // Runs only with autoFit and when leftCount or colLevel is positive.
      if(this.sheet.isAutoFit() && (this.leftCount > 0 || this.colLevel > 0)) {
         int lastCol = this.sheet.lastDataColumn - 1 - this.sheet.lastColumn;

         for(int row = 0; row < this.rowCount; ++row) {
            for(int col = 0; col <= lastCol; ++col) {
               BorderFlags flags = new BorderFlags();
               this.setFlags(flags, row, 0, this.rowCount - 1);
               this.setColumnFlags(flags, col, 0, lastCol);
               TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
               this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, style, flags, 8, this.cellIds[row][col]);
               this.sheet.rowLabels[row][col] = this.sheet.interner.intern(cell);
            }
         }

      }
   }

   private void allocateStyleArrays() {
      // A new interner is made on each call, so indexes stored before it no longer refer to this
      // interner. The base element is added before any cell is interned.
      this.sheet.interner = new StyleInterner(this.formatter);
      TableStyleElement base = new TableStyleElement(this.formatter);
      base.init(this.formatter, 15);
      this.sheet.interner.add(base);
      if(this.offset > 0) {
         this.frozen = true;
      } else {
         this.frozen = false;
      }

      if(this.frozen) {
         // The frozen block has offset rows and exactly two columns, and the other passes address
         // only columns 0 and 1 of it.
         this.sheet.offsetCells = (int[][])Array.newInstance(Integer.TYPE, new int[]{this.offset, 2});
         this.cellHeights = (int[][])Array.newInstance(Integer.TYPE, new int[]{this.offset, 2});

         for(int row = 0; row < this.offset; ++row) {
            for(int col = 0; col < 2; ++col) {
               this.cellHeights[row][col] = -1;
            }
         }
      }

      // The grid size comes from inclusive bounds. Values of 3 for sheet.rowCount and 10 for
      // sheet.lastRow give 8 rows, and 0 for sheet.lastColumn and 4 for sheet.firstColumn give 5
      // columns. Every grid index in this class is relative to that first row and column.
      this.rowCount = this.sheet.lastRow - this.sheet.rowCount + 1;
      this.columnCount = this.sheet.firstColumn - this.sheet.lastColumn + 1;
      this.sheet.rowLabels = (int[][])Array.newInstance(Integer.TYPE, new int[]{this.rowCount, this.columnCount});
      this.cellIds = (int[][])Array.newInstance(Integer.TYPE, new int[]{this.rowCount, this.columnCount});

      for(int row = 0; row < this.rowCount; ++row) {
         for(int col = 0; col < this.columnCount; ++col) {
            // -1 marks a cell with no previous mergeOverrides result. Each pass feeds the stored
            // value back in and keeps what the call returns.
            this.cellIds[row][col] = -1;
         }
      }

   }

   private void applyLeftEdgeStyle(TableStyleElement style) {
      if(this.sheet.hasRowFields()) {
         // These are the rows above the data area. With 3 for sheet.rowCount and 6 for firstRow,
         // they are grid rows 0–2.
         int lastRow = this.sheet.firstRow - 1 - this.sheet.rowCount;

         for(int row = 0; row <= lastRow; ++row) {
            for(int col = 0; col < this.columnCount; ++col) {
               BorderFlags flags = new BorderFlags();
               this.setFlags(flags, row, 0, lastRow);
               this.setColumnFlags(flags, col, 0, this.columnCount - 1);
               TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
               this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, style, flags, 9, this.cellIds[row][col]);
               this.sheet.rowLabels[row][col] = this.sheet.interner.intern(cell);
            }
         }

      }
   }

   private void applyTotalCellStyles() {
      int start = this.sheet.firstRow - this.sheet.rowCount;
      int end = this.rowCount - 1;
      // An empty grid returns before any label lookup.
      if(this.sheet.rowLabels.length == 0) {
         return;
      } else {
         for(int row = start; row <= end; ++row) {
            String label = (String)this.rowLabels.get(row - start);
            if(label != null) {
               if(label.startsWith("rowsubtitle")) {
                  int[] levels = this.parseIndexes(StringUtils.split(label.substring(11), '+'));

                  for(int index = 0; index < levels.length; ++index) {
                     Attributes field = this.sheet.getRowFields().getItem(levels[index] - 1);
                     if(!field.isEmpty()) {
                        int col = this.countVisibleColumns(levels[index] - 1);
                        TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                        cell.setFirstAttr(field.getFirstAttr());
                        cell.setSecondAttr(field.getSecondAttr());
                        this.applyFieldStyle(field, cell);
                        this.sheet.rowLabels[row][col] = this.sheet.interner.intern(cell);
                     }
                  }
               } else if(label.startsWith("rowsubtotal")) {
                  int level = NumberParser2.parse(label.substring(11)) - 1;
                  Attributes field = this.sheet.getRowFields().getItem(level);
                  if(!field.isEmpty()) {
                     int col = this.countVisibleColumns(level);
                     TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                     cell.setFirstAttr(field.getFirstAttr());
                     cell.setSecondAttr(field.getSecondAttr());
                     this.applyFieldStyle(field, cell);
                     this.sheet.rowLabels[row][col] = this.sheet.interner.intern(cell);
                  }
               } else if("grandtotalrow".equals(label) && this.leftCount > 0) {
                  Attributes field = this.sheet.getRowFields().getItem(0);
                  TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][0]);
                  cell.setFirstAttr(field.getFirstAttr());
                  cell.setSecondAttr(field.getSecondAttr());
                  this.applyFieldStyle(field, cell);
                  this.sheet.rowLabels[row][0] = this.sheet.interner.intern(cell);
               }
            }
         }

         int colStart = this.sheet.lastDataColumn - this.sheet.lastColumn;
         int colEnd = this.columnCount - 1;

         for(int col = colStart; col <= colEnd; ++col) {
            String label = (String)this.columnLabels.get(col - colStart);
            if(label != null) {
               if(label.startsWith("columnsubtitle")) {
                  int[] levels = this.parseIndexes(StringUtils.split(label.substring(14), '+'));

                  for(int index = 0; index < levels.length; ++index) {
                     Attributes field = this.sheet.getColumnFields().getItem(levels[index] - 1);
                     if(!field.isEmpty()) {
                        // The grid row equals the one-based level, so level 1 styles grid row 1.
                        // The grand total column also uses row 1.
                        int row = levels[index];
                        TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                        cell.setFirstAttr(field.getFirstAttr());
                        cell.setSecondAttr(field.getSecondAttr());
                        this.applyFieldStyle(field, cell);
                        this.sheet.rowLabels[row][col] = this.sheet.interner.intern(cell);
                     }
                  }
               } else if(label.startsWith("columnsubtotal")) {
                  int level = NumberParser2.parse(label.substring(14));
                  Attributes field = this.sheet.getColumnFields().getItem(level - 1);
                  if(!field.isEmpty()) {
                     TableStyleElement cell = this.cellAt(this.sheet.rowLabels[level][col]);
                     cell.setFirstAttr(field.getFirstAttr());
                     cell.setSecondAttr(field.getSecondAttr());
                     this.applyFieldStyle(field, cell);
                     this.sheet.rowLabels[level][col] = this.sheet.interner.intern(cell);
                  }
               } else if("grandtotalcolumn".equals(label) && this.colLevel > 0) {
                  Attributes field = this.sheet.getColumnFields().getItem(0);
                  TableStyleElement cell = this.cellAt(this.sheet.rowLabels[1][col]);
                  cell.setFirstAttr(field.getFirstAttr());
                  cell.setSecondAttr(field.getSecondAttr());
                  this.applyFieldStyle(field, cell);
                  this.sheet.rowLabels[1][col] = this.sheet.interner.intern(cell);
               }
            }
         }

         int period = this.extent;
         if(period > 0) {
            // Column grid styles repeat every "period" columns.
            for(int col = colStart; col <= colEnd; ++col) {
               // For example, with extent 3, a column 4 places past colStart uses grid item 1 (4 %
               // 3).
               Attributes field = this.sheet.getColumnGrid().getItem((col - colStart) % period);

               for(int row = start; row <= end; ++row) {
                  TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                  cell.setFirstAttr(field.getFirstAttr());
                  cell.setSecondAttr(field.getSecondAttr());
                  this.applyFieldStyle(field, cell);
                  this.sheet.rowLabels[row][col] = this.sheet.interner.intern(cell);
               }
            }
         }

         if(this.frozen) {
            int count = this.offset;

            for(int row = 0; row < count; ++row) {
               // The formula field needs at least offset items, one per frozen row.
               Attributes field = this.sheet.getFormulaField().getItem(row);

               for(int col = 0; col < 2; ++col) {
                  TableStyleElement cell = this.cellAt(this.sheet.offsetCells[row][col]);
                  cell.setFirstAttr(field.getFirstAttr());
                  cell.setSecondAttr(field.getSecondAttr());
                  this.applyFieldStyle(field, cell);
                  this.sheet.offsetCells[row][col] = this.sheet.interner.intern(cell);
               }
            }
         }

      }
   }

   private void applyRightGridStyle(TableStyleElement style) {
      if(this.sheet.isAutoFit() && this.sheet.hasRowFields() && this.colLevel > 0) {
         // This covers one row fewer than applyLeftEdgeStyle; with the same numbers, rows 0–1.
         int lastRow = this.sheet.firstRow - 2 - this.sheet.rowCount;
         int lastCol = this.sheet.lastDataColumn - 1 - this.sheet.lastColumn;

         for(int row = 0; row <= lastRow; ++row) {
            for(int col = 0; col <= lastCol; ++col) {
               BorderFlags flags = new BorderFlags();
               this.setFlags(flags, row, 0, lastRow);
               this.setColumnFlags(flags, col, 0, lastCol);
               TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
               this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, style, flags, 11, this.cellIds[row][col]);
               this.sheet.rowLabels[row][col] = this.sheet.interner.intern(cell);
            }
         }

      }
   }

   private void applyDefaultStyles() {
      // Both key passes receive the same element and differ only in the frozen column (0 or 1) and
      // the mergeOverrides code (1 or 2).
      TableStyleElement keyStyle = LayoutLookup.firstKeyStyle(this.formatter);
      this.applyFirstKeyStyle(keyStyle);
      this.applySecondKeyStyle(keyStyle);
      this.styleWholeGrid(LayoutLookup.wholeGridStyle(this.formatter));
      this.applyColumnTotal(LayoutLookup.columnTotalStyle(this.formatter));
      TableStyleElement rowHeader = LayoutLookup.rowHeaderStyle(this.formatter);
      TableStyleElement rowSubtitle = LayoutLookup.rowSubtitleStyle(this.formatter);
      TableStyleElement rowTotal = LayoutLookup.rowTotalStyle(this.formatter);
      TableStyleElement columnHeader = LayoutLookup.columnHeaderStyle(this.formatter);
      TableStyleElement columnSubtitle = LayoutLookup.columnSubtitleStyle(this.formatter);
      TableStyleElement corner = LayoutLookup.cornerStyle(this.formatter);
      TableStyleElement blankRow = LayoutLookup.blankRowStyle(this.formatter);
      TableStyleElement blankColumn = LayoutLookup.blankColumnStyle(this.formatter);
      this.applySubtotalGrid(rowHeader, rowSubtitle, rowTotal, columnHeader, null, columnSubtitle, corner, blankRow, blankColumn, null, null);
      this.applyColumnTotals(LayoutLookup.columnTotalsStyle(this.formatter));
      this.applyRowTotals(LayoutLookup.rowTotalsStyle(this.formatter));
   }
}
