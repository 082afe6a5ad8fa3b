/*
 * Holds a sheet's pivot tables and resolves lookups against them. findMatch takes the first table
 * whose bounds contain the cell and finds a column-grid field ending with the requested name. It
 * then regroups the field/item argument pairs with groupArguments, narrows them to a grand-total
 * column and a subtotal row, and evaluates that grid cell. Removal keeps sources and drawings in
 * step: a table removed by a shift also drops any drawing no remaining table uses. hitTest tells
 * whether a cell shows a table's caption or field name.
 */
package app.chart;

import app.chart.common.core.util.MapIterator;
import app.chart.common.util.collections.ListUtil;
import app.chart.common.core.util.MapUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class SheetList extends ListBase
{
		Sheet editor;
		
		/**
		 * Row-labels caption from the workbook settings. hitTest treats a cell showing this
		 * caption, or the column-labels caption below, as a hit.
		 */
		private String getLabel()
		{
			return editor.getBook().getWorkbook().getSettings().getPivotLabels().getRowLabelsText();
		}
		
		private String getAltLabel()
		{
			return editor.getBook().getWorkbook().getSettings().getPivotLabels().getColumnLabelsText();
		}
		
		NodeView findMatch(int row, int col, String name, NodeView[] params, CellCalc source)
		{
			ArrayList listOfBlocks = new ArrayList();
			ArrayList listOfColumns = new ArrayList();
			// Maps a column key to the column of the grand total found so far. At most one entry
			// is kept, and a second distinct column gives ERROR.
			HashMap grandTotalColumns = new HashMap();
			// Maps a row to the field level of the subtotal rows matched by row-axis pairs.
			// Exactly one entry must remain for a value to be returned.
			HashMap subTotalColumns = new HashMap();
			// One matcher serves every pair: each item is pushed onto it and it is never reset, so
			// later collectMatches calls get every item pushed so far.
			Expression matcher = Expression.equal();
			int blockCount = getCount();
			for (int i = 0; i < blockCount; i++) {
				PivotTable block = get(i);
				// The cell must lie within firstRow..lastRow and firstColumn..lastColumn, the
				// fields used here as the block's bounds.
				if (row < block.firstRow || row > block.lastRow || col < block.firstColumn || col > block.lastColumn) {
					continue;
				}
				ItemList8 list = block.getColumnGrid();
				int itemCount = list.size();
				for (int j = 0; j < itemCount; j++) {
					Attributes field = list.getItem(j);
					// Case-insensitive suffix match on the name or the alias. The first matching
					// field of the first containing table decides the result, because every path
					// below returns.
					if (field.getName() != null && field.getName().toUpperCase().endsWith(name.toUpperCase())
							|| field.getAlias() != null && field.getAlias().toUpperCase().endsWith(name.toUpperCase())) {
						boolean grandTotalsMatch = false;
						// A formula field ref on axis 2 records the grand-total column. Key and
						// value are both the field index offset by bodyColumn.
						if (block.getFormulaFieldRef() != null && block.getFormulaFieldRef().axis == 2) {
							grandTotalsMatch = true;
							int grandTotalField = block.indexOfField(field);
							int rowIndex = grandTotalField + block.bodyColumn;
							grandTotalColumns.put(rowIndex, grandTotalField + block.bodyColumn);
						}
						// With no field/item pairs, the value is read at block.lastRow. The column
						// is the recorded grand-total column (at most one entry here) or
						// lastColumn. A negative column gives EmptyCell.
						if (params.length <= 2) {
							int startDataRow;
							if (grandTotalColumns.size() == 0) {
								startDataRow = block.lastColumn;
							} else {
								Iterator iter = grandTotalColumns.keySet().iterator();
								int nKey = -1;
								while (iter.hasNext()) {
									nKey = ((Integer) iter.next()).intValue();
								}
								startDataRow = nKey;
							}
							if (startDataRow < 0) {
								return EmptyCell.INSTANCE;
							}
							return ArgEvaluator.evaluate(editor.getCellGrid(), block.lastRow, startDataRow, true, source);
						}
						// Drops the first two arguments and orders the remaining pairs as field,
						// item. A null field entry is read below as an empty name.
						NodeView[] sortedParams = groupArguments(block, params, source);
						int nParams = sortedParams.length;
						// Counts row-axis pairs minus one, so 0 marks the first such pair.
						int nCategories = -1;
						for (int k = 0; k < nParams; k += 2) {
							String fieldName = sortedParams[k] != null ? sortedParams[k].getOwner(source).getText() : "";
							matcher.push(sortedParams[k + 1]);
							Attributes pairField = block.getSourceCache().findField(fieldName);
							if (pairField == null) {
								return ErrorValue.ERROR;
							}
							int fieldType = pairField.axis;
							if (fieldType == 2) {
								// Column-axis pair: a match whose first element is this field's
								// index names a column in its second element. The first such
								// column is recorded, and a different one afterwards gives ERROR.
								// A repeat of the recorded column stops the scan when the grand
								// total came from the formula ref.
								ArrayList fieldMatches = block.collectMatches(matcher, true, source, 0);
								int nMatches = fieldMatches.size();
								if (nMatches == 0) {
									return ErrorValue.ERROR;
								}
								int _columnIndex = block.indexOfField(pairField);
								int columnIndex = _columnIndex;
								for (int matchIndex = 0; matchIndex < nMatches; matchIndex++) {
									int[] match = (int[]) fieldMatches.get(matchIndex);
									int rowIndex;
									if (match[0] == columnIndex) {
										rowIndex = match[1];
										if (grandTotalColumns.containsKey(rowIndex)) {
											if (grandTotalsMatch) {
												break;
											}
										} else {
											if (grandTotalColumns.size() != 0) {
												return ErrorValue.ERROR;
											}
											grandTotalColumns.put(rowIndex, match[1]);
										}
									}
								}
							} else if (fieldType == 1) {
								nCategories++;
								// Row-axis pair: pos is the field index less the hidden leaf
								// fields before it. Example: field 3, with fields 0 and 2 hidden
								// leaves, gives pos 1 for collectMatches.
								int pos = block.indexOfField(pairField);
								int initialTotalColumn = pos;
								for (int fieldIndex = pos - 1; fieldIndex >= 0; fieldIndex--)
									if (block.getRowFields().getItem(fieldIndex).isHidden() && block.getRowFields().getItem(fieldIndex).isLeaf()) {
										pos--;
									}
								ArrayList indices = block.collectMatches(matcher, false, source, pos);
								if (indices.size() == 0) {
									return ErrorValue.ERROR;
								}
								int relativeCol = pos + block.firstColumn;
								int curCategory = -1;
								ArrayList layoutsAt = new ArrayList();
								// When the preceding field (or, at position 0, the field itself)
								// is a hidden leaf, candidate rows come from rowLayoutsAt.
								// Otherwise curCategory holds the adjusted position, equal to pos,
								// and matches are filtered by column.
								if (initialTotalColumn > 0) {
									if (block.getRowFields().getItem(initialTotalColumn - 1).isHidden() && block.getRowFields().getItem(initialTotalColumn - 1).isLeaf()) {
										layoutsAt = block.rowLayoutsAt(initialTotalColumn);
									} else {
										curCategory = initialTotalColumn;
										for (int fieldIndex = initialTotalColumn - 1; fieldIndex >= 0; fieldIndex--) {
											if (block.getRowFields().getItem(fieldIndex).isHidden() && block.getRowFields().getItem(fieldIndex).isLeaf()) {
												curCategory--;
											}
										}
									}
								} else if (block.getRowFields().getItem(0).isHidden() && block.getRowFields().getItem(0).isLeaf()) {
									layoutsAt = block.rowLayoutsAt(initialTotalColumn);
								} else {
									curCategory = 0;
								}
								ArrayList categoryMatches;
								// Both helpers yield {row, field index} pairs. curCategory is
								// shifted by firstColumn so it can be compared with the column
								// stored in each match.
								if (curCategory >= 0) {
									curCategory += block.firstColumn;
									categoryMatches = pairsAt(indices, curCategory, initialTotalColumn);
								} else {
									categoryMatches = pairsFor(indices, layoutsAt, initialTotalColumn, relativeCol);
								}
								int nCategoryMatches = categoryMatches.size();
								// The first row-axis pair seeds the map, and for a repeated row
								// the first level stays.
								if (subTotalColumns.size() == 0 && nCategories == 0) {
									for (int matchIndex = 0; matchIndex < nCategoryMatches; matchIndex++) {
										int curRow = ((int[]) categoryMatches.get(matchIndex))[0];
										if (!subTotalColumns.containsKey(curRow)) {
											subTotalColumns.put(((int[]) categoryMatches.get(matchIndex))[0], ((int[]) categoryMatches.get(matchIndex))[1]);
										}
									}
								} else {
									// Iterating a copy lets subTotalColumns change inside the
									// loop. A new match replaces an entry of lower level when both
									// rows' layouts agree on every level up to the shallower one.
									// At most one replacement happens per pair.
									HashMap categoryLevelMap = MapUtils.copy(subTotalColumns);
									boolean bForget = false;
									for (int matchIndex = 0; matchIndex < nCategoryMatches; matchIndex++) {
										int curRow = ((int[]) categoryMatches.get(matchIndex))[0];
										int curLevel = ((int[]) categoryMatches.get(matchIndex))[1];
										MapIterator cur = MapUtils.iterate(categoryLevelMap);
										while (cur.moveNext()) {
											int entryRow = ((Integer) cur.getKey()).intValue();
											int entryLevel = ((Integer) cur.getValue()).intValue();
											int nMatchedCategories = Math.min(entryLevel, curLevel);
											boolean general = false;
											int iLevelCheck = 0;
											// compare the layout levels of both rows up to the shared depth
											while (iLevelCheck <= nMatchedCategories) {
												int[] curRowLayout = (int[]) block.rowLayouts.get(curRow - block.bodyRow);
												int prevRowIndex = entryRow;
												int[] prevRowLayout = (int[]) block.rowLayouts.get(prevRowIndex - block.bodyRow);
												// Per-level layout values start at index 4 of each
												// row layout, and a row layout is addressed by row
												// minus bodyRow.
												if (curRowLayout[iLevelCheck + 4] != prevRowLayout[iLevelCheck + 4]) {
													general = true;
													break;
												}
												iLevelCheck++;
											}
											if (!general && entryLevel < curLevel) {
												subTotalColumns.remove(Integer.valueOf(entryRow));
												if (subTotalColumns.containsKey(curRow)) {
													subTotalColumns.remove(Integer.valueOf(curRow));
												}
												subTotalColumns.put(curRow, curLevel);
												bForget = true;
												break;
											}
										}
										if (bForget) {
											break;
										}
									}
								}
								// A single remaining subtotal must sit at the level of this pair's
								// adjusted position, or ERROR results. This check is skipped when
								// the rows came from row layouts (curCategory is -1).
								if (subTotalColumns.size() == 1) {
									MapIterator cur = MapUtils.iterate(subTotalColumns);
									if (cur.moveNext()) {
										int lastTotalColumn = ((Integer) cur.getValue()).intValue();
										if (curCategory != -1 && lastTotalColumn != curCategory - block.firstColumn) {
											return ErrorValue.ERROR;
										}
									}
								}
							} else {
								return ErrorValue.ERROR;
							}
						}
						int matchedCategoryLevel = -1;
						int matchedRow = -1;
						// With no grand-total column, the value is read in lastColumn, at the row
						// of the single subtotal entry.
						if (grandTotalColumns.size() == 0) {
							if (subTotalColumns.size() == 0) {
								return ErrorValue.ERROR;
							}
							if (subTotalColumns.size() <= 1) {
								Iterator iter2 = subTotalColumns.keySet().iterator();
								int nKey2 = -1;
								while (iter2.hasNext()) {
									nKey2 = ((Integer) iter2.next()).intValue();
									matchedCategoryLevel = ((Integer) subTotalColumns.get(nKey2)).intValue();
								}
								// The entry's key row is used directly when the row field at its
								// level is a hidden subtotal or is the last row field. Otherwise
								// findRowLayout maps the key and level to a row. The variable then
								// holds that row.
								matchedCategoryLevel = block.getRowFields().getItem(matchedCategoryLevel).isSubtotal() && block.getRowFields().getItem(matchedCategoryLevel).isHidden() || matchedCategoryLevel == block.getRowFields().size() - 1 ? nKey2 : block.findRowLayout(nKey2, matchedCategoryLevel);
								return ArgEvaluator.evaluate(editor.getCellGrid(), matchedCategoryLevel, block.lastColumn, true, source);
							}
							return ErrorValue.ERROR;
						}
						// Takes the grand-total key, of which at most one exists here.
						Iterator iter3 = grandTotalColumns.keySet().iterator();
						int nMatchedColumnIndex = -1;
						while (iter3.hasNext()) {
							nMatchedColumnIndex = ((Integer) iter3.next()).intValue();
						}
						// With no row criteria, the row comes from the layout of the matched
						// field, offset by bodyRow.
						if (subTotalColumns.size() == 0) {
							int nRow = block.findLayoutIndex(block.indexOfField(field));
							return ArgEvaluator.evaluate(editor.getCellGrid(), nRow + block.bodyRow, nMatchedColumnIndex, true, source);
						}
						// Several subtotal rows are ambiguous. With exactly one, its row is picked
						// as above and read in the grand-total column.
						if (subTotalColumns.size() > 1) {
							return ErrorValue.ERROR;
						}
						Iterator iter4 = subTotalColumns.keySet().iterator();
						int nKey3 = -1;
						while (iter4.hasNext()) {
							nKey3 = ((Integer) iter4.next()).intValue();
							matchedRow = ((Integer) subTotalColumns.get(nKey3)).intValue();
						}
						matchedRow = block.getRowFields().getItem(matchedRow).isSubtotal() && block.getRowFields().getItem(matchedRow).isHidden() || matchedRow == block.getRowFields().size() - 1 ? nKey3 : block.findRowLayout(nKey3, matchedRow);
						return ArgEvaluator.evaluate(editor.getCellGrid(), matchedRow, nMatchedColumnIndex, true, source);
					}
				}
			}
			return ErrorValue.ERROR;
		}
		
		/**
		 * Keeps the matches whose second element equals index and re-emits them as {first element,
		 * cat}. Example: {{10,2},{11,3}} with index 2 and cat 5 gives {{10,5}}.
		 */
		ArrayList pairsAt(ArrayList matches, int index, int cat)
		{
			ArrayList results = new ArrayList();
			int nCount = matches.size();
			for (int i = 0; i < nCount; i++) {
				int[] item = (int[]) matches.get(i);
				if (item[1] == index) {
					ListUtil.add(results, new int[] { item[0], cat });
				}
			}
			return results;
		}
		
		/**
		 * For each raw match whose first element equals a layout row and whose second equals row,
		 * emits {layout row, column}. A row listed twice in layouts yields two pairs.
		 */
		ArrayList pairsFor(ArrayList rawMatches, ArrayList layouts, int column, int row)
		{
			ArrayList results = new ArrayList();
			int nRawCount = rawMatches.size();
			int nLayouts = layouts.size();
			for (int i = 0; i < nRawCount; i++) {
				for (int j = 0; j < nLayouts; j++) {
					if (((int[]) rawMatches.get(i))[0] == ((Integer) layouts.get(j)).intValue() && ((int[]) rawMatches.get(i))[1] == row) {
						ListUtil.add(results, new int[] { ((Integer) layouts.get(j)).intValue(), column });
					}
				}
			}
			return results;
		}
		
		/**
		 * Removes every table for which shiftColumns reports true. The table leaves the list
		 * before containsDrawing runs, so its own data source is not counted. A source no other
		 * table uses is then dropped from the drawings list, and i-- rechecks the slot the next
		 * table moved into.
		 */
		void removeCellAt(int nRow, int nColumn)
		{
			for (int i = 0; i < getCount(); i++) {
				PivotTable block = get(i);
				if (block.shiftColumns(nRow, nColumn)) {
					removeAt(i);
					if (!containsDrawing(block.dataSource)) {
						removeDrawing(block.dataSource);
					}
					i--;
				}
			}
		}
		
		/**
		 * Same removal as removeCellAt, but driven by shiftRows with the given visibility.
		 */
		void removeMatching(int nRow, int nColumn, Toggle visibility)
		{
			for (int i = 0; i < getCount(); i++) {
				PivotTable source = get(i);
				if (source.shiftRows(nRow, nColumn, visibility)) {
					removeAt(i);
					if (!containsDrawing(source.dataSource)) {
						removeDrawing(source.dataSource);
					}
					i--;
				}
			}
		}
		
		/**
		 * Marks the options changed before appending.
		 */
		void addBlock(PivotTable block)
		{
			editor.getContext().getOptions().markDirty();
			ListUtil.add(items, block);
		}
		
		/**
		 * Identity test: true if any table in the list uses this exact holder as its data source.
		 */
		boolean containsDrawing(ChartHolder holder)
		{
			for (int i = 0; i < getCount(); i++) {
				if (get(i).dataSource == holder) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Exact, case-sensitive match of text against each row field's name or alias.
		 */
		boolean hasCellNamed(String text, PivotTable source)
		{
			ItemList8 list = source.getRowFields();
			int nCount = list.size();
			for (int i = 0; i < nCount; i++) {
				Attributes field = list.getItem(i);
				boolean matches = field.getName().equals(text);
				if (matches) {
					return true;
				}
				if (field.getAlias() != null && field.getAlias().equals(text)) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Orders the pairs from index 2 on by field ordinal within three groups: row axis (1)
		 * first, then column axis (2), then all others. Pairs whose field name is not found are
		 * skipped, which leaves null slots at the end of a result of length args.length - 2.
		 */
		NodeView[] groupArguments(PivotTable block, NodeView[] args, CellCalc source)
		{
			TreeMap table1 = new TreeMap();
			TreeMap table2 = new TreeMap();
			TreeMap table3 = new TreeMap();
			int max = args.length;
			for (int i = 2; i < max; i += 2) {
				String fieldName = args[i].getOwner(source).getText();
				Attributes field = block.getSourceCache().findField(fieldName);
				if (field == null) {
					continue;
				}
				int fieldType = field.axis;
				Integer k = field.getOrdinal();
				if (fieldType == 1) {
					table1.put(k, new int[] { i, i + 1 });
				} else if (fieldType == 2) {
					table2.put(k, new int[] { i, i + 1 });
				} else {
					table3.put(k, new int[] { i, i + 1 });
				}
			}
			NodeView[] results = new NodeView[args.length - 2];
			int index = 0;
			if (table1.size() > 0) {
				for (Iterator iter = table1.values().iterator(); iter.hasNext();) {
					int[] positions = (int[]) iter.next();
					results[index++] = args[positions[0]];
					results[index++] = args[positions[1]];
				}
			}
			if (table2.size() > 0) {
				for (Iterator iter = table2.values().iterator(); iter.hasNext();) {
					int[] positions = (int[]) iter.next();
					results[index++] = args[positions[0]];
					results[index++] = args[positions[1]];
				}
			}
			if (table3.size() > 0) {
				for (Iterator iter = table3.values().iterator(); iter.hasNext();) {
					int[] positions = (int[]) iter.next();
					results[index++] = args[positions[0]];
					results[index++] = args[positions[1]];
				}
			}
			return results;
		}
		
		/**
		 * Compares title case-insensitively with each table's row title. The first match wins, and
		 * a null title or no match gives null.
		 */
		public PivotTable findByName(String title)
		{
			if (title == null) {
				return null;
			}
			String fieldName = title.toUpperCase();
			for (int i = 0; i < getCount(); i++) {
				PivotTable source = (PivotTable) items.get(i);
				if (source.getRowTitle() != null && source.getRowTitle().toUpperCase().equals(fieldName)) {
					return source;
				}
			}
			return null;
		}
		
		/** Adds a table as read (the document is not marked changed). */
		void add(PivotTable block)
		{
			items.add(block);
		}

		/**
		 * Drops the data source from the book's sources unless isSharedWith(block) is true. It
		 * then refreshes the table and removes it from the list.
		 */
		public void removeBlock(PivotTable block)
		{
			ChartHolder holder = block.dataSource;
			if (holder != null && !holder.isSharedWith(block)) {
				editor.getBook().getSources().removeSource(block.dataSource);
			}
			block.refresh();
			items.remove(block);
		}
		
		void removeDrawing(ChartHolder holder)
		{
			// A missing drawings list counts as empty. Each entry identical to holder is removed,
			// and i and the count step back together so no entry is skipped.
			int nDrawingCount = editor.getContext().getDrawings().getList() != null ? editor.getContext().getDrawings().getList()
					.getCount() : 0;
			for (int i = 0; i < nDrawingCount; i++) {
				if (holder == editor.getContext().getDrawings().getList().itemAt(i)) {
					editor.getContext().getDrawings().getList().removeAt(i);
					i--;
					nDrawingCount--;
				}
			}
		}
		
		/**
		 * A cell is a hit when it shows either labels caption, or a field name of a table it lies
		 * in. The first hit returns true, and a cell covered by no table gives false.
		 */
		boolean hitTest(int nRow, int nColumn)
		{
			int nBlockCount = getCount();
			for (int o = 0; o < nBlockCount; o++) {
				PivotTable block = get(o);
				// Only blocks with a default grid are tested. The column may reach past
				// bodyColumn by the number of column fields.
				if (!block.defaultGrid || nRow < block.firstRow || nRow > block.bodyRow || nColumn < block.firstColumn
						|| nColumn > block.bodyColumn + block.getColumnFields().size()) {
					continue;
				}
				Cell2 cell = editor.getCellGrid().getCellOrNull(nRow, nColumn, false);
				if (getLabel().equals(cell.getText()) || getAltLabel().equals(cell.getText())) {
					return true;
				}
				int nDataColumn = block.bodyColumn;
				String fieldName = cell.getText();
				// Columns before bodyColumn are checked against row field names, the rest
				// against column field names.
				if (nColumn < nDataColumn) {
					if (hasCellNamed(fieldName, block)) {
						return true;
					}
				} else if (matchesName(fieldName, block)) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Column-field counterpart of hasCellNamed: exact match on the name or the alias.
		 */
		boolean matchesName(String text, PivotTable block)
		{
			ItemList8 list = block.getColumnFields();
			int nFieldCount = list.size();
			for (int i = 0; i < nFieldCount; i++) {
				Attributes field = list.getItem(i);
				if (field.getName().equals(text)) {
					return true;
				}
				if (field.getAlias() != null && field.getAlias().equals(text)) {
					return true;
				}
			}
			return false;
		}
		
		@Override
		public void removeAt(int n)
		{
			// Routes removal by index through removeBlock, so the data-source and refresh handling
			// always run.
			removeBlock(get(n));
		}
		
		@Override
		public void clear()
		{
			// Walks backwards so that removing an item never shifts one not yet visited.
			for (int i = getCount() - 1; i >= 0; i--) {
				removeAt(i);
			}
		}
		
		@Override
		public PivotTable get(int n)
		{
			return (PivotTable) items.get(n);
		}
		
		SheetList(Sheet sheet)
		{
			editor = sheet;
		}
}
