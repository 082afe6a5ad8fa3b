/*
 * Turns a pivot table's cached source records into a header layout and then into sheet cells or
 * chart series. filterRecords keeps the records that survive page selections, hidden items and
 * label filters. buildTrees splits those records into one Section tree per axis with layoutLevel.
 * buildAxes walks each tree with walkLayout, which records one int[] state and two PivotLine
 * objects per header line. computeBounds sizes the table from those lines, and build, relayout and
 * updateChart run these steps in that order because each reads what the previous one stored.
 * matchingRows sets currentIndex, currentRow and the data source's current field for formula
 * fields, which evaluateFieldReference and evaluateCalculatedItem then read.
 */
package app.chart;

import app.chart.common.text.lookup.ChunkIdTable;
import app.chart.common.util.BuilderStrings;
import app.chart.Span;
import c.b.a.ac.util.StringUtils;
import java.util.TreeMap;
import app.chart.common.util.collections.ListUtil;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class PivotLayout {
   /**
    * Static, so every PivotLayout shares it. layoutLevel sets it after its first call to
    * buildKeyMaps and buildTrees clears it at the end, so the key maps are built at most once per
    * tree build.
    */
   static boolean layoutInitialized;
   /**
    * Abbreviated and full day and month names. buildFieldKeys hands item values found here to the
    * comparator with their position, so such items can sort by calendar place; the table holds 37
    * entries, indices 0 to 36.
    */
   private static final ChunkIdTable dateNameTable = new ChunkIdTable("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER", "JAN", "FEB", "MAR", "APR", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC");
   /**
    * Target lists for recordRow. buildAxes points all three at fresh row lists before walking the
    * row tree and at fresh column lists before the column tree, so the same recording code fills
    * whichever axis is being walked.
    */
   private ArrayList rowSpanList;
   private ArrayList cellRangeList;
   private ArrayList cellItemList;
   /**
    * One PivotLine per row line, in row order, carrying the records behind that line where
    * recordRow was given them; writeTableHeader and evaluateFieldReference index it with
    * currentIndex.
    */
   ArrayList rowHeaderRanges;
   /**
    * The same for column lines, indexed with currentRow.
    */
   ArrayList colHeaderRanges;
   /**
    * PivotLine objects built with the item list they are added to, one per line of each axis.
    */
   ArrayList rowItems;
   ArrayList colItems;
   /**
    * Item display order per field position for dynamic fields with column index -1, filled by
    * buildKeyMaps and read by layoutLevel; rowKeys does the same for row fields.
    */
   int[][] columnKeys;
   int[][] rowKeys;
   /**
    * Root Sections from buildTrees. Their own record lists are dropped after the split, so the
    * records live on the children.
    */
   Section rowTree;
   Section colTree;
   /**
    * Records that passed filterRecords, each wrapping one source value array. Grand totals, locked
    * data fields and percentage top counts also read this list.
    */
   ArrayList filterRows;
   /**
    * Pairs of [cache field index, selected item index] from buildPageFilters, or null when no page
    * field has a selection in range.
    */
   int[][] pageFilters;
   /**
    * Taken from the data's hiddenColumns. Its length sizes the hidden item maps and key arrays,
    * and in evaluateFieldReference it separates source fields from formula fields.
    */
   private boolean[] hiddenFlags;
   /**
    * False only when initLayout finds that the lone column field is the formula field with more
    * than one data field and layout mode isn't 1. computeBounds then gives one column per data
    * field.
    */
   boolean standardLayout;
   /**
    * True when the table has no row, column or data field. computeBounds then uses fixed
    * placeholder bounds and build draws only a frame.
    */
   boolean emptyLayout;
   /**
    * Axis (1 for rows, 2 for columns, as buildAxes walks them) and position of the formula field,
    * copied in initLayout; both stay 0 when there is none.
    */
   int axisType = 0;
   int pageIndex = 0;
   /**
    * Set when the data source has calculated items. The subtotal methods then write a single
    * kind-1 line instead of one line per function flag.
    */
   private boolean suppressSubtotals = false;
   private boolean hasRowBlanks = false;
   private boolean hasColBlanks = false;
   /**
    * Number of columns the row labels take, counted in initLayout; computeBounds shifts the body
    * right by it.
    */
   private int levelCount = 1;
   /**
    * Row line and column line of the value being computed. writeTableHeader and matchingRows set
    * them before evaluating so that evaluateFieldReference finds the same lines.
    */
   int currentIndex = 0;
   int currentRow = 0;
   boolean sorted = false;
   int rowFieldCount = 0;
   int colFieldCount = 0;
   int dataFieldCount = 0;
   int pageFieldCount = 0;
   /**
    * Text used for items with no value; initLayout replaces the default with the configured blank
    * text.
    */
   private String blankLabel = "(blank)";
   PivotTable pivotRef;
   /**
    * exporter is the table's editor sheet; workbookRef, rangeRef and outerRef are its book, cell
    * table and resources, all set in the constructor.
    */
   Sheet exporter;
   Workbook4 workbookRef;
   Worksheet rangeRef;
   Workbook3 outerRef;

   /**
    * Binds the layout to one table and its editor sheet, then initLayout reads labels and field
    * counts. Later methods use these counts as they stood at construction.
    */
   PivotLayout(PivotTable table) {
      this.pivotRef = table;
      this.workbookRef = (this.exporter = table.sheetList.editor).getBook();
      this.rangeRef = this.exporter.getCellTable();
      this.outerRef = this.exporter.getResources();
      this.initLayout();
   }

   /**
    * Picks the data field for a cell: the primary line's index when that line is dynamic, else the
    * secondary line's, else the first data field. Returns null when there is no column grid or no
    * data field, and callers check for that before aggregating.
    */
   private Attributes findPageItem(PivotLine primary, PivotLine secondary) {
      return this.pivotRef.getColumnGrid() == null || this.dataFieldCount == 0 ? null : (primary != null && primary.isDynamic() ? this.pivotRef.getColumnGrid().getRow(primary.getIndex()) : (secondary != null && secondary.isDynamic() ? this.pivotRef.getColumnGrid().getRow(secondary.getIndex()) : this.pivotRef.getColumnGrid().getRow(0)));
   }

   /**
    * Replaces some values by depth. Depth 0 takes the caption when isShowEmptyRows is set: "-"
    * becomes MINUS, and "" becomes an empty cell. Depth 2 with empty text becomes an empty cell.
    * Depth 10 takes the data title when isShowEmptyColumns is set. All other depths pass through
    * unchanged.
    */
   private NodeView normalizeValue(NodeView value) {
      switch(value.getDepth()) {
         case 0:
            if (this.pivotRef.isShowEmptyRows()) {
               if (this.pivotRef.getCaption().equals("-")) {
                  value = NumberValue.MINUS;
               } else if (this.pivotRef.getCaption().equals("")) {
                  value = EmptyCell.INSTANCE;
               } else {
                  value = new TextValue(this.pivotRef.getCaption());
               }
            }
            break;
         case 1:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         default:
            break;
         case 2:
            if (((TextValue)value).isEmpty()) {
               value = EmptyCell.INSTANCE;
            }
            break;
         case 10:
            if (this.pivotRef.isShowEmptyColumns()) {
               if ("".equals(this.pivotRef.getDataTitle())) {
                  value = EmptyCell.INSTANCE;
               } else {
                  value = new TextValue(this.pivotRef.getDataTitle());
               }
            }
      }

      return value;
   }

   /**
    * Builds a reference formula of the form =sheet!ref, or =sheet!ref:ref when isRange is set.
    * CellRefParser writes each ref from a row and a column; lastRow and lastColumn are ignored
    * when isRange is false.
    */
   private String formatRange(boolean isRange, String sheetName, int firstRow, int firstColumn, int lastRow, int lastColumn) {
      StringBuilder builder = new StringBuilder();
      builder.append('=');
      builder.append(sheetName);
      builder.append('!');
      CellRefParser.appendRef(builder, firstRow, firstColumn);
      if (isRange) {
         builder.append(':');
         CellRefParser.appendRef(builder, lastRow, lastColumn);
      }

      return BuilderStrings.toText(builder);
   }

   /**
    * Returns the positions in the field's own value list whose value falls into the grouped item
    * at index. Dates are tested by the group's kind, and other kinds skip the value. Numbers are
    * tested against the item's text. Non-numeric, non-date values are skipped. layoutLevel then
    * pulls the records whose group base value is one of these positions.
    */
   private ArrayList matchingRowIndices(int index, Attributes field, ColumnEntry item) {
      ArrayList result = new ArrayList<>();
      int size = field.columnInfo.values.size();

      for (int row = 0; row < size; ++row) {
         CellValue constant = (CellValue) field.columnInfo.values.get(row);
         Object value = constant.value;
         if (value instanceof CalendarDate) {
            CalendarDate date = (CalendarDate) value;
            FieldInfo info = field.columnInfo.fieldInfo;
            int kind = info.kind;
            // Kind 6 maps index 1 to 4 onto months 1-3, 4-6, 7-9 and 10-12; index 3, for example,
            // keeps only July to September, and any other index matches nothing.
            if (kind == 6) {
               if (index == 1) {
                  if (date.getMonth() < 1 || date.getMonth() > 3) {
                     continue;
                  }
               } else if (index == 2) {
                  if (date.getMonth() < 4 || date.getMonth() > 6) {
                     continue;
                  }
               } else if (index == 3) {
                  if (date.getMonth() < 7 || date.getMonth() > 9) {
                     continue;
                  }
               } else if (index != 4 || date.getMonth() < 10 || date.getMonth() > 12) {
                  continue;
               }
            } else if (kind == 5) {
               if (index == 1) {
                  if (date.getMonth() != 1) {
                     continue;
                  }
               } else if (index == 2) {
                  if (date.getMonth() != 2) {
                     continue;
                  }
               } else if (index == 3) {
                  if (date.getMonth() != 3) {
                     continue;
                  }
               } else if (index == 4) {
                  if (date.getMonth() != 4) {
                     continue;
                  }
               } else if (index == 5) {
                  if (date.getMonth() != 5) {
                     continue;
                  }
               } else if (index == 6) {
                  if (date.getMonth() != 6) {
                     continue;
                  }
               } else if (index == 7) {
                  if (date.getMonth() != 7) {
                     continue;
                  }
               } else if (index == 8) {
                  if (date.getMonth() != 8) {
                     continue;
                  }
               } else if (index == 9) {
                  if (date.getMonth() != 9) {
                     continue;
                  }
               } else if (index == 10) {
                  if (date.getMonth() != 10) {
                     continue;
                  }
               } else if (index == 11) {
                  if (date.getMonth() != 11) {
                     continue;
                  }
               } else if (index != 12 || date.getMonth() != 12) {
                  continue;
               }
            } else if (kind == 7) {
               // Kind 7 parses a year from the item text's first four characters. A text that
               // doesn't parse skips the value instead of failing.
               String text = (String) item.getValue();
               int year;

               try {
                  year = Integer.parseInt(text.substring(0, 4));
               } catch (Exception e) {
                  continue;
               }

               if (date.getYear() != year) {
                  continue;
               }
            } else if (kind == 4) {
               // Kinds 4, 3, 2 and 1 compare day, hour, minute and second with index - 1, and the
               // first and last item positions never match. Example: index 6 matches a date whose
               // day is 5, and index 14 matches hour 13.
               if (index == 0 || index == info.values.size() - 1 || index != date.getDay() + 1) {
                  continue;
               }
            } else if (kind == 3) {
               if (index == 0 || index == info.values.size() - 1 || date.getHour() != index - 1) {
                  continue;
               }
            } else if (kind == 2) {
               if (index == 0 || index == info.values.size() - 1 || date.getMinute() != index - 1) {
                  continue;
               }
            } else if (kind != 1 || index == 0 || index == info.values.size() - 1 || date.getSecond() != index - 1) {
               continue;
            }
         } else {
            // Only Integer and Double values reach the numeric tests; both are widened to double.
            if (!(value instanceof Integer) && !(value instanceof Double)) {
               continue;
            }

            Object numberValue = constant.value;
            double number;
            if (numberValue instanceof Integer) {
               number = ((Integer) numberValue).intValue();
            } else {
               number = (Double) numberValue;
            }

            // indexOf(60) looks for '<'. Without it, a dash means an inclusive low-high range, and
            // any other text drops its first character and keeps numbers above the rest.
            if (BuilderStrings.toText(item.getValue()).indexOf(60) == -1) {
               if (BuilderStrings.toText(item.getValue()).indexOf("-") != -1) {
                  int dash = BuilderStrings.toText(item.getValue()).indexOf(45);
                  // Example: item '10-20' gives low 10 and high 20, so 15 is kept and 21 skipped.
                  double low = Double.parseDouble(BuilderStrings.toText(item.getValue()).substring(0, dash + 0));
                  double high = Double.parseDouble(BuilderStrings.toText(item.getValue()).substring(dash + 1));
                  if (number < low || number > high) {
                     continue;
                  }
               } else if (number <= Double.parseDouble(BuilderStrings.toText(item.getValue()).substring(1))) {
                  continue;
               }
            } else if (number >= Double.parseDouble(BuilderStrings.toText(item.getValue()).substring(1))) {
               continue;
            }
         }

         ListUtil.add(result, Integer.valueOf(row));
      }

      return result;
   }

   /**
    * Like matchingRowIndices, but it reads the values of the source cache field sourceField, which
    * is the base of the group, and handles only dates; any other value never matches. layoutLevel
    * uses it when the grouped field has no value list of its own.
    */
   private ArrayList matchingColumnIndices(int index, Attributes field, ColumnEntry item, int sourceField) {
      ArrayList result = new ArrayList<>();
      Attributes source = this.pivotRef.getSourceCache().getRow(sourceField);
      int kind = field.columnInfo.fieldInfo.kind;
      if (kind == 6) {
         int size = source.columnInfo.values.size();
         for (int row = 0; row < size; ++row) {
            Object value = ((CellValue) source.columnInfo.values.get(row)).value;
            if (value instanceof CalendarDate) {
               CalendarDate date = (CalendarDate) value;
               if (index == 1) {
                  if (date.getMonth() >= 1 && date.getMonth() <= 3) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 2) {
                  if (date.getMonth() >= 4 && date.getMonth() <= 6) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 3) {
                  if (date.getMonth() >= 7 && date.getMonth() <= 9) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 4 && date.getMonth() >= 10 && date.getMonth() <= 12) {
                  ListUtil.add(result, Integer.valueOf(row));
               }
            }
         }
      } else if (kind == 5) {
         int size = source.columnInfo.values.size();
         for (int row = 0; row < size; ++row) {
            Object value = ((CellValue) source.columnInfo.values.get(row)).value;
            if (value instanceof CalendarDate) {
               CalendarDate date = (CalendarDate) value;
               if (index == 1) {
                  if (date.getMonth() == 1) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 2) {
                  if (date.getMonth() == 2) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 3) {
                  if (date.getMonth() == 3) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 4) {
                  if (date.getMonth() == 4) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 5) {
                  if (date.getMonth() == 5) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 6) {
                  if (date.getMonth() == 6) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 7) {
                  if (date.getMonth() == 7) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 8) {
                  if (date.getMonth() == 8) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 9) {
                  if (date.getMonth() == 9) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 10) {
                  if (date.getMonth() == 10) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 11) {
                  if (date.getMonth() == 11) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               } else if (index == 12 && date.getMonth() == 12) {
                  ListUtil.add(result, Integer.valueOf(row));
               }
            }
         }
      } else if (kind == 7) {
         int size = source.columnInfo.values.size();
         for (int row = 0; row < size; ++row) {
            Object value = ((CellValue) source.columnInfo.values.get(row)).value;
            if (value instanceof CalendarDate) {
               CalendarDate date = (CalendarDate) value;
               // The first and last item positions never match for year groups either.
               if (index != 0 && index != field.columnInfo.fieldInfo.values.size() - 1) {
                  // Comparison signs are stripped from the item text. The year comes from the
                  // first four characters, or from the last four when the first four aren't
                  // numeric. Example: '<=2019' becomes '2019'.
                  String text = StringUtils.replace(StringUtils.replace(StringUtils.replace((String) item.getValue(), "<", ""), ">", ""), "=", "");
                  String yearText = text.substring(0, 4);
                  if (!DoubleFormatter.isNumericText(yearText)) {
                     yearText = text.substring(text.length() - 4);
                  }

                  int year = Integer.parseInt(yearText);
                  if (date.getYear() == year) {
                     ListUtil.add(result, Integer.valueOf(row));
                  }
               }
            }
         }
      } else if (kind == 4) {
         int size = source.columnInfo.values.size();
         for (int row = 0; row < size; ++row) {
            Object value = ((CellValue) source.columnInfo.values.get(row)).value;
            if (value instanceof CalendarDate) {
               CalendarDate date = (CalendarDate) value;
               if (index != 0 && index != field.columnInfo.fieldInfo.values.size() - 1 && index == date.getDay() + 1) {
                  ListUtil.add(result, Integer.valueOf(row));
               }
            }
         }
      } else if (kind == 3) {
         int size = source.columnInfo.values.size();
         for (int row = 0; row < size; ++row) {
            Object value = ((CellValue) source.columnInfo.values.get(row)).value;
            if (value instanceof CalendarDate) {
               CalendarDate date = (CalendarDate) value;
               if (index != 0 && index != field.columnInfo.fieldInfo.values.size() - 1 && date.getHour() == index - 1) {
                  ListUtil.add(result, Integer.valueOf(row));
               }
            }
         }
      } else if (kind == 2) {
         int size = source.columnInfo.values.size();
         for (int row = 0; row < size; ++row) {
            Object value = ((CellValue) source.columnInfo.values.get(row)).value;
            if (value instanceof CalendarDate) {
               CalendarDate date = (CalendarDate) value;
               if (index != 0 && index != field.columnInfo.fieldInfo.values.size() - 1 && date.getMinute() == index - 1) {
                  ListUtil.add(result, Integer.valueOf(row));
               }
            }
         }
      } else if (kind == 1) {
         int size = source.columnInfo.values.size();
         for (int row = 0; row < size; ++row) {
            Object value = ((CellValue) source.columnInfo.values.get(row)).value;
            if (value instanceof CalendarDate) {
               CalendarDate date = (CalendarDate) value;
               if (index != 0 && index != field.columnInfo.fieldInfo.values.size() - 1 && date.getSecond() == index - 1) {
                  ListUtil.add(result, Integer.valueOf(row));
               }
            }
         }
      }

      return result;
   }

   /**
    * Builds chart category labels, one per label line of rowLayouts, and puts the caption of the
    * first labelled field into title[0]. Item labels of a line gather in pending and are flushed
    * when the next line starts, or after the loop. Blank, subtotal and kind-13 lines add no
    * labels. Null item values use blankLabel.
    */
   private ArrayList buildLabels(String[] title) {
      title[0] = "";
      ArrayList pending = new ArrayList<>();
      ArrayList labels = new ArrayList<>();
      int firstStart = -1;
      int lastStart = -1;

      for (int layout = 0; layout < this.pivotRef.rowLayouts.size(); ++layout) {
         // Flushes the previous line's labels, deepest level first, joined by newlines: pending
         // East then Q1 becomes 'Q1\nEast'. When that line began deeper than the first label line
         // (lastStart > firstStart), its text goes in front of the last label instead of forming a
         // new one.
         if (pending.size() > 0) {
            StringBuilder builder = new StringBuilder();
            if (pending.size() == 1) {
               if (firstStart != lastStart && lastStart > firstStart) {
                  labels.set(labels.size() - 1, pending.get(0) + "\n" + labels.get(labels.size() - 1));
                  firstStart = lastStart;
               } else {
                  ListUtil.add(labels, pending.get(0));
               }
            } else {
               for (int position = pending.size() - 1; position > 0; --position) {
                  builder.append(pending.get(position));
                  builder.append("\n");
               }

               builder.append(pending.get(0));
               if (firstStart != lastStart && lastStart > firstStart) {
                  labels.set(labels.size() - 1, BuilderStrings.toText(builder) + "\n" + labels.get(labels.size() - 1));
                  firstStart = -1;
               } else {
                  ListUtil.add(labels, BuilderStrings.toText(builder));
               }
            }

            pending = new ArrayList<>();
         }

         PivotLine format = new PivotLine((int[]) this.pivotRef.rowLayouts.get(layout));
         // firstStart keeps the smallest start level seen so far and lastStart this line's start,
         // for the merge test above.
         if (!format.isBlank() && !format.isSubtotal() && format.kind != 13) {
            if (firstStart == -1 || firstStart > format.start) {
               firstStart = format.start;
            }

            lastStart = format.start;

            for (int position = lastStart; position < format.end; ++position) {
               int itemIndex = format.indices[position];
               ColumnEntry item = this.pivotRef.getRowFields().getRow(position).getItems().getItem(itemIndex);
               Object label;
               // At the data field's position on the row axis, the label is the data field's text,
               // and positions pointing past the data fields are skipped.
               if (this.pivotRef.getFormulaFieldRef() != null && this.pivotRef.getFormulaFieldRef().axis == 1 && this.pageIndex >= 0 && position == this.pageIndex) {
                  int dataIndex = format.getIndex();
                  if (dataIndex >= this.dataFieldCount) {
                     continue;
                  }

                  // title[0] takes the first non-empty caption, falling back to the formatter's
                  // name for a non-zero style index; later fields don't overwrite it.
                  if ("".equals(title[0])) {
                     if (!"".equals(this.pivotRef.getColumnGrid().getRow(dataIndex).getText()) && this.pivotRef.getColumnGrid().getRow(dataIndex).getText() != null) {
                        title[0] = this.pivotRef.getColumnGrid().getRow(dataIndex).getText();
                     } else if (this.pivotRef.getColumnGrid().getRow(dataIndex).getStyleIndex() != 0) {
                        title[0] = this.outerRef.getSettings().getFormatter().getName(this.pivotRef.getColumnGrid().getRow(dataIndex).getStyleIndex());
                     }
                  }

                  label = this.pivotRef.getColumnGrid().getRow(dataIndex).getText();
                  if (label == null) {
                     label = this.blankLabel;
                  }
               } else {
                  if ("".equals(title[0])) {
                     if (!"".equals(this.pivotRef.getRowFields().getRow(position).getText()) && this.pivotRef.getRowFields().getRow(position).getText() != null) {
                        title[0] = this.pivotRef.getRowFields().getRow(position).getText();
                     } else if (this.pivotRef.getRowFields().getRow(position).getStyleIndex() != 0) {
                        title[0] = this.outerRef.getSettings().getFormatter().getName(this.pivotRef.getRowFields().getRow(position).getStyleIndex());
                     }
                  }

                  label = item.getValue();
                  if (label == null) {
                     label = this.blankLabel;
                  }
               }

               ListUtil.add(pending, label);
            }
         }
      }

      // Flushes the last line's labels, unless there are already as many labels as lines.
      if (labels.size() >= this.pivotRef.rowLayouts.size() || pending.size() <= 0) {
         return labels;
      } else {
         StringBuilder builder = new StringBuilder();
         if (pending.size() == 1) {
            if (firstStart != lastStart && lastStart > firstStart) {
               labels.set(labels.size() - 1, pending.get(0) + "\n" + labels.get(labels.size() - 1));
            } else {
               ListUtil.add(labels, pending.get(0));
            }

            return labels;
         } else {
            for (int position = pending.size() - 1; position > 0; --position) {
               builder.append(pending.get(position));
               builder.append("\n");
            }

            builder.append(pending.get(0));
            if (firstStart != lastStart && lastStart > firstStart) {
               labels.set(labels.size() - 1, BuilderStrings.toText(builder) + "\n" + labels.get(labels.size() - 1));
            } else {
               ListUtil.add(labels, BuilderStrings.toText(builder));
            }

            return labels;
         }
      }
   }

   /**
    * Reorders node's children by their aggregated value in the data field given by the field's
    * sort index, ascending or descending as the field says. Each child's value comes from
    * matchingRows over its records, passed through normalizeValue. OrderedIndexList returns child
    * positions in sorted order. Nothing changes when the sort index is not a valid data field.
    */
   private void sortChildren(Section node, ItemList8 fields, int level, CellCalc calc) {
      Attributes field = fields.getRow(level);
      int dataIndex = field.getSortFieldIndex();
      if (dataIndex < this.dataFieldCount && dataIndex >= 0) {
         Attributes dataField = this.pivotRef.getColumnGrid().getRow(dataIndex);
         OrderedIndexList order = new OrderedIndexList(true, field.isAscending());
         int size = node.history.size();

         for (int child = 0; child < size; ++child) {
            Section section = (Section) node.history.get(child);
            order.add(this.normalizeValue(this.matchingRows(section.owner, null, section.entries, true, dataField, child, null, null, calc)).getValue(calc), child);
         }

         int[] positions = order.toArray();
         ArrayList children = new ArrayList<>();
         int length = positions.length;

         for (int position = 0; position < length; ++position) {
            ListUtil.add(children, node.history.get(positions[position]));
         }

         node.history = children;
      }
   }

   /**
    * Splits node.entries among one child per visible item of the field at this level. It then
    * applies top-count and value filters, and recurses until the last field. child.depth holds the
    * item's position in the item list, not its place after sorting. removeUnmatched and
    * pruneByValues key on it.
    */
   private void layoutLevel(Section node, ItemList8 fields, int level, boolean clearRecords, CellCalc calc) {
      Attributes field = fields.getRow(level);
      ItemList17 items = field.getItems();
      int itemCount = items.size();
      int[] order;
      // Dynamic fields with column index -1 take their item order from buildFieldKeys. The key
      // maps are built on first need in each buildTrees run.
      if (field.isDynamicFlag()) {
         if (!layoutInitialized) {
            this.buildKeyMaps();
            layoutInitialized = true;
         }

         if (field.getColumnIndex() == -1) {
            if (fields.getAxis() == 1) {
               int[][] keys = this.rowKeys;
               if (keys != null) {
                  order = keys[level];
               } else {
                  order = null;
               }
            } else {
               int[][] keys = this.columnKeys;
               if (keys != null) {
                  order = keys[level];
               } else {
                  order = null;
               }
            }
         } else {
            order = null;
         }
      } else {
         order = null;
      }

      ColumnInfo info = field.columnInfo;
      boolean grouped = info != null && info.fieldInfo != null;
      boolean useOrder = order != null;
      int sourceIndex = field.getFieldIndex();
      // The parent's records are copied because extractMatching removes matched records from the
      // copy. The parent's list stays intact, and each record goes to at most one child on the
      // paths that extract.
      ArrayList remaining = new ArrayList<>();
      ArrayList parentRecords = node.entries;
      int recordCount = parentRecords.size();

      for (int record = 0; record < recordCount; ++record) {
         ListUtil.add(remaining, parentRecords.get(record));
      }

      for (int position = 0; position < itemCount; ++position) {
         // Checks for cancellation once every 1000 items.
         if (position > 0 && position % 1000 == 0) {
            this.outerRef.checkCancel();
         }

         ColumnEntry item;
         if (useOrder) {
            item = items.getItem(order[position]);
         } else {
            item = items.getItem(position);
         }

         // Hidden items get no child. A hidden field or a deleted item gets a child that shares
         // all of the parent's records (the branch at the end).
         if (!item.isHidden()) {
            if (!field.isHidden() && !item.isDeleted()) {
               // Grouped fields match through their group base field: item positions become base
               // value positions, then records carrying any of them are pulled from the copy.
               if (grouped) {
                  ColumnInfo groupInfo = field.columnInfo;
                  int groupBase = groupInfo.fieldInfo.fieldIndex;
                  if (groupBase != -1) {
                     ArrayList groupValues = groupInfo.values;
                     ArrayList matches;
                     // With a group value list and its own value list, matchingRowIndices is used.
                     // With no group values, matchingColumnIndices reads the base field.
                     if (groupValues != null && groupValues.size() != 0) {
                        if (field.columnInfo.values != null) {
                           matches = this.matchingRowIndices(position, field, item);
                        } else {
                           matches = null;
                        }
                     } else {
                        matches = this.matchingColumnIndices(position, field, item, groupBase);
                     }

                     ArrayList groupRecords = new ArrayList<>();
                     int matchCount = matches.size();

                     for (int match = 0; match < matchCount; ++match) {
                        if (groupBase >= 0) {
                           ArrayList extracted = this.extractMatching(remaining, groupBase, ((Integer) matches.get(match)).intValue());
                           if (extracted.size() != 0) {
                              groupRecords.addAll(extracted);
                           }
                        }
                     }

                     // A group item that matches no record gets no child.
                     if (groupRecords.size() == 0) {
                        continue;
                     }

                     Section child = new Section();
                     ListUtil.add(node.history, child);
                     child.owner = item;
                     if (useOrder) {
                        child.depth = order[position];
                     } else {
                        child.depth = position;
                     }

                     child.entries = groupRecords;
                     continue;
                  }
               }

               // Ungrouped fields take records whose value at the source field equals the item's
               // cache index. An item with no records still gets an empty child when the field
               // shows data rows.
               if (sourceIndex >= 0) {
                  ArrayList matched = this.extractMatching(remaining, sourceIndex, item.getIndex());
                  Section child;
                  if (matched.size() == 0) {
                     if (!field.isShowDataRows()) {
                        continue;
                     }

                     child = new Section();
                     ListUtil.add(node.history, child);
                     child.owner = item;
                     if (!useOrder) {
                        child.depth = position;
                     } else {
                        child.depth = order[position];
                     }
                  } else {
                     child = new Section();
                     ListUtil.add(node.history, child);
                     child.owner = item;
                     if (!useOrder) {
                        child.depth = position;
                     } else {
                        child.depth = order[position];
                     }
                  }

                  child.entries = matched;
               }
            } else {
               Section child = new Section();
               ListUtil.add(node.history, child);
               child.owner = item;
               if (useOrder) {
                  child.depth = order[position];
               } else {
                  child.depth = position;
               }

               child.entries = node.entries;
            }
         }
      }

      // Top count on the field itself, ranked by its sort data field; getGrandTotal gives the
      // direction and getCount the limit.
      if (field.isTotal()) {
         int dataIndex = field.getSortFieldIndex();
         this.pruneByValues(this.pivotRef.getColumnGrid().getRow(dataIndex), node, field.getGrandTotal(), field.getCount(), calc);
      }

      // Value filters from the pivot field list apply when their field matches this one. Types 14
      // and 43 use the first kind-5 condition as a top count, and other handled types keep only
      // the children whose values pass the criteria.
      if (this.pivotRef.getPivotFieldList() != null && this.pivotRef.getPivotFieldList().getCount() > 0) {
         int groupCount = this.pivotRef.getPivotFieldList().getCount();

         for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
            DocumentInfo group = this.pivotRef.getPivotFieldList().get(groupIndex);
            int groupField = group.pageCount;
            int dataIndex = group.getLineCount();
            if (this.dataFieldCount != 0) {
               Attributes dataField = this.pivotRef.getColumnGrid().getRow(dataIndex);
               ConstantTypeA criteria = group.getFieldTable();
               if (groupField == field.getFieldIndex()) {
                  int filterType = group.wordCount;
                  if (filterType == 14 || filterType == 43) {
                     RowList conditions = criteria.connection;
                     int conditionCount = conditions.getCount();

                     for (int conditionIndex = 0; conditionIndex < conditionCount; ++conditionIndex) {
                        FilterColumn condition = conditions.getRowAt(conditionIndex);
                        if (condition.getKind() == 5) {
                           CellValue4 top = (CellValue4) condition.getValue();
                           boolean direction = top.isHidden();
                           boolean percent = top.isLocked();
                           int limit = top.getLevel();
                           if (percent) {
                              // Percentage limits are taken of all filtered records, and a result
                              // of 0 becomes 1. Example: 10 percent of 250 records gives 25, and 1
                              // percent of 50 gives 1.
                              limit = limit * this.filterRows.size() / 100;
                              if (limit == 0) {
                                 limit = 1;
                              }
                           }

                           this.pruneByValues(dataField, node, direction, limit, calc);
                           break;
                        }
                     }
                     continue;
                  }

                  if (FieldTypes.isHandledType(filterType)) {
                     this.removeUnmatched(dataField, node, criteria, calc);
                  }
               }
            }
         }
      }

      int childCount = node.history.size();
      int count = fields.getCount();

      // Recurses into each child until the last field. Total items and children without a record
      // list stop here.
      for (int childIndex = 0; childIndex < childCount; ++childIndex) {
         Section child = (Section) node.history.get(childIndex);
         if (!child.owner.isTotal() && child.entries != null) {
            int next = level + 1;
            if (next != count) {
               this.layoutLevel(child, fields, next, clearRecords, calc);
            }
         }
      }

      // When clearRecords is set, the node's own record list is dropped once its children hold
      // theirs.
      if (clearRecords) {
         for (int childIndex = 0; childIndex < childCount; ++childIndex) {
            node.entries = null;
         }
      }
   }

   // state: [0] start level, [1] row kind, [2] level count, [3] flags, [4 + level] item at that level
   private void walkLayout(Section node, ItemList8 fields, int[] state, int level, boolean hasDataField, CellCalc calc) {
      // Walks one axis's tree depth first. It appends header lines through recordRow, plus
      // subtotal, separator and grand total lines. It checks for cancellation on every call. state
      // is shared by the whole walk and changed in place, and recordRow clones it, so each step
      // restores what it changes (the start level from savedStart, the data bits through the
      // 0xfe01 mask).
      this.outerRef.checkCancel();
      Attributes field = fields.getRow(level);
      int count = fields.getCount();
      int savedStart = state[0];
      boolean hiddenField = field.isHidden();
      // Children are sorted by value only for a visible dynamic field whose column index lies
      // between 1 and dataFieldCount - 1.
      if (!hiddenField && field.isDynamicFlag() && field.getColumnIndex() > 0 && field.getColumnIndex() < this.dataFieldCount) {
         this.sortChildren(node, fields, level, calc);
      }

      int size = node.history.size();

      for (int childIndex = 0; childIndex < size; ++childIndex) {
         Section child = (Section) node.history.get(childIndex);
         // A child whose every record is ruled out on the other axis (see hasMatchingValues) emits
         // nothing.
         if (!this.hasMatchingValues(child, fields.getAxis())) {
            state[level + 4] = child.depth;
            // While walking the data field, the item's index goes into flag bits 1 to 8: index 3
            // sets 6. Outside percent mode, an index above 255 also sets index / 256 from bit 16
            // up.
            if (hiddenField) {
               int flags = state[3];
               state[3] = child.owner.getIndex() << 1 | flags;
               if (child.owner.getIndex() > 255 && !this.pivotRef.isPercentMode()) {
                  state[3] |= child.owner.getIndex() / 256 << 16;
               }
            }

            int next = level + 1;
            subtotals: {
               // At the last level one line is recorded with the child's records. start becomes
               // this level, so the following siblings print labels only from here.
               if (next == fields.getCount()) {
                  state[2] = next;
                  this.recordRow(state, child.entries);
                  state[0] = level;
               } else if (child.owner.isTotal()) {
                  state[2] = next;

                  for (int position = next; position < count; ++position) {
                     state[position + 4] = 32767;
                  }

                  // When the data field sits deeper on this axis, the total is followed by a line
                  // per data field. Each line carries that field's index in the flags and in the
                  // data field's level slot.
                  if (this.axisType == fields.getAxis() && level < this.pageIndex) {
                     if (field.isCollapsedFlag()) {
                        this.recordRow(state, child.entries);
                        int dataLevel = this.pageIndex;
                        state[2] = dataLevel + 1;
                        state[0] = dataLevel;

                        for (int data = 0; data < this.dataFieldCount; ++data) {
                           state[3] |= data << 1;
                           if (data > 255 && !this.pivotRef.isPercentMode()) {
                              int flags = state[3];
                              state[3] = data / 256 << 16 | flags;
                           }

                           state[this.pageIndex + 4] = data;
                           this.recordRow(state, child.entries);
                           state[3] &= 0xfe01;
                        }
                     } else {
                        state[this.pageIndex + 4] = 0;
                        this.recordRow(state, child.entries);
                        int dataLevel = this.pageIndex;
                        state[2] = dataLevel + 1;
                        state[0] = dataLevel;

                        for (int data = 1; data < this.dataFieldCount; ++data) {
                           state[3] |= data << 1;
                           if (data > 255 && !this.pivotRef.isPercentMode()) {
                              int flags = state[3];
                              state[3] = data / 256 << 16 | flags;
                           }

                           state[this.pageIndex + 4] = data;
                           this.recordRow(state, child.entries);
                           state[3] &= 0xfe01;
                        }
                     }

                     state[0] = level;
                  } else {
                     if (level < state[0]) {
                        state[0] = level;
                     }

                     this.recordRow(state, child.entries);
                     state[0] = level;
                  }

                  state[2] = next;
               } else if (hiddenField) {
                  if (level != count - 1 && this.axisType == 1) {
                     state[0] = level;
                     state[2] = next;
                     this.recordRow(state, (ArrayList) null);
                     state[0]++;
                  }

                  this.walkLayout(child, fields, state, next, hasDataField, calc);
               } else {
                  boolean recorded;
                  // When the previous row level is expanded and this one collapsed, each item
                  // records its own line. The first keeps the current start so it carries the
                  // outer labels, and later ones start at this level.
                  if (fields.getAxis() == 1) {
                     if (level > 0 && !fields.getRow(level - 1).isCollapsedFlag() && fields.getRow(level).isCollapsedFlag()) {
                        if (childIndex == 0) {
                           state[2] = next;
                           this.recordRow(state, child.entries);
                           state[0] = next;
                        } else {
                           state[0] = level;
                           state[2] = next;
                           this.recordRow(state, child.entries);
                           state[0] = next;
                        }

                        recorded = false;
                     } else if (field.isCollapsedFlag()) {
                        state[0] = level;
                        state[2] = next;

                        for (int position = next; position < count; ++position) {
                           state[position + 4] = 32767;
                        }

                        this.recordRow(state, !field.isDataMode() ? null : child.entries);
                        state[0]++;
                        recorded = true;
                     } else {
                        // An expanded item other than the first that has children prints its
                        // labels from this level again.
                        if (child.history.size() > 0 && childIndex > 0) {
                           state[0] = level;
                        }

                        recorded = false;
                     }
                  } else {
                     recorded = false;
                  }

                  this.walkLayout(child, fields, state, next, hasDataField, calc);
                  if (childIndex == 0 && !recorded && field.isCollapsedFlag()) {
                     state[0]++;
                  }

                  // On the column axis, subtotals follow an item's subtree when the next field is
                  // visible and either there is no data field or there are more than two fields
                  // without the row layout option. With a data field, the start level is restored
                  // afterwards.
                  if (child.history.size() > 0) {
                     if (fields.getAxis() == 2) {
                        if ((!hasDataField || hasDataField && count > 2 && !field.isRowLayoutOption()) && field.getIndex() + 1 < count && !fields.getRow(field.getIndex() + 1).isHidden()) {
                           state[0] = level;
                           state[1] = 1;
                           state[2] = 1;
                           this.applyColSubtotals(state, level, fields, field, child.entries);
                        }

                        if (hasDataField) {
                           state[0] = savedStart;
                        }
                     } else {
                        // On the row axis, when the data field sits deeper than this field,
                        // subtotals go here unless this field is directly ahead of a data field in
                        // the last position. break subtotals then skips the general rule below.
                        if ((!hasDataField || hasDataField && count > 2 && !field.isRowLayoutOption()) && this.pivotRef.getFormulaFieldRef() != null && field.getIndex() < this.pivotRef.getFormulaFieldRef().getIndex()) {
                           int dataPosition = this.pivotRef.getFormulaFieldRef().getIndex();
                           int lastPosition = count - 1;
                           if (dataPosition != lastPosition || this.pivotRef.getFormulaFieldRef().getIndex() == lastPosition && field.getIndex() < count - 2) {
                              state[0] = level;
                              this.applyColSubtotals(state, level, fields, field, child.entries);
                              break subtotals;
                           }
                        }

                        // General row rule: subtotals for an expanded field without the row layout
                        // option whose next field is visible, or for a collapsed field not in data
                        // mode.
                        if (!field.isCollapsedFlag() && !field.isRowLayoutOption() && field.getIndex() + 1 < fields.getCount() && !fields.getRow(field.getIndex() + 1).isHidden() || field.isCollapsedFlag() && !field.isDataMode()) {
                           state[0] = level;
                           this.applyColSubtotals(state, level, fields, field, child.entries);
                        }
                     }
                  }
               }
            }

            // Clears the data index bits set for this child before the next sibling.
            if (hiddenField) {
               state[3] &= 0xfe01;
            }

            // On the row axis, each item of a visible field with subtotals, except at the last
            // level, is followed by a kind-14 separator line. None is added when the last line
            // recorded is already one.
            if (!field.isHidden() && field.hasSubtotals() && fields.getAxis() == 1 && level != fields.getCount() - 1) {
               ArrayList spans = this.rowSpanList;
               if (spans != null && spans.size() > 0) {
                  ArrayList lastSpans = this.rowSpanList;
                  if (((int[]) lastSpans.get(lastSpans.size() - 1))[1] != 14) {
                     int savedKind = state[1];
                     state[1] = 14;
                     this.recordRow(state, child.entries);
                     state[1] = savedKind;
                  }
               }
            }
         }
      }

      // Restores this call's start level so the caller's next sibling sees it unchanged.
      state[0] = savedStart;
      if (level == 0) {
         // Adds grand total lines for each visible item of the last field when hasSubtotalLevel
         // allows it.
         if (this.hasSubtotalLevel(fields)) {
            this.addGrandTotalRow(state, fields, node);
         }

         // An axis whose only field has index -2 gets no grand total row. 65534 is the same
         // value read as unsigned 16-bit.
         if (this.colFieldCount == 1 && (this.pivotRef.getColumnFields().getRow(0).index == -2 || this.pivotRef.getColumnFields().getRow(0).index == 65534) && fields.getAxis() == 2
               || this.rowFieldCount == 1 && (this.pivotRef.getRowFields().getRow(0).index == -2 || this.pivotRef.getRowFields().getRow(0).index == 65534) && fields.getAxis() == 1) {
            return;
         }

         // A compact column axis or an outline row axis ends with a kind-13 grand total line. On
         // the last row field list, a separator comes first when the last line isn't one already.
         if (this.pivotRef.isCompact() && fields.getAxis() == 2 || this.pivotRef.isOutline() && fields.getAxis() == 1) {
            if (fields.isLastFlag() && fields.getAxis() == 1) {
               ArrayList spans = this.rowSpanList;
               if (spans != null && spans.size() > 0) {
                  ArrayList lastSpans = this.rowSpanList;
                  if (((int[]) lastSpans.get(lastSpans.size() - 1))[1] != 14) {
                     int savedKind = state[1];
                     state[1] = 14;
                     this.recordRow(state, this.filterRows);
                     state[1] = savedKind;
                  }
               }
            }

            if (this.pivotRef.getFormulaFieldRef() != null && this.pivotRef.getFormulaFieldRef().axis == 1 && fields.capacity == 1 || this.pivotRef.getFormulaFieldRef() != null && this.pivotRef.getFormulaFieldRef().axis == 2 && fields.capacity == 2) {
               state[3] |= 1;
            }

            // Grand total state: start level 0, kind 13, one level, flag bits 0x800 and 0x200,
            // item 0 at level 0 and the rest empty. It gets one line per data field when the data
            // field is on this axis, otherwise one line over all filtered records.
            state[0] = 0;
            state[1] = 13;
            state[2] = 1;
            state[3] |= 0xa00;
            state[4] = 0;

            for (int position = 1; position < count; ++position) {
               state[position + 4] = 32767;
            }

            if (this.axisType == fields.getAxis()) {
               this.recordRow(state, level);
            } else {
               this.recordRow(state, this.filterRows);
            }
         }
      }
   }

   /**
    * Fills the chart's series from the laid-out table. With no data field, all series are cleared.
    * With neither row nor column fields, one series spans the whole range with value text 'Total'.
    * With only row fields, one series takes categories from buildLabels and one value per leaf row
    * line. Otherwise there is one series per leaf column line, labelled by its joined item values
    * and valued per leaf row line.
    */
   private void writeTableHeader(Workbook2 chart, String sheetName, CellCalc calc) {
      if (this.colFieldCount == 0 || this.rowFieldCount == 0) {
         if (this.dataFieldCount == 0) {
            chart.getSheets().clear();
            return;
         }

         if (this.colFieldCount == 0 && this.rowFieldCount == 0) {
            if (chart.getSheets().getCount() > 1) {
               // Keeps only the first series, reusing it when present.
               chart.getSheets().removeRange(1, chart.getSheets().getCount() - 1);
            }

            RangeBounds2 full = this.pivotRef.getRowRangeWithPadding();
            String nameFormula = this.formatRange(true, sheetName, full.firstRow, full.firstColumn, full.lastRow, full.lastColumn);
            Series series;
            if (chart.getSheets().getCount() < 1) {
               chart.getSheets().addSeriesFromText(nameFormula, true);
               series = chart.getSheets().get(0);
            } else {
               series = chart.getSheets().get(0);
               series.setNameFormula(nameFormula);
            }

            int firstRow = full.firstRow;
            // Categories come from the row just above the table's first row.
            series.setCategoryFormula(this.formatRange(true, sheetName, firstRow - 1, full.firstColumn, firstRow - 1, full.lastColumn));
            series.setValueText("Total");
            return;
         }

         if (this.colFieldCount == 0) {
            if (chart.getSheets().getCount() > 1) {
               chart.getSheets().removeRange(1, chart.getSheets().getCount() - 1);
            }

            RangeBounds2 full = this.pivotRef.getRowRangeWithPadding();
            RangeBounds2 rows = this.pivotRef.getRowRange();
            String nameFormula = this.formatRange(true, sheetName, full.firstRow, full.firstColumn, full.lastRow, full.lastColumn);
            Series series;
            if (chart.getSheets().getCount() < 1) {
               chart.getSheets().addSeriesFromText(nameFormula, true);
               series = chart.getSheets().get(0);
            } else {
               series = chart.getSheets().get(0);
               series.setNameFormula(nameFormula);
            }

            series.setCategoryFormula(this.formatRange(true, sheetName, full.firstRow, rows.firstColumn, full.lastRow, rows.lastColumn));
            series.setValueText("Total");
            String[] title = new String[]{null};
            series.getCategoryRef().values = this.buildLabels(title);
            String categoryTitle = title[0];
            series.getCategoryRef().setText(categoryTitle);
            ArrayList values = new ArrayList<>();

            for (int range = 0; range < this.rowHeaderRanges.size(); ++range) {
               PivotLine format = (PivotLine) this.rowHeaderRanges.get(range);
               int kind = format.kind;
               // Only leaf row lines count: they reach the full row depth and are neither
               // separators (14) nor grand totals (13).
               if (kind != 14 && format.end == this.rowFieldCount && kind != 13) {
                  Attributes dataField = this.findPageItem(format, null);
                  if ("".equals(series.getNameRef().getText()) || series.getNameRef().getText() == null) {
                     series.getNameRef().setText(dataField.getText());
                  }

                  // Records of the line, skipping the data field's level when that field is on
                  // rows.
                  ArrayList records = this.filterByRange(format.values, format, this.axisType == 1, this.pivotRef.getRowFields());
                  if (dataField != null) {
                     // Setting currentIndex lets formula fields evaluated inside matchingRows read
                     // the same row line.
                     this.currentIndex = range;
                     ListUtil.add(values, this.normalizeValue(this.matchingRows(null, null, records, true, dataField, 0, null, format, calc)).getValue(calc));
                  }
               }
            }

            series.getNameRef().values = values;
            return;
         }
      }

      RangeBounds2 rows = this.pivotRef.getRowRange();
      RangeBounds2 full = this.pivotRef.getRowRangeWithPadding();
      RangeBounds2 totals = this.pivotRef.getColumnHeaderRange();
      ArrayList layouts = this.pivotRef.items;
      int seriesCount = 0;

      // Counts the column lines that start a series: level count above 0 and line kind 0, which
      // leaves out subtotal and total lines.
      for (int layout = 0; layout < layouts.size(); ++layout) {
         int[] state = (int[]) layouts.get(layout);
         if (state[2] > 0 && state[1] == 0) {
            ++seriesCount;
         }
      }

      // Removes series from the end until there are no more than the counted lines.
      while (chart.getSheets().getCount() > seriesCount) {
         chart.getSheets().removeAt(chart.getSheets().getCount() - 1);
      }

      ArrayList entries = chart.getSheets().getItems();
      int seriesIndex = 0;

      for (int layout = 0; layout < layouts.size(); ++layout) {
         ArrayList values = new ArrayList<>();
         int[] state = (int[]) layouts.get(layout);
         PivotLine format = new PivotLine(state);
         if (state[2] > 0 && state[1] == 0) {
            int firstRow = full.firstRow;
            int firstColumn = full.firstColumn;
            // The series name spans the table column at firstColumn + layout, so columns follow
            // the order of the column lines.
            String nameFormula = this.formatRange(true, sheetName, firstRow, firstColumn + layout, full.lastRow, firstColumn + layout);
            Series series;
            if (seriesIndex >= chart.getSheets().getCount()) {
               chart.getSheets().addSeriesFromText(nameFormula, true);
               series = chart.getSheets().get(seriesIndex);
            } else {
               series = (Series) entries.get(seriesIndex);
               series.setNameFormula(nameFormula);
            }

            int categoryFirstRow;
            int categoryLastColumn;
            int categoryFirstColumn;
            int categoryLastRow;
            // The first row of the row range is left out of the categories unless there are no row
            // fields, the only column field has index -2, or the formula field is on the row
            // axis.
            if (this.rowFieldCount != 0 && (this.colFieldCount != 1 || this.pivotRef.getColumnFields().getRow(0).index != -2) && (this.rowFieldCount <= 0 || this.pivotRef.getFormulaFieldRef() == null || this.pivotRef.getFormulaFieldRef().axis != 1)) {
               // Leaving out the first row: example, row range rows 5 to 20 gives categories from
               // row 6 to 20.
               categoryFirstRow = rows.firstRow + 1;
               categoryFirstColumn = rows.firstColumn;
               categoryLastRow = rows.lastRow;
               categoryLastColumn = rows.lastColumn;
            } else {
               categoryFirstRow = rows.firstRow;
               categoryFirstColumn = rows.firstColumn;
               categoryLastRow = rows.lastRow;
               categoryLastColumn = rows.lastColumn;
            }

            series.setCategoryFormula(this.formatRange(true, sheetName, categoryFirstRow, categoryFirstColumn, categoryLastRow, categoryLastColumn));
            int totalFirstRow = totals.firstRow;
            int totalFirstColumn = totals.firstColumn;
            series.setValueText(this.formatRange(true, sheetName, totalFirstRow, totalFirstColumn + layout, totals.lastRow, totalFirstColumn + layout));
            StringBuilder builder = new StringBuilder();

            // Series text joins item values with " - ", with no trailing separator: "East" and
            // "Q1" give "East - Q1". An item without a value adds its data field's value name when
            // its index is below dataFieldCount.
            for (int position = 0; position < format.end; ++position) {
               int itemIndex = format.indices[position];
               ColumnEntry item = this.pivotRef.getColumnFields().getRow(position).getItems().getItem(itemIndex);
               String part;
               if (item.getValue() != null) {
                  builder.append(BuilderStrings.toText(item.getValue()));
                  int end = format.end;
                  if (end <= 0 || position == end - 1) {
                     continue;
                  }

                  part = " - ";
               } else {
                  Attributes attributes = (Attributes) item.link;
                  if (attributes == null || attributes.index >= this.dataFieldCount) {
                     continue;
                  }

                  part = this.pivotRef.getColumnGrid().getRow(((Attributes) item.link).index).getText();
               }

               builder.append(part);
            }

            series.setValueText(BuilderStrings.toText(builder));
            String[] title = new String[]{null};
            series.getCategoryRef().values = this.buildLabels(title);
            String categoryTitle = title[0];
            series.getCategoryRef().setText(categoryTitle);
            if (this.rowHeaderRanges != null) {
               for (int range = 0; range < this.rowHeaderRanges.size(); ++range) {
                  PivotLine rowFormat = (PivotLine) this.rowHeaderRanges.get(range);
                  int kind = rowFormat.kind;
                  if (kind != 14 && rowFormat.end == this.rowFieldCount && kind != 13) {
                     // The column line at the same position as this series narrows each cell's
                     // records together with the row line.
                     PivotLine columnFormat = (PivotLine) this.colHeaderRanges.get(layout);
                     Attributes dataField = this.findPageItem(rowFormat, columnFormat);
                     // The series name is set once, from the data field's text or its style's
                     // formatter name.
                     if (dataField != null && ("".equals(series.getNameRef().getText()) || series.getNameRef().getText() == null)) {
                        if (!"".equals(dataField.getText()) && dataField.getText() != null) {
                           series.getNameRef().setText(dataField.getText());
                        } else if (dataField.getStyleIndex() != 0) {
                           series.getNameRef().setText(this.outerRef.getSettings().getFormatter().getName(dataField.getStyleIndex()));
                        }
                     }

                     // Records for the cell: the row line's records narrowed by the column line's
                     // items, skipping the data field's level when it is on columns.
                     ArrayList records = this.filterByRange(rowFormat.values, columnFormat, this.axisType == 2, this.pivotRef.getColumnFields());
                     if (dataField != null) {
                        // Both positions are set so that formula evaluation reads the matching row
                        // and column lines.
                        this.currentIndex = range;
                        this.currentRow = layout;
                        ListUtil.add(values, this.normalizeValue(this.matchingRows(null, null, records, true, dataField, layout, columnFormat, rowFormat, calc)).getValue(calc));
                     }
                  }
               }
            }

            series.getNameRef().values = values;
            ++seriesIndex;
         }
      }
   }

   /**
    * Removes the children whose aggregated value the criteria reject and marks their records
    * dirty. Values are keyed by child.depth, the item position from layoutLevel, so children are
    * matched by item rather than by their place in history. Children whose value has depth 10 are
    * removed as well.
    */
   private void removeUnmatched(Attributes dataField, Section node, ConstantTypeA criteria, CellCalc calc) {
      HashMap kept = new HashMap<>();
      int size = node.history.size();

      for (int childIndex = 0; childIndex < size; ++childIndex) {
         Section child = (Section) node.history.get(childIndex);
         NodeView value = this.normalizeValue(this.matchingRows(child.owner, null, child.entries, true, dataField, childIndex, null, null, calc));
         if (value.getDepth() != 10) {
            Object result = value.getValue(calc);
            if (!criteria.isEmptyValue(result)) {
               kept.put(child.depth, result);
            }
         }
      }

      // After each removal the index steps back, so the child shifted into that slot is still
      // checked.
      for (int childIndex = 0; childIndex < node.history.size(); ++childIndex) {
         Section child = (Section) node.history.get(childIndex);
         if (!kept.containsKey(child.depth)) {
            ArrayList records = child.entries;
            if (records != null) {
               int recordCount = records.size();

               for (int record = 0; record < recordCount; ++record) {
                  ((ArgumentHolder) child.entries.get(record)).dirty = true;
               }
            }

            node.history.remove(childIndex);
            --childIndex;
         }
      }
   }

   /**
    * Keeps only the children GroupCounter selects from their aggregated values for the given
    * direction and limit, which is how top and bottom counts are applied. Children missing from
    * its map, keyed by child.depth, are removed and their records marked dirty.
    */
   private void pruneByValues(Attributes dataField, Section node, boolean direction, int limit, CellCalc calc) {
      GroupCounter counter = new GroupCounter(direction, limit);
      int size = node.history.size();

      for (int childIndex = 0; childIndex < size; ++childIndex) {
         Section child = (Section) node.history.get(childIndex);
         counter.add(this.normalizeValue(this.matchingRows(child.owner, null, child.entries, true, dataField, childIndex, null, null, calc)).getValue(calc), child.depth);
      }

      HashMap kept = counter.toMap();

      for (int childIndex = 0; childIndex < node.history.size(); ++childIndex) {
         Section child = (Section) node.history.get(childIndex);
         if (kept.get(child.depth) == null) {
            ArrayList records = child.entries;
            if (records != null) {
               int recordCount = records.size();

               for (int record = 0; record < recordCount; ++record) {
                  ((ArgumentHolder) child.entries.get(record)).dirty = true;
               }
            }

            node.history.remove(childIndex);
            --childIndex;
         }
      }
   }

   /**
    * Records a line with no records. The state is cloned because callers keep changing it. A
    * PivotLine built from the state goes to the range list, and one built with the item list goes
    * to the item list.
    */
   private void recordRow(int[] state) {
      ListUtil.add(this.rowSpanList, state.clone());
      ListUtil.add(this.cellRangeList, new PivotLine(state));
      ArrayList items = this.cellItemList;
      ListUtil.add(items, new PivotLine(state, items));
   }

   /**
    * Records one line per data field, with its index in flag bits 1 to 8 (plus index / 256 from
    * bit 16 for large indexes outside percent mode). Locked data fields get all filtered records
    * and others none. The 0xfe01 mask then clears those bits, keeping bit 0 and bits 9 to 15.
    */
   private void recordRow(int[] state, int level) {
      for (int data = 0; data < this.dataFieldCount; ++data) {
         Attributes dataField = this.pivotRef.getColumnGrid().getRow(data);
         state[3] |= data << 1;
         if (data > 255 && !this.pivotRef.isPercentMode()) {
            state[3] |= data / 256 << 16;
         }

         if (dataField.isLocked()) {
            this.recordRow(state, this.filterRows);
         } else {
            this.recordRow(state);
         }

         state[3] &= 0xfe01;
      }
   }

   /**
    * Writes subtotal lines for a field on the axis that carries the data field, one set per data
    * field through recordRow(state, level). Function flags map to line kinds in this order: 0x2 to
    * 2, 0x80 to 3, 0x4 to 4, 0x8 to 5, 0x10 to 6, 0x20 to 7, 0x40 to 8, 0x100 to 9, 0x200 to 10,
    * 0x400 to 11, 0x800 to 12. With suppressSubtotals or a default field, a single kind-1 set is
    * written instead.
    */
   private void applyRowSubtotals(int[] state, int level, ItemList8 fields, Attributes field) {
      if (field.hasFlag(0)) {
         return;
      }
      if (!this.suppressSubtotals && !field.isDefault()) {
         if (field.hasFlag(0x2)) {
            state[1] = 2;
            this.recordRow(state, level);
         }
         if (field.hasFlag(0x80)) {
            state[1] = 3;
            this.recordRow(state, level);
         }
         if (field.hasFlag(0x4)) {
            state[1] = 4;
            this.recordRow(state, level);
         }
         if (field.hasFlag(0x8)) {
            state[1] = 5;
            this.recordRow(state, level);
         }
         if (field.hasFlag(0x10)) {
            state[1] = 6;
            this.recordRow(state, level);
         }
         if (field.hasFlag(0x20)) {
            state[1] = 7;
            this.recordRow(state, level);
         }
         if (field.hasFlag(0x40)) {
            state[1] = 8;
            this.recordRow(state, level);
         }
         if (field.hasFlag(0x100)) {
            state[1] = 9;
            this.recordRow(state, level);
         }
         if (field.hasFlag(0x200)) {
            state[1] = 10;
            this.recordRow(state, level);
         }
         if (field.hasFlag(0x400)) {
            state[1] = 11;
            this.recordRow(state, level);
         }
         if (field.hasFlag(0x800)) {
            state[1] = 12;
            this.recordRow(state, level);
         }
      } else {
         state[1] = 1;
         this.recordRow(state, level);
      }
      state[1] = 0;
   }

   /**
    * Uses the same flag-to-kind mapping as applyRowSubtotals, but each line carries the given
    * records. The level count becomes level + 1 and bit 0x200 is set while writing. When the data
    * field lies deeper on this axis, the per-data-field version is used instead. The final mask
    * clears 0x200 and every bit above 15, and the kind returns to 0.
    */
   private void applyColSubtotals(int[] state, int level, ItemList8 fields, Attributes field, ArrayList records) {
      state[2] = level + 1;
      state[3] |= 0x200;
      if (fields.getAxis() == this.axisType && level < this.pageIndex) {
         this.applyRowSubtotals(state, level, fields, field);
      } else if (!field.hasFlag(0)) {
         if (!this.suppressSubtotals && !field.isDefault()) {
            if (field.hasFlag(0x2)) {
               state[1] = 2;
               this.recordRow(state, records);
            }
            if (field.hasFlag(0x80)) {
               state[1] = 3;
               this.recordRow(state, records);
            }
            if (field.hasFlag(0x4)) {
               state[1] = 4;
               this.recordRow(state, records);
            }
            if (field.hasFlag(0x8)) {
               state[1] = 5;
               this.recordRow(state, records);
            }
            if (field.hasFlag(0x10)) {
               state[1] = 6;
               this.recordRow(state, records);
            }
            if (field.hasFlag(0x20)) {
               state[1] = 7;
               this.recordRow(state, records);
            }
            if (field.hasFlag(0x40)) {
               state[1] = 8;
               this.recordRow(state, records);
            }
            if (field.hasFlag(0x100)) {
               state[1] = 9;
               this.recordRow(state, records);
            }
            if (field.hasFlag(0x200)) {
               state[1] = 10;
               this.recordRow(state, records);
            }
            if (field.hasFlag(0x400)) {
               state[1] = 11;
               this.recordRow(state, records);
            }
            if (field.hasFlag(0x800)) {
               state[1] = 12;
               this.recordRow(state, records);
            }
         } else {
            state[1] = 1;
            this.recordRow(state, records);
         }
      }
      state[3] &= 0xfdff;
      state[1] = 0;
   }

   /**
    * Writes grand total lines: the block starts at the last level with the outer levels marked
    * empty, and each visible item of the last field gets its subtotal lines. The records come from
    * a copy of filterRows, and extractMatching moves each item's records out of the copy by
    * comparing record values with the item's position.
    */
   private void addGrandTotalRow(int[] state, ItemList8 fields, Section node) {
      ArrayList remaining = new ArrayList<>();
      int size = this.filterRows.size();
      int item = 0;

      for (int record = 0; record < size; ++record) {
         ListUtil.add(remaining, this.filterRows.get(record));
      }

      int lastLevel = fields.getCount() - 1;
      Attributes field = fields.getRow(lastLevel);
      state[0] = lastLevel;
      int count = fields.getCount();

      for (int position = 0; position < count - 1; ++position) {
         state[position + 4] = 32767;
      }

      int itemCount = field.getItems().size();

      for (; item < itemCount; ++item) {
         if (!field.getItems().getItem(item).isHidden()) {
            this.applyColSubtotals(state, lastLevel, fields, field, this.extractMatching(remaining, field.getFieldIndex(), item));
         }
      }
   }

   /**
    * Like recordRow(state), but the range line also carries the records its values are computed
    * from.
    */
   private void recordRow(int[] state, ArrayList records) {
      ListUtil.add(this.rowSpanList, state.clone());
      ListUtil.add(this.cellRangeList, new PivotLine(state, records, true));
      ArrayList items = this.cellItemList;
      ListUtil.add(items, new PivotLine(state, items));
   }

   /**
    * Returns true when walkLayout should leave the section out: it has records, the other axis has
    * visible fields, and no record shows on every one of them. A field fails for a record when its
    * value index lies past the item list (outside the grouped case) or names an item that is
    * hidden but not deleted. Null values and fields with blank items count as shown. Empty
    * sections and an other axis without visible fields give false.
    */
   private boolean hasMatchingValues(Section section, int axis) {
      ArrayList records = section.entries;
      if (records != null && records.size() != 0) {
         ColumnEntry item = null;
         ItemList8 fields;
         if (axis == 1) {
            fields = this.pivotRef.getColumnFields();
         } else if (axis == 2) {
            fields = this.pivotRef.getRowFields();
         } else {
            fields = null;
         }

         if (fields != null && fields.getCount() != 0) {
            int count = fields.getCount();
            ArrayList visible = new ArrayList<>();

            for (int position = 0; position < count; ++position) {
               if (!fields.getRow(position).isHidden()) {
                  ListUtil.add(visible, fields.getRow(position));
               }
            }

            int visibleCount = visible.size();
            if (visibleCount == 0) {
               return false;
            }

            int recordCount = section.entries.size();

            for (int record = 0; record < recordCount; ++record) {
               Object[] values = ((ArgumentHolder) section.entries.get(record)).values;
               int shown = 0;

               for (int position = 0; position < visibleCount; ++position) {
                  Attributes field = (Attributes) visible.get(position);
                  int fieldIndex = field.getFieldIndex();
                  ItemList17 items = field.getItems();
                  if ((fieldIndex < values.length || field.columnInfo.fieldInfo == null) && !this.hasBlankItems(items) && values[fieldIndex] != null) {
                     int value = (Integer) values[fieldIndex];
                     FieldInfo info;
                     ArrayList groupValues;
                     // A value past the item list counts as shown only for a grouped field whose
                     // group has exactly one value per item.
                     if (value < items.size() || (info = field.columnInfo.fieldInfo) == null || (groupValues = info.values) == null || groupValues.size() != items.size()) {
                        if (value >= items.size()) {
                           continue;
                        }

                        // Finds the item whose cache index equals the record's value; the loop
                        // stops at the match.
                        for (int index = 0; index < items.size(); ++index) {
                           item = items.getItem(index);
                           if (items.getItem(index).getIndex() == value) {
                              break;
                           }
                        }

                        if (item.isHidden() && !item.isDeleted()) {
                           continue;
                        }
                     }
                  }

                  ++shown;
               }

               if (shown == visibleCount) {
                  return false;
               }
            }

            return true;
         }
      }

      return false;
   }

   /**
    * Decides whether walkLayout adds grand total lines at level 0. That needs more than one field
    * on the axis and a last field that has neither flag 1 nor flag 0 and is not the formula field
    * of a table with several data fields.
    */
   private boolean hasSubtotalLevel(ItemList8 fields) {
      if (fields.getCount() <= 1) {
         return false;
      } else {
         Attributes last = fields.getRow(fields.getCount() - 1);
         if (this.dataFieldCount > 1 && last == this.pivotRef.getFormulaFieldRef()) {
            return false;
         } else if (last.hasFlag(1)) {
            return false;
         } else {
            return !last.hasFlag(0);
         }
      }
   }

   /**
    * True when some item is deleted yet not hidden; hasMatchingValues then counts the field as
    * shown for every record.
    */
   private boolean hasBlankItems(ItemList17 items) {
      for (int position = 0; position < items.size(); ++position) {
         ColumnEntry item = items.getItem(position);
         if (item.isDeleted() && !item.isHidden()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns item positions in display order for a dynamic field, sorted by value with
    * MixedValueComparator in the field's direction. Day and month names go to the comparator with
    * their rank in dateNameTable. The item with neither value nor link goes last when ascending
    * and first when descending. Field index -2, or 65534 (the same value read as unsigned 16-bit),
    * gives null, and layoutLevel then keeps the list order.
    */
   private int[] buildFieldKeys(Attributes field) {
      if (field.getFieldIndex() != -2 && field.getFieldIndex() != 65534) {
         boolean ascending = field.isAscending();
         ItemList17 items = field.getItems();
         int count = items.size();
         int[] keys = new int[count];
         int blankIndex = -1;
         HashMap dateRanks = new HashMap<>();
         int next = 0;

         for (int position = 0; position < count; ++position) {
            Object value = items.getItem(position).getValue();
            if (value != null && value instanceof String) {
               String text = (String) value;
               // day and month names rank by their place in the name table
               int rank = dateNameTable.indexOf(text.toUpperCase());
               if (rank >= 0 && rank <= 36) {
                  dateRanks.put(text, Integer.valueOf(rank));
               }
            }
         }

         // A TreeMap keyed by item value, so iterating its values yields positions in comparator
         // order.
         TreeMap ordered = new TreeMap<>(new MixedValueComparator(ascending, dateRanks));

         for (int position = 0; position < count; ++position) {
            if (items.getItem(position).getValue() != null) {
               ordered.put(items.getItem(position).getValue(), Integer.valueOf(position));
            } else if (items.getItem(position).link == null) {
               blankIndex = position;
            }
         }

         if (!ascending && blankIndex >= 0) {
            keys[0] = blankIndex;
            next = 1;
         }

         Iterator iterator = ordered.values().iterator();
         while (iterator.hasNext()) {
            keys[next] = (Integer) iterator.next();
            ++next;
         }

         if (ascending && blankIndex >= 0) {
            keys[next] = blankIndex;
         }

         return keys;
      } else {
         return null;
      }
   }

   /**
    * Called after computeBounds with the previous last row and column. When the old area reaches
    * past the new one, each old cell beyond the new last row or column gets the default style and
    * is cleared. Example: old last row 20 and new last row 15 clear rows 16 to 20. Nothing happens
    * when the table did not shrink in either direction.
    */
   private void clearStaleCells(int lastRow, int lastColumn) {
      PivotTable table = this.pivotRef;
      if (lastRow <= table.lastRow && lastColumn <= table.lastColumn) {
         return;
      }

      int style = this.workbookRef.importStyle(new TableStyleElement(this.workbookRef));

      for (int row = this.pivotRef.firstRow; row <= lastRow; ++row) {
         for (int column = this.pivotRef.firstColumn; column <= lastColumn; ++column) {
            PivotTable current = this.pivotRef;
            if (row > current.lastRow || column > current.lastColumn) {
               Cell2 cell = this.rangeRef.getCellOrNull(row, column, false);
               cell.setStyleIndex(style);
               cell.clear();
            }
         }
      }
   }

   /**
    * Reads the configured labels and counts the fields on every axis. From these it derives the
    * page field grid, the layout style, the formula field's axis and position, subtotal
    * suppression and the row label width. The constructor calls it.
    */
   private void initLayout() {
      PivotLabels labels = this.outerRef.getSettings().getPivotLabels();
      this.blankLabel = labels.getBlankText();
      labels.getRowLabelsText();
      labels.getColumnLabelsText();
      labels.getValuesText();
      labels.getTotalText();
      String grandTotal = labels.getGrandTotalText();
      // The table gets a grand total name only when the configured text differs from 'Grand
      // Total'.
      if (!"Grand Total".equals(grandTotal)) {
         this.pivotRef.setGrandTotalName(grandTotal);
      }

      labels.getDataText();
      this.rowFieldCount = this.pivotRef.getRowFields().getCount();
      this.colFieldCount = this.pivotRef.getColumnFields().getCount();
      this.dataFieldCount = this.pivotRef.getColumnGrid().getCount();
      int pageCount = this.pageFieldCount = this.pivotRef.getPageFields().getCount();
      PivotTable table = this.pivotRef;
      // Page wrap is capped at the number of page fields, and 0 means all page fields form one
      // group.
      table.setPageWrap(Math.min(pageCount, table.getPageWrap()));
      if (this.pageFieldCount > 0) {
         if (this.pivotRef.getPageWrap() == 0) {
            this.pivotRef.setPageWrap(this.pageFieldCount);
         }

         int partial;
         // Example: 5 page fields with wrap 2 give 2 full groups and a partial one. Page order 0
         // makes that 3 columns of 2 rows; any other order makes it 3 rows of 2 columns.
         if (this.pageFieldCount % this.pivotRef.getPageWrap() != 0) {
            partial = 1;
         } else {
            partial = 0;
         }

         int groups = this.pageFieldCount / this.pivotRef.getPageWrap();
         if (this.pivotRef.getPageOrder() == 0) {
            PivotTable target = this.pivotRef;
            target.pageColumnCount = groups + partial;
            target.pageRowCount = target.getPageWrap();
         } else {
            PivotTable target = this.pivotRef;
            target.pageRowCount = groups + partial;
            target.pageColumnCount = target.getPageWrap();
         }
      }

      if (this.colFieldCount == 0 && this.rowFieldCount == 0 && this.dataFieldCount == 0) {
         this.emptyLayout = true;
         this.standardLayout = true;
         return;
      }

      if (this.dataFieldCount == 0) {
         this.pivotRef.hasValues();
      }

      // The non-standard layout applies only when the single column field is the formula field and
      // there are several data fields.
      if (this.pivotRef.getLayoutMode() != 1 && this.colFieldCount != 0 && this.colFieldCount == 1 && this.dataFieldCount > 1 && this.pivotRef.getFormulaFieldRef() == this.pivotRef.getColumnFields().getRow(0)) {
         this.standardLayout = false;
      } else {
         this.standardLayout = true;
      }

      Attributes valueField = this.pivotRef.formulaField;
      if (valueField != null) {
         this.axisType = valueField.axis;
         this.pageIndex = valueField.getIndex();
      }

      // Calculated items switch subtotals to single lines and record whether any row or column
      // field has a deleted item.
      CalculatedItemList calculated = this.pivotRef.dataSource.calculatedItems;
      if (calculated != null && calculated.getCount() != 0) {
         for (int position = 0; position < this.rowFieldCount; ++position) {
            Attributes field = this.pivotRef.getRowFields().getRow(position);
            int itemCount = field.getItems().size();

            for (int item = 0; item < itemCount; ++item) {
               if (field.getItems().getItem(item).isDeleted()) {
                  this.hasRowBlanks = true;
                  break;
               }
            }

            if (this.hasRowBlanks) {
               break;
            }
         }

         for (int position = 0; position < this.colFieldCount; ++position) {
            Attributes field = this.pivotRef.getColumnFields().getRow(position);
            int itemCount = field.getItems().size();

            for (int item = 0; item < itemCount; ++item) {
               if (field.getItems().getItem(item).isDeleted()) {
                  this.hasColBlanks = true;
                  break;
               }
            }

            if (this.hasColBlanks) {
               break;
            }
         }

         this.suppressSubtotals = true;
      }

      // Counts one label column per row field except the last. Collapsed compact fields add none,
      // and neither do hidden fields when row grand totals are on and column fields exist.
      // Example: three plain row fields give levelCount 3.
      for (int position = 0; position < this.rowFieldCount; ++position) {
         Attributes field = this.pivotRef.getRowFields().getRow(position);
         if (field.isCollapsedFlag() && field.isCompactForm() || field.isHidden()) {
            if (!field.isHidden()) {
               continue;
            }

            PivotTable target = this.pivotRef;
            if (target.isRowGrandTotals() && target.hasColumnFields()) {
               continue;
            }
         }

         if (position != this.rowFieldCount - 1) {
            ++this.levelCount;
         }
      }

      // Without a default grid, with no row fields and a default view, a table lacking data or
      // column fields takes no label column.
      if (!this.pivotRef.hasDefaultGrid() && this.rowFieldCount == 0 && this.outerRef.isDefaultView() && this.levelCount == 1 && (this.dataFieldCount == 0 || this.colFieldCount == 0)) {
         this.levelCount = 0;
      }
   }

   /**
    * True when the cell has a style index other than -1 and 15; clearStyles resets only such
    * cells.
    */
   private boolean isStyledCell(int row, int column) {
      int style = this.rangeRef.getCellStyleIndex(row, column);
      return style != -1 && style != 15;
   }

   /**
    * Draws a black frame around the table range for an empty layout. The side codes follow their
    * use here: 1 on the first column, 2 on the last column, 4 on the first row and 8 on the last
    * row. The edge loops skip the corners, and each corner gets both of its sides.
    */
   private void drawBorders() {
      TableStyleElement firstColumnStyle = new TableStyleElement(this.workbookRef);
      firstColumnStyle.setBorder(1, 1, Color.black());

      for (int row = this.pivotRef.firstRow + 1; row < this.pivotRef.lastRow; ++row) {
         this.rangeRef.getCellOrNull(row, this.pivotRef.firstColumn, false).applyStyle(firstColumnStyle);
      }

      TableStyleElement lastColumnStyle = new TableStyleElement(this.workbookRef);
      lastColumnStyle.setBorder(2, 1, Color.black());

      for (int row = this.pivotRef.firstRow + 1; row < this.pivotRef.lastRow; ++row) {
         this.rangeRef.getCellOrNull(row, this.pivotRef.lastColumn, false).applyStyle(lastColumnStyle);
      }

      TableStyleElement firstRowStyle = new TableStyleElement(this.workbookRef);
      firstRowStyle.setBorder(4, 1, Color.black());

      for (int column = this.pivotRef.firstColumn + 1; column < this.pivotRef.lastColumn; ++column) {
         this.rangeRef.getCellOrNull(this.pivotRef.firstRow, column, false).applyStyle(firstRowStyle);
      }

      TableStyleElement lastRowStyle = new TableStyleElement(this.workbookRef);
      lastRowStyle.setBorder(8, 1, Color.black());

      for (int column = this.pivotRef.firstColumn + 1; column < this.pivotRef.lastColumn; ++column) {
         this.rangeRef.getCellOrNull(this.pivotRef.lastRow, column, false).applyStyle(lastRowStyle);
      }

      Cell2 firstCorner = this.rangeRef.getCellOrNull(this.pivotRef.firstRow, this.pivotRef.firstColumn, false);
      TableStyleElement firstCornerStyle = new TableStyleElement(this.workbookRef);
      firstCornerStyle.setBorder(1, 1, Color.black());
      firstCornerStyle.setBorder(4, 1, Color.black());
      firstCorner.applyStyle(firstCornerStyle);
      Cell2 topEndCorner = this.rangeRef.getCellOrNull(this.pivotRef.firstRow, this.pivotRef.lastColumn, false);
      TableStyleElement topEndStyle = new TableStyleElement(this.workbookRef);
      topEndStyle.setBorder(2, 1, Color.black());
      topEndStyle.setBorder(4, 1, Color.black());
      topEndCorner.applyStyle(topEndStyle);
      Cell2 bottomStartCorner = this.rangeRef.getCellOrNull(this.pivotRef.lastRow, this.pivotRef.firstColumn, false);
      TableStyleElement bottomStartStyle = new TableStyleElement(this.workbookRef);
      bottomStartStyle.setBorder(1, 1, Color.black());
      bottomStartStyle.setBorder(8, 1, Color.black());
      bottomStartCorner.applyStyle(bottomStartStyle);
      Cell2 lastCorner = this.rangeRef.getCellOrNull(this.pivotRef.lastRow, this.pivotRef.lastColumn, false);
      TableStyleElement lastCornerStyle = new TableStyleElement(this.workbookRef);
      lastCornerStyle.setBorder(2, 1, Color.black());
      lastCornerStyle.setBorder(8, 1, Color.black());
      lastCorner.applyStyle(lastCornerStyle);
   }

   /**
    * Drops the table's cached columns, values and rows, then gives a new default style to the
    * styled cells of the table range and to the page field cells. Each page field takes two cells,
    * and groups are three columns apart. Order 0 fills down each column group first, other orders
    * fill across each row first, and both stop after pageFieldCount fields.
    */
   private void clearStyles() {
      PivotTable table = this.pivotRef;
      table.cachedColumns = null;
      table.cachedValues = null;
      table.cachedRows = null;
      int style = this.workbookRef.importStyle(new TableStyleElement(this.workbookRef));

      for (int row = this.pivotRef.firstRow; row <= this.pivotRef.lastRow; ++row) {
         for (int column = this.pivotRef.firstColumn; column <= this.pivotRef.lastColumn; ++column) {
            if (this.isStyledCell(row, column)) {
               this.rangeRef.getCellOrNull(row, column, false).setStyleIndex(style);
            }
         }
      }

      if (this.pageFieldCount > 0) {
         RangeBounds2 bounds = this.pageFieldRange();
         if (this.pivotRef.getPageOrder() == 0) {
            int column = bounds.firstColumn;
            int done = 0;
            for (; column <= bounds.lastColumn && done < this.pageFieldCount; column += 3) {
               int row = bounds.firstRow;
               for (; row <= bounds.lastRow && done < this.pageFieldCount; ++done, ++row) {
                  this.rangeRef.getCellOrNull(row, column, false).setStyleIndex(style);
                  this.rangeRef.getCellOrNull(row, column + 1, false).setStyleIndex(style);
               }
            }
         } else {
            int row = bounds.firstRow;
            int done = 0;
            for (; row <= bounds.lastRow && done < this.pageFieldCount; ++row) {
               int column = bounds.firstColumn;
               for (; column <= bounds.lastColumn && done < this.pageFieldCount; ++done, column += 3) {
                  this.rangeRef.getCellOrNull(row, column, false).setStyleIndex(style);
                  this.rangeRef.getCellOrNull(row, column + 1, false).setStyleIndex(style);
               }
            }
         }
      }
   }

   /**
    * Counts the page fields whose selected item is in range, then builds their filter pairs;
    * returns null when none is selected.
    */
   private int[][] collectPageFilters() {
      int count = 0;

      for (int position = 0; position < this.pageFieldCount; ++position) {
         Attributes field = this.pivotRef.getPageFields().getRow(position);
         if (field.getSelectedItem() >= 0 && field.getSelectedItem() < field.getItems().size()) {
            ++count;
         }
      }

      if (count == 0) {
         return null;
      }

      return this.buildPageFilters(count);
   }

   /**
    * Returns the rectangle above the table that holds the page fields, ending two rows above its
    * first row. Order 0 takes wrap rows and two columns per group plus a gap: first row 10, wrap 2
    * and 5 fields give rows 7 to 8 and columns firstColumn to firstColumn + 7. Other orders take
    * one row per group: rows 6 to 8 and columns firstColumn to firstColumn + 4.
    */
   private RangeBounds2 pageFieldRange() {
      RangeBounds2 bounds = new RangeBounds2();
      int pageCount = this.pageFieldCount;
      if (pageCount > 0) {
         int remainder = pageCount % this.pivotRef.getPageWrap();
         int partial;
         if (remainder != 0) {
            partial = 1;
         } else {
            partial = 0;
         }

         int groups = this.pageFieldCount / this.pivotRef.getPageWrap();
         int order = this.pivotRef.getPageOrder();
         int lastColumn;
         if (order == 0) {
            bounds.firstRow = this.pivotRef.firstRow - this.pivotRef.getPageWrap() - 1;
            bounds.lastRow = this.pivotRef.firstRow - 1 - 1;
            bounds.firstColumn = this.pivotRef.firstColumn;
            // One full group and no partial group take just two columns.
            if (groups <= 1 && (groups != 1 || partial == 0)) {
               bounds.lastColumn = this.pivotRef.firstColumn + 1;
               return bounds;
            }

            lastColumn = this.pivotRef.firstColumn + 2 + (groups - 1) * 3 + (partial != 0 ? 2 : -1);
         } else {
            bounds.firstRow = this.pivotRef.firstRow - 1 - groups + (partial != 0 ? -1 : 0);
            bounds.lastRow = this.pivotRef.firstRow - 1 - 1;
            lastColumn = (bounds.firstColumn = this.pivotRef.firstColumn) + 2 + (this.pivotRef.getPageWrap() - 1) * 3 - 1;
         }

         bounds.lastColumn = lastColumn;
      }

      return bounds;
   }

   /**
    * Builds item orders for dynamic row and column fields with column index -1, stored by field
    * position in arrays sized by hiddenFlags. Nothing is built until filterRecords has set
    * hiddenFlags.
    */
   private void buildKeyMaps() {
      if (this.hiddenFlags == null) {
         return;
      }

      for (int position = 0; position < this.colFieldCount; ++position) {
         Attributes field = this.pivotRef.getColumnFields().getRow(position);
         if (field.isDynamicFlag() && field.getColumnIndex() == -1) {
            if (this.columnKeys == null) {
               this.columnKeys = new int[this.hiddenFlags.length][];
            }

            this.columnKeys[position] = this.buildFieldKeys(field);
         }
      }

      for (int position = 0; position < this.rowFieldCount; ++position) {
         Attributes field = this.pivotRef.getRowFields().getRow(position);
         if (field.isDynamicFlag() && field.getColumnIndex() == -1) {
            if (this.rowKeys == null) {
               this.rowKeys = new int[this.hiddenFlags.length][];
            }

            this.rowKeys[position] = this.buildFieldKeys(field);
         }
      }
   }

   /**
    * Evaluates term termIndex of the calculated item at the data source's current group level,
    * keeping the records that meet any of the term's conditions. Above the last level it swaps in
    * the next level and the matched records, evaluates the item's formula, and restores both. At
    * the last level it aggregates the matched records for the current field with function 0. An
    * empty cell comes back when there is no current field or the level is out of range.
    */
   NodeView evaluateCalculatedItem(int termIndex, CellCalc calc) {
      ChartHolder cache = this.pivotRef.dataSource;
      if (cache.currentField != null) {
         CalculatedItemList levels = cache.groupLevels;
         if (levels != null && cache.groupLevelIndex < levels.getCount()) {
            ChartHolder state = this.pivotRef.dataSource;
            ArrayList records = state.currentRecords;
            CalculatedItemList groups = state.groupLevels;
            int levelIndex = state.groupLevelIndex;
            if (levelIndex < groups.getCount() - 1) {
               CalculatedItem item = groups.get(levelIndex);
               int nextLevel = levelIndex + 1;
               ArrayList matched = new ArrayList<>();
               FormulaTerm term = item.terms.get(termIndex);

               for (int position = 0; position < records.size(); ++position) {
                  ArgumentHolder record = (ArgumentHolder) records.get(position);
                  ConditionList conditions = term.getConditions();
                  int conditionCount = conditions.getCount();
                  boolean found = false;

                  for (int conditionIndex = 0; conditionIndex < conditionCount; ++conditionIndex) {
                     Condition condition = conditions.get(conditionIndex);
                     // Field indexes are read as unsigned 16-bit values through the 0xffff mask,
                     // and a record matches when its value equals the condition's item.
                     if (record.values[condition.fieldIndex & 0xffff] != null && ((Integer) record.values[condition.fieldIndex & 0xffff]).intValue() == condition.itemIndex) {
                        found = true;
                        break;
                     }
                  }

                  if (found) {
                     ListUtil.add(matched, record);
                  }
               }

               ChartHolder update = this.pivotRef.dataSource;
               update.groupLevelIndex = nextLevel;
               update.currentRecords = matched;
               NodeView result = this.evaluateFormula(item.formula, calc);
               ChartHolder restore = this.pivotRef.dataSource;
               restore.groupLevelIndex = levelIndex;
               restore.currentRecords = records;
               return result;
            }

            FormulaTerm term = groups.get(levelIndex).terms.get(termIndex);
            ArrayList matched = new ArrayList<>();

            for (int position = 0; position < records.size(); ++position) {
               ArgumentHolder record = (ArgumentHolder) records.get(position);
               ConditionList conditions = term.getConditions();
               int conditionCount = conditions.getCount();
               boolean found = false;

               for (int conditionIndex = 0; conditionIndex < conditionCount; ++conditionIndex) {
                  Condition condition = conditions.get(conditionIndex);
                  if (record.values[condition.fieldIndex & 0xffff] != null && ((Integer) record.values[condition.fieldIndex & 0xffff]).intValue() == condition.itemIndex) {
                     found = true;
                     break;
                  }
               }

               if (found) {
                  ListUtil.add(matched, record);
               }
            }

            Attributes field = this.pivotRef.getSourceCache().getRow(this.pivotRef.dataSource.currentField.getSourceIndex());
            int[] counts = {0};
            boolean[] flags = {false};
            ArrayList values = RecordAggregator.aggregate(matched, false, field, this.hiddenFlags, 0, this.pivotRef.dataSource, 0, null, counts, flags);
            return AggregateValues.toNode(0, counts[0], values, flags[0]);
         }
      }

      return EmptyCell.INSTANCE;
   }

   /**
    * Aggregates records for one cell of dataField. A locked data field with records is evaluated
    * as a formula: this object becomes the evaluator's context, the field becomes the data
    * source's current field and currentRow is set to row, and the context is cleared afterwards.
    * Otherwise RecordAggregator runs with the row line's function when it differs from the
    * field's, else the column line's, else the field's own.
    */
   NodeView matchingRows(ColumnEntry owner, ColumnEntry other, ArrayList records, boolean includeAll, Attributes dataField, int row, PivotLine columnFormat, PivotLine rowFormat, CellCalc calc) {
      if (dataField.isLocked() && records.size() != 0) {
         this.rangeRef.getEvaluator().setContext(this);
         this.currentRow = row;
         NodeView result = this.evaluateFormula((this.pivotRef.dataSource.currentField = dataField.columnInfo).formula, calc);
         this.rangeRef.getEvaluator().setContext((Object) null);
         return result;
      }

      if (rowFormat != null && rowFormat.hasFunction && rowFormat.function != dataField.getFunction()) {
         int[] counts = {0};
         boolean[] flags = {false};
         ArrayList values = RecordAggregator.aggregate(records, includeAll, dataField, this.hiddenFlags, rowFormat.function, this.pivotRef.dataSource, row, rowFormat, counts, flags);
         int count = counts[0];
         boolean flag = flags[0];
         return AggregateValues.toNode(rowFormat.function, count, values, flag);
      }

      if (columnFormat != null && columnFormat.hasFunction && columnFormat.function != dataField.getFunction()) {
         int[] counts = {0};
         boolean[] flags = {false};
         ArrayList values = RecordAggregator.aggregate(records, includeAll, dataField, this.hiddenFlags, columnFormat.function, this.pivotRef.dataSource, row, columnFormat, counts, flags);
         int count = counts[0];
         boolean flag = flags[0];
         return AggregateValues.toNode(columnFormat.function, count, values, flag);
      }

      int[] counts = {0};
      boolean[] flags = {false};
      ArrayList values = RecordAggregator.aggregate(records, includeAll, dataField, this.hiddenFlags, dataField.getFunction(), this.pivotRef.dataSource, row, columnFormat, counts, flags);
      int count = counts[0];
      boolean flag = flags[0];
      return AggregateValues.toNode(dataField.getFunction(), count, values, flag);
   }

   /**
    * Parses the formula bytes with FormulaReader and calculates the result; a null formula gives
    * an empty cell.
    */
   NodeView evaluateFormula(byte[] formula, CellCalc calc) {
      if (formula == null) {
         return EmptyCell.INSTANCE;
      }

      return new FormulaReader(calc, formula, 0, formula.length).read().calculate(calc);
   }

   /**
    * Moves the records whose value at fieldIndex equals itemIndex from records into a new list, so
    * the caller's list shrinks. The index steps back after each removal. Null values never match.
    */
   ArrayList extractMatching(ArrayList records, int fieldIndex, int itemIndex) {
      ArrayList matched = new ArrayList<>();

      for (int position = 0; position < records.size(); ++position) {
         ArgumentHolder record = (ArgumentHolder) records.get(position);
         Object[] values = record.values;
         if (values[fieldIndex] != null && ((Integer) values[fieldIndex]).intValue() == itemIndex) {
            ListUtil.add(matched, record);
            records.remove(position);
            --position;
         }
      }

      return matched;
   }

   /**
    * Returns the records of a line that match every item on it. Separator lines (kind 14) and null
    * records give an empty list, and subtotal lines return the records unchanged. Levels are
    * checked from the line's start (from 0 on the column axis) to its end. A level adds no test
    * when it is the data level under skipDataLevel, its item index is out of range, its field
    * index is negative or its item is deleted.
    */
   ArrayList filterByRange(ArrayList records, PivotLine format, boolean skipDataLevel, ItemList8 fields) {
      ArrayList matched = new ArrayList<>();
      if (format.kind == 14) {
         return matched;
      }

      if (format.isSubtotal()) {
         return records;
      }

      if (records == null) {
         return matched;
      }

      int size = records.size();

      for (int position = 0; position < size; ++position) {
         ArgumentHolder record = (ArgumentHolder) records.get(position);
         int level;
         if (fields.getAxis() == 2) {
            level = 0;
         } else {
            level = format.start;
         }

         boolean matches = true;

         for (; level < format.end; ++level) {
            if (!skipDataLevel || level != this.pageIndex) {
               Attributes field = fields.getRow(level);
               if (format.indices[level] < field.getItems().size() && field.getFieldIndex() >= 0) {
                  ColumnEntry item = field.getItems().getItem(format.indices[level]);
                  if (!item.isDeleted()) {
                     FieldInfo info = field.columnInfo.fieldInfo;
                     // Grouped column fields match when the record shares its group base value
                     // with some record of the line.
                     if (info != null && field.axis == 2) {
                        int groupBase = info.fieldIndex;
                        if (groupBase != -1) {
                           int groupCount = format.values.size();
                           int candidate = 0;
                           boolean found;

                           while (true) {
                              if (candidate < groupCount) {
                                 ArgumentHolder other = (ArgumentHolder) format.values.get(candidate);
                                 Object[] recordValues = record.values;
                                 if (recordValues[groupBase] != null) {
                                    Object[] otherValues = other.values;
                                    if (otherValues[groupBase] != null) {
                                       if (((Integer) recordValues[groupBase]).intValue() == ((Integer) otherValues[groupBase]).intValue()) {
                                          found = true;
                                          break;
                                       }

                                       ++candidate;
                                       continue;
                                    }
                                 }
                              }

                              found = false;
                              break;
                           }

                           if (!found) {
                              matches = false;
                           }
                           continue;
                        }
                     }

                     Object[] values = record.values;
                     int cacheIndex = field.index;
                     if (values[cacheIndex] == null || ((Integer) values[cacheIndex]).intValue() != item.getIndex()) {
                        matches = false;
                        break;
                     }
                  }
               }
            }
         }

         if (matches) {
            ListUtil.add(matched, record);
         }
      }

      return matched;
   }

   /**
    * Sets the table's last row and column and where the header and body start, from the field
    * counts and the line lists built by buildAxes. An empty layout gets fixed placeholder bounds.
    * The standard layout shifts the body right by levelCount and gives one column per column line
    * and one row per row line. The other layout gives one column per data field.
    */
   void computeBounds() {
      PivotTable table = this.pivotRef;
      int top = table.firstRow;
      int left = table.firstColumn;
      boolean empty = this.emptyLayout;
      // Placeholder size: 14 rows by 7 columns, or 18 rows by 3 columns in the default view.
      if (empty) {
         PivotTable target;
         int lastColumn;
         if (!this.outerRef.isDefaultView()) {
            target = this.pivotRef;
            target.lastRow = top + 13;
            lastColumn = left + 6;
         } else {
            target = this.pivotRef;
            target.lastRow = top + 17;
            lastColumn = left + 2;
         }

         target.lastColumn = lastColumn;
         target.headerRow = target.bodyRow = top + 1;
         target.bodyColumn = left + 1;
         return;
      }

      int nextRow = top + 1;
      boolean classic = table.hasDefaultGrid();
      boolean classicHeader = classic && (this.pivotRef.getFormulaFieldRef() == null || this.pivotRef.getFormulaFieldRef() != null && this.pivotRef.getFormulaFieldRef().axis != 1);
      boolean multiColumn = this.colFieldCount > 1 && this.pivotRef.isShowColumnHeaders();
      boolean singleColumn = this.colFieldCount == 1 && this.pivotRef.getColumnFields().getRow(0).index != -2 && this.pivotRef.getColumnFields().getRow(0).index != 65534;
      boolean dataColumn = this.colFieldCount == 1 && (this.pivotRef.getColumnFields().getRow(0).index == -2 || this.pivotRef.getColumnFields().getRow(0).index == 65534) && !this.pivotRef.isCompact();
      int headerRow;
      // The header sits one row below the top when any of the four header conditions holds,
      // otherwise on the top row.
      if (!classicHeader && !multiColumn && !singleColumn && !dataColumn) {
         headerRow = top;
      } else {
         headerRow = nextRow;
      }

      if (this.standardLayout) {
         if (this.dataFieldCount == 0 && !this.pivotRef.hasValues()) {
            PivotTable target = this.pivotRef;
            target.lastRow = top + 13;
            target.lastColumn = this.levelCount + left + 5;
            target.headerRow = headerRow;
            int columns = this.colFieldCount;
            target.bodyRow = top + (columns != 0 ? columns : 1);
            this.pivotRef.bodyColumn = left + this.levelCount;
         } else {
            // The body column moves right by levelCount, except with no default grid, no row
            // fields and a single column field with a negative field index.
            if (!(!this.pivotRef.hasDefaultGrid() && this.rowFieldCount == 0 && this.colFieldCount == 1 && this.pivotRef.getColumnFields().getRow(0).getFieldIndex() < 0)) {
               left += this.levelCount;
            }

            this.pivotRef.bodyColumn = left;
            if (this.colFieldCount == 0 && (this.pivotRef.hasDefaultGrid() || !this.outerRef.isDefaultView()) && (this.pivotRef.getFormulaFieldRef() == null || this.pivotRef.getFormulaFieldRef().axis != 1)) {
               this.pivotRef.headerRow = headerRow + 1;
            } else {
               PivotTable target = this.pivotRef;
               target.headerRow = headerRow;
               if (this.colFieldCount == 0 && (target.getFormulaFieldRef() == null && !this.pivotRef.hasDefaultGrid() || this.pivotRef.getFormulaFieldRef() != null && this.pivotRef.getFormulaFieldRef().axis == 1 && (this.pivotRef.hasDefaultGrid() || this.pivotRef.isOutline()))) {
                  PivotTable header = this.pivotRef;
                  header.headerRow = header.headerRow + 1;
               }
            }

            if (this.colFieldCount != 0) {
               PivotTable target = this.pivotRef;
               // Example: body column 2 and 5 column lines give last column 6. With no lines,
               // there is one column per column field.
               target.lastColumn = target.bodyColumn + target.items.size() - 1;
               if (this.pivotRef.items.size() == 0) {
                  PivotTable columns = this.pivotRef;
                  columns.lastColumn = columns.bodyColumn + this.colFieldCount - 1;
               }

               int bodyRow;
               // The body starts below the column header rows: top + colFieldCount, plus one when
               // headers or data fields are shown, except in some cases with a single column field
               // and no default grid.
               if (this.pivotRef.isShowColumnHeaders() || this.dataFieldCount > 0) {
                  if (this.pivotRef.getFormulaFieldRef() != null && (this.pivotRef.getFormulaFieldRef() == null || this.pivotRef.getFormulaFieldRef().axis == 2 || !this.pivotRef.isShowColumnHeaders()) && this.colFieldCount <= 1 && !this.pivotRef.hasDefaultGrid()) {
                     PivotTable header = this.pivotRef;
                     if (header.isCompact() || !header.isShowColumnHeaders() || this.colFieldCount != 1 || this.pivotRef.getFormulaFieldRef() == null || this.pivotRef.getFormulaFieldRef().axis != 2) {
                        bodyRow = top + this.colFieldCount;
                     } else {
                        bodyRow = top + this.colFieldCount + 1;
                     }
                  } else {
                     bodyRow = top + this.colFieldCount + 1;
                  }
               } else {
                  bodyRow = top + this.colFieldCount;
               }

               this.pivotRef.bodyRow = bodyRow;
            } else {
               PivotTable target = this.pivotRef;
               int lastColumn;
               // Without column fields, the table is 7 columns wide from the body column when it
               // has no data but a default grid. It ends one column before the body column when
               // labels exist but there is no data. Otherwise it is one column wide.
               if (this.dataFieldCount == 0 && this.pivotRef.hasDefaultGrid()) {
                  lastColumn = target.bodyColumn + 6;
               } else if (this.levelCount != 0 && this.dataFieldCount == 0 && this.colFieldCount == 0) {
                  lastColumn = target.bodyColumn - 1;
               } else {
                  lastColumn = target.bodyColumn;
               }

               target.lastColumn = lastColumn;
               if ((this.pivotRef.hasDefaultGrid() || this.outerRef.getFormatVersion() != 6 && this.outerRef.getFormatVersion() != 8) && (this.pivotRef.getFormulaFieldRef() == null || this.pivotRef.getFormulaFieldRef().axis != 1)) {
                  this.pivotRef.bodyRow = headerRow + 1;
               } else {
                  PivotTable body = this.pivotRef;
                  body.bodyRow = headerRow;
                  if (this.colFieldCount == 0 && (body.getFormulaFieldRef() == null && !this.pivotRef.hasDefaultGrid() || this.pivotRef.getFormulaFieldRef() != null && this.pivotRef.getFormulaFieldRef().axis == 1 && (this.pivotRef.hasDefaultGrid() || this.pivotRef.isOutline()))) {
                     PivotTable next = this.pivotRef;
                     next.bodyRow = next.bodyRow + 1;
                  }
               }
            }

            PivotTable target = this.pivotRef;
            int lastRow;
            if (this.rowFieldCount != 0) {
               // One row per row line: body row 5 and 10 lines give last row 14.
               lastRow = target.bodyRow + target.rowLayouts.size() - 1;
            } else if (this.dataFieldCount == 0) {
               lastRow = target.bodyRow + 13;
            } else {
               lastRow = target.bodyRow;
            }

            target.lastRow = lastRow;
         }
      } else if (this.dataFieldCount == 0 && !this.pivotRef.hasValues()) {
         PivotTable target = this.pivotRef;
         top += 13;
         target.lastRow = top;
         target.bodyRow = headerRow;
         target.headerRow = headerRow;
         int extra = this.levelCount;
         target.bodyColumn = left + extra;
         left += 5;
         target.lastColumn = left + extra;
      } else {
         // Non-standard layout: one column per data field right after the label columns, the body
         // one row below the top, and one row per row line. Example: left 0, levelCount 1 and 3
         // data fields give columns 1 to 3.
         PivotTable target = this.pivotRef;
         int bodyColumn = target.bodyColumn = left + this.levelCount;
         target.headerRow = headerRow;
         int dataCount = this.dataFieldCount;
         target.lastColumn = bodyColumn + (dataCount != 0 ? dataCount - 1 : 0);
         PivotTable body = this.pivotRef;
         body.bodyRow = nextRow;
         body.lastRow = this.rowFieldCount != 0 ? nextRow + body.rowLayouts.size() - 1 : nextRow;
      }
   }

   /**
    * Rebuilds the layout and writes it into chart series without touching cells. Page filters come
    * before filterRecords, trees before axes, and axes before computeBounds and writeTableHeader.
    * The calculator is released even when a step throws. Nothing happens when the data source has
    * no data.
    */
   void updateChart(Workbook2 chart, String sheetName) {
      if (this.pivotRef.dataSource.getData() == null) {
         return;
      }

      this.pageFilters = this.buildPageFilters(-1);
      this.filterRecords();
      CellCalc calc = new CellCalc(this.exporter, 3, new CalcContext());
      try {
         this.buildTrees(calc);
         this.buildAxes(calc);
         this.computeBounds();
         this.writeTableHeader(chart, sheetName, calc);
      } finally {
         calc.release();
      }
   }

   /**
    * Runs the same steps as updateChart with the caller's calculator, then clears cells that the
    * old bounds covered and the new ones don't. The old last row and column are read before
    * computeBounds overwrites them.
    */
   void relayout(CellCalc calc) {
      if (this.pivotRef.dataSource.getData() == null) {
         return;
      }

      this.pageFilters = this.buildPageFilters(-1);
      this.filterRecords();
      this.buildTrees(calc);
      this.buildAxes(calc);
      PivotTable table = this.pivotRef;
      int oldLastRow = table.lastRow;
      int oldLastColumn = table.lastColumn;
      this.computeBounds();
      this.clearStaleCells(oldLastRow, oldLastColumn);
   }

   /**
    * True when some condition of a calculated item's terms names this field and item, comparing
    * the low 16 bits of both. filterRecords uses it so that hidden items named by calculated items
    * keep their records.
    */
   boolean isCalculatedItem(int fieldIndex, int itemIndex) {
      CalculatedItemList items = this.pivotRef.dataSource.calculatedItems;
      if (items != null && items.getCount() != 0) {
         int count = items.getCount();

         for (int position = 0; position < count; ++position) {
            CalculatedItem item = items.get(position);
            TermList terms = item.terms;
            if (terms != null) {
               int termCount = terms.getCount();

               for (int termIndex = 0; termIndex < termCount; ++termIndex) {
                  FormulaTerm term = item.terms.get(termIndex);
                  if (term.getConditions().getCount() != 0) {
                     int conditionCount = term.getConditions().getCount();

                     for (int conditionIndex = 0; conditionIndex < conditionCount; ++conditionIndex) {
                        Condition condition = term.getConditions().get(conditionIndex);
                        if ((condition.itemIndex & 0xffff) == itemIndex && (condition.fieldIndex & 0xffff) == fieldIndex) {
                           return true;
                        }
                     }
                  }
               }
            }
         }
      }

      return false;
   }

   /**
    * When count is below 0, the page fields with an in-range selection are counted first. Each
    * selection becomes [cache field index, item cache index] in page field order, and null comes
    * back when there is none.
    */
   int[][] buildPageFilters(int count) {
      if (count < 0) {
         count = 0;

         for (int position = 0; position < this.pageFieldCount; ++position) {
            Attributes field = this.pivotRef.getPageFields().getRow(position);
            if (field.getSelectedItem() >= 0 && field.getSelectedItem() < field.getItems().size()) {
               ++count;
            }
         }
      }

      if (count == 0) {
         return null;
      }

      int[][] filters = new int[count][];
      int next = 0;

      for (int position = 0; position < this.pageFieldCount; ++position) {
         Attributes field = this.pivotRef.getPageFields().getRow(position);
         if (field.getSelectedItem() >= 0 && field.getSelectedItem() < field.getItems().size()) {
            ColumnEntry item = field.getItems().getItem(field.getSelectedItem());
            filters[next] = new int[2];
            filters[next][0] = field.columnInfo.getIndex();
            filters[next][1] = item.getIndex();
            ++next;
         }
      }

      return filters;
   }

   /**
    * Evaluates term termIndex of the data source's current field for the cell at currentIndex and
    * currentRow. A formula field past the source fields is evaluated recursively, with the current
    * field swapped and then restored. Otherwise the cell's records, narrowed by the row line or
    * the column line as the referenced field's axis says, are aggregated with the source field's
    * own function. Out-of-range positions on a one-axis table or an unknown field give an empty
    * cell.
    */
   NodeView evaluateFieldReference(int termIndex, CellCalc calc) {
      ColumnInfo current = this.pivotRef.dataSource.currentField;
      if (current != null && termIndex < current.terms.size()) {
         FormulaTerm term = this.pivotRef.dataSource.currentField.terms.get(termIndex);
         if ((term.fieldIndex & 0xffff) >= this.pivotRef.dataSource.fields.size()) {
            return EmptyCell.INSTANCE;
         }

         int fieldIndex = term.fieldIndex;
         if ((fieldIndex & 0xffff) >= this.hiddenFlags.length) {
            ColumnInfo formulaField = (ColumnInfo) this.pivotRef.dataSource.fields.get(fieldIndex & 0xffff);
            if (formulaField != null && formulaField.isFormula()) {
               ChartHolder cache = this.pivotRef.dataSource;
               ColumnInfo saved = cache.currentField;
               cache.currentField = formulaField;
               NodeView result = this.evaluateFormula(formulaField.formula, calc);
               this.pivotRef.dataSource.currentField = saved;
               return result;
            }
         }

         ColumnInfo target = (ColumnInfo) this.pivotRef.dataSource.fields.get(term.fieldIndex & 0xffff);
         ArrayList rowRanges = this.rowHeaderRanges;
         if (rowRanges != null && this.colHeaderRanges != null) {
            if (this.currentIndex < rowRanges.size() && this.currentRow < this.colHeaderRanges.size()) {
               PivotLine rowFormat = (PivotLine) this.rowHeaderRanges.get(this.currentIndex);
               PivotLine columnFormat = (PivotLine) this.colHeaderRanges.get(this.currentRow);
               ArrayList records = this.pivotRef.getSourceCache().getRow(term.fieldIndex & 0xffff).axis == 1 ? this.filterByRange(rowFormat.values, rowFormat, this.axisType == 1, this.pivotRef.getRowFields())
                     : this.filterByRange(rowFormat.values, columnFormat, this.axisType == 2, this.pivotRef.getColumnFields());
               if (records == null) {
                  return EmptyCell.INSTANCE;
               }

               Attributes field = this.pivotRef.getSourceCache().getRow(target.getSourceIndex());
               int[] counts = {0};
               boolean[] flags = {false};
               ArrayList values = RecordAggregator.aggregate(records, false, field, this.hiddenFlags, field.getFunction(), this.pivotRef.dataSource, 0, null, counts, flags);
               int count = counts[0];
               boolean flag = flags[0];
               return AggregateValues.toNode(field.getFunction(), count, values, flag);
            }

            return null;
         }

         // With only column lines, the column line at currentRow alone narrows the records.
         if (this.rowHeaderRanges == null) {
            ArrayList columnRanges = this.colHeaderRanges;
            if (columnRanges != null) {
               if (this.currentRow >= columnRanges.size()) {
                  return EmptyCell.INSTANCE;
               }

               PivotLine columnFormat = (PivotLine) this.colHeaderRanges.get(this.currentRow);
               ArrayList records = this.filterByRange(columnFormat.values, columnFormat, this.axisType == 2, this.pivotRef.getColumnFields());
               if (records == null) {
                  return EmptyCell.INSTANCE;
               }

               Attributes field = this.pivotRef.getSourceCache().getRow(target.getSourceIndex());
               int[] counts = {0};
               boolean[] flags = {false};
               ArrayList values = RecordAggregator.aggregate(records, false, field, this.hiddenFlags, field.getFunction(), this.pivotRef.dataSource, 0, null, counts, flags);
               int count = counts[0];
               boolean flag = flags[0];
               return AggregateValues.toNode(field.getFunction(), count, values, flag);
            }
         }

         ArrayList ranges = this.rowHeaderRanges;
         // With only row lines, the row line at currentIndex alone narrows the records.
         if (ranges != null && this.colHeaderRanges == null) {
            if (this.currentIndex >= ranges.size()) {
               return EmptyCell.INSTANCE;
            }

            PivotLine rowFormat = (PivotLine) this.rowHeaderRanges.get(this.currentIndex);
            ArrayList records = this.filterByRange(rowFormat.values, rowFormat, this.axisType == 1, this.pivotRef.getRowFields());
            if (records == null) {
               return EmptyCell.INSTANCE;
            }

            Attributes field = this.pivotRef.getSourceCache().getRow(target.getSourceIndex());
            int[] counts = {0};
            boolean[] flags = {false};
            ArrayList values = RecordAggregator.aggregate(records, false, field, this.hiddenFlags, field.getFunction(), this.pivotRef.dataSource, 0, null, counts, flags);
            int count = counts[0];
            boolean flag = flags[0];
            return AggregateValues.toNode(field.getFunction(), count, values, flag);
         }

         return EmptyCell.INSTANCE;
      }

      return EmptyCell.INSTANCE;
   }

   /**
    * Fills filterRows from the source rows. Hidden items are first collected per cache field: from
    * visible ungrouped row and column fields (unless a calculated item names them), from every
    * page field, and from label-filtered fields whose value, or blankLabel for none, the criteria
    * reject. A record is then kept when it passes every page selection and none of its Integer
    * values is a hidden item of its field. filterRows stays empty without rows or hidden-column
    * flags.
    */
   void filterRecords() {
      this.hiddenFlags = this.pivotRef.dataSource.getData().hiddenColumns;
      this.filterRows = new ArrayList<>();
      ArrayList records = this.pivotRef.dataSource.getData().rows;
      if (records != null) {
         boolean[] flags = this.hiddenFlags;
         if (flags != null) {
            int length = flags.length;
            HashMap[] hiddenItems = new HashMap[length];
            int hiddenCount = 0;

            for (int position = 0; position < this.rowFieldCount; ++position) {
               Attributes field = this.pivotRef.getRowFields().getRow(position);
               if (!field.isHidden()) {
                  ColumnInfo info = field.columnInfo;
                  if (info != null) {
                     FieldInfo group = info.fieldInfo;
                     if (group != null && group.fieldIndex != -1) {
                        continue;
                     }
                  }

                  int itemCount = field.getItems().size();

                  for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                     ColumnEntry item = field.getItems().getItem(itemIndex);
                     if (field.getItems().getItem(itemIndex).isHidden() && !this.isCalculatedItem(field.getCacheIndex(), itemIndex)) {
                        HashMap hidden = hiddenItems[field.columnInfo.getIndex()];
                        if (hidden == null) {
                           hidden = new HashMap<>();
                           hiddenItems[field.columnInfo.getIndex()] = hidden;
                           ++hiddenCount;
                        }

                        hidden.put(item.getIndex(), true);
                     }
                  }
               }
            }

            for (int position = 0; position < this.colFieldCount; ++position) {
               Attributes field = this.pivotRef.getColumnFields().getRow(position);
               if (!field.isHidden()) {
                  ColumnInfo info = field.columnInfo;
                  if (info != null) {
                     FieldInfo group = info.fieldInfo;
                     if (group != null && group.fieldIndex != -1) {
                        continue;
                     }
                  }

                  int itemCount = field.getItems().size();

                  for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                     ColumnEntry item = field.getItems().getItem(itemIndex);
                     if (field.getItems().getItem(itemIndex).isHidden() && !this.isCalculatedItem(field.getCacheIndex(), itemIndex)) {
                        HashMap hidden = hiddenItems[field.columnInfo.getIndex()];
                        if (hidden == null) {
                           hidden = new HashMap<>();
                           hiddenItems[field.columnInfo.getIndex()] = hidden;
                           ++hiddenCount;
                        }

                        hidden.put(item.getIndex(), true);
                     }
                  }
               }
            }

            for (int position = 0; position < this.pageFieldCount; ++position) {
               Attributes field = this.pivotRef.getPageFields().getRow(position);
               int itemCount = field.getItems().size();

               for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                  ColumnEntry item = field.getItems().getItem(itemIndex);
                  if (field.getItems().getItem(itemIndex).isHidden()) {
                     HashMap hidden = hiddenItems[field.columnInfo.getIndex()];
                     if (hidden == null) {
                        hidden = new HashMap<>();
                        hiddenItems[field.columnInfo.getIndex()] = hidden;
                        ++hiddenCount;
                     }

                     hidden.put(item.getIndex(), true);
                  }
               }
            }

            if (this.pivotRef.getPivotFieldList() != null && this.pivotRef.getPivotFieldList().getCount() > 0) {
               int groupCount = this.pivotRef.getPivotFieldList().getCount();

               for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                  DocumentInfo group = this.pivotRef.getPivotFieldList().get(groupIndex);
                  if (!FieldTypes.isHandledType(group.wordCount)) {
                     int groupField = group.pageCount;
                     ConstantTypeA criteria = group.getFieldTable();
                     Attributes field = this.pivotRef.getSourceCache().getRow(groupField);
                     if (!field.isHidden()) {
                        // A label filter replaces manual hiding: the field's hidden map is emptied
                        // and its items are unhidden before the criteria apply.
                        if (hiddenItems[field.columnInfo.getIndex()] != null) {
                           hiddenItems[field.columnInfo.getIndex()].clear();

                           for (int itemIndex = 0; itemIndex < field.getItems().size(); ++itemIndex) {
                              field.getItems().getItem(itemIndex).setHidden(false);
                           }
                        }

                        int itemCount = field.getItems().size();

                        for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                           ColumnEntry item = field.getItems().getItem(itemIndex);
                           Object value = item.getValue();
                           if (value == null) {
                              value = this.blankLabel;
                           }

                           if (criteria.isEmptyValue(value)) {
                              HashMap hidden = hiddenItems[field.columnInfo.getIndex()];
                              if (hidden == null) {
                                 hidden = new HashMap<>();
                                 hiddenItems[field.columnInfo.getIndex()] = hidden;
                                 ++hiddenCount;
                              }

                              hidden.put(item.getIndex(), true);
                           }
                        }
                     }
                  }
               }
            }

            int size = records.size();

            nextRecord:
            for (int record = 0; record < size; ++record) {
               Object[] values = (Object[]) records.get(record);
               int[][] filters = this.pageFilters;
               if (filters != null) {
                  int filterCount = filters.length;

                  for (int filter = 0; filter < filterCount; ++filter) {
                     int fieldIndex = this.pageFilters[filter][0];
                     int itemIndex = this.pageFilters[filter][1];
                     // A page selection rejects a record whose value differs from it; a null value
                     // passes.
                     if (values[fieldIndex] != null && ((Integer) values[fieldIndex]).intValue() != itemIndex) {
                        continue nextRecord;
                     }
                  }
               }

               boolean keep = true;
               if (hiddenCount != 0) {
                  for (int fieldIndex = 0; fieldIndex < length; ++fieldIndex) {
                     if (hiddenItems[fieldIndex] != null) {
                        HashMap hidden = hiddenItems[fieldIndex];
                        if (values[fieldIndex] != null && values[fieldIndex] instanceof Integer && hidden.get((Integer) values[fieldIndex]) != null) {
                           keep = false;
                           break;
                        }
                     }
                  }

                  if (!keep) {
                     continue;
                  }
               }

               ListUtil.add(this.filterRows, new ArgumentHolder(values));
            }
         }
      }
   }

   /**
    * Full rebuild that writes the table into the sheet. Styles and caches are cleared, page
    * selections collected, and records refreshed when the data has no hidden-column flags yet;
    * then the records are filtered and split into trees. PivotWriter writes a non-empty layout in
    * the order shown, with buildAxes between column labels and values, and valid is set only when
    * every step finishes. An empty layout gets only its frame. An exception clears the table's
    * caches.
    */
   void build(CellCalc calc) {
      ChartHolder cache = this.pivotRef.dataSource;
      if (cache != null && cache.getData() != null) {
         try {
            this.clearStyles();
            this.pageFilters = this.collectPageFilters();
            if (this.pivotRef.dataSource.getData().hiddenColumns == null) {
               this.pivotRef.refreshRecords();
            }

            this.filterRecords();
            this.buildTrees(calc);
            if (!this.emptyLayout) {
               PivotWriter writer = new PivotWriter(this);
               writer.writePageFields();
               writer.writeRowLabels();
               writer.writeColumnLabels();
               this.buildAxes(calc);
               writer.writeValues();
               writer.writeTotals();
               writer.applyStyles();
               this.pivotRef.valid = true;
            } else {
               this.clearStyles();
               this.drawBorders();
            }
         } catch (Exception e) {
            PivotTable table = this.pivotRef;
            table.cachedValues = null;
            table.cachedColumns = null;
            table.cachedRows = null;
         }
      }
   }

   /**
    * Walks the row tree and then the column tree with a state array of field count + 4 slots whose
    * item slots start at 32767. Before each walk, the three recordRow lists and the table's
    * rowLayouts or items are pointed at fresh lists, so lines land on the right axis. hasDataField
    * is set when any field on the axis is hidden, and bit 0x1000 marks the axis that holds the
    * formula field.
    */
   void buildAxes(CellCalc calc) {
      int rowSize = this.rowFieldCount;
      if (rowSize > 0) {
         rowSize += 4;
         int[] state = new int[rowSize];
         boolean hasDataField = false;

         for (int position = 0; position < this.rowFieldCount; ++position) {
            if (this.pivotRef.getRowFields().getRow(position).isHidden()) {
               hasDataField = true;
            }

            state[position + 4] = 32767;
         }

         if (this.axisType == 1) {
            state[3] |= 0x1000;
         }

         this.pivotRef.rowLayouts = this.rowSpanList = new ArrayList<>();
         this.rowHeaderRanges = this.cellRangeList = new ArrayList<>();
         this.rowItems = this.cellItemList = new ArrayList<>();
         this.pivotRef.getRowFields().reset();
         this.walkLayout(this.rowTree, this.pivotRef.getRowFields(), state, 0, hasDataField, calc);
      } else {
         this.pivotRef.rowLayouts = this.rowSpanList = new ArrayList<>();
         this.rowItems = new ArrayList<>();
      }

      int columnSize = this.colFieldCount;
      if (columnSize > 0) {
         columnSize += 4;
         int[] state = new int[columnSize];
         boolean hasDataField = false;

         for (int position = 0; position < this.colFieldCount; ++position) {
            if (this.pivotRef.getColumnFields().getRow(position).isHidden()) {
               hasDataField = true;
            }

            state[position + 4] = 32767;
         }

         if (this.axisType == 2) {
            state[3] |= 0x1000;
         }

         this.pivotRef.items = this.rowSpanList = new ArrayList<>();
         this.colHeaderRanges = this.cellRangeList = new ArrayList<>();
         this.colItems = this.cellItemList = new ArrayList<>();
         this.pivotRef.getColumnFields().reset();
         this.walkLayout(this.colTree, this.pivotRef.getColumnFields(), state, 0, hasDataField, calc);
      } else {
         this.pivotRef.items = this.rowSpanList = new ArrayList<>();
         this.colItems = new ArrayList<>();
      }

      // Stops when neither axis produced a line; otherwise each axis counts at least one line for
      // the grid size.
      ArrayList rowRanges = this.rowHeaderRanges;
      if (rowRanges == null || rowRanges.size() <= 0) {
         ArrayList columnRanges = this.colHeaderRanges;
         if (columnRanges == null || columnRanges.size() <= 0) {
            return;
         }
      }

      ArrayList rowList = this.rowHeaderRanges;
      int rows = rowList != null && rowList.size() != 0 ? this.rowHeaderRanges.size() : 1;
      ArrayList columnList = this.colHeaderRanges;
      int columns = columnList != null && columnList.size() != 0 ? this.colHeaderRanges.size() : 1;
      int[] dimensions = new int[2];
      dimensions[1] = columns;
      dimensions[0] = rows;
      double[][] totals = (double[][]) Array.newInstance(double.class, dimensions);
   }

   /**
    * Splits filterRows into the column tree and then the row tree with layoutLevel, and drops each
    * root's record list after the split. When row fields exist, the column tree also drops the
    * record lists of inner nodes. layoutInitialized is reset at the end so the next run rebuilds
    * the key maps.
    */
   void buildTrees(CellCalc calc) {
      if (this.colFieldCount != 0) {
         Section root = new Section();
         this.colTree = root;
         root.entries = this.filterRows;
         this.layoutLevel(root, this.pivotRef.getColumnFields(), 0, this.rowFieldCount != 0, calc);
         this.colTree.entries = null;
      }

      if (this.rowFieldCount != 0) {
         Section root = new Section();
         this.rowTree = root;
         root.entries = this.filterRows;
         this.layoutLevel(root, this.pivotRef.getRowFields(), 0, false, calc);
         this.rowTree.entries = null;
      }

      layoutInitialized = false;
   }
}
