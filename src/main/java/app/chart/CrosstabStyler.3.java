package app.chart;

import app.chart.common.util.NumberParser2;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A class to dynamically apply styles based on the hierarchy value of each element of the crosstab
 */
class CrosstabStyler
{
	/**
	 * Code passed to mergeOverrides where no total style supplies its own.
	 */
	static int DEFAULT_AGGREGATE_CODE = 50;

	boolean dirty;

	private Worksheet context;

	private PivotTable sheet;

	private ArrayList cellEdits;

	private ArrayList colRules;

	private Section renderer;

	private Workbook4 formatter = null;

	private int rowCount = 0;

	private int columnCount = 0;

	/**
	 * Per-cell state returned and consumed by ConditionalStyles.mergeOverrides.
	 */
	private int[][] cellIds = null;

	/**
	 * Label of each row (rowsubtotal, rowsubtitle, blank, ...), keyed by the row's offset.
	 */
	private HashMap rowLabels = new HashMap();
	/**
	 * Label of each column (columnsubtotal, columnsubtitle, grandtotalcolumn, ...), keyed by the column's offset.
	 */
	private HashMap columnLabels = new HashMap();

	private int layoutMode = 0;

	private int defaultLevel = 0;

	private int leftCount = 0;

	private int colLevel = 0;

	private int extent = 0;

	private int offset = 0;

	/**
	 * Removes from list every format index the group entry does not select. When i is 1 the
	 * indexes refer to cellEdits, otherwise to colRules. Despite its name, included collects the
	 * indexes to drop, and they are only removed from list at the end.
	 */
	private void filterRefIndexes(GroupEntry e, ArrayList list, int i, boolean checkLevel, byte code, boolean validateValue, int additionalFilter)
	{
		boolean remove;
		int level;
		ArrayList included = new ArrayList();
		if (e.itemIndexes.size() > 0)
		{
			for (int k = 0; k < list.size(); k++)
			{
				ValueFormat r = (i == 1) ? (ValueFormat) this.cellEdits.get((Integer) list.get(k)) : (ValueFormat) this.colRules.get((Integer) list.get(k));

				remove = true;
				short value = (short) (e.getFieldIndex() & 0xFFFF);
				level = (value != -2) && (value != 254) ? this.sheet.getSourceCache().getField(value).getLevel() : this.defaultLevel;
				// A format is only tested when its depth reaches past the field's level. Shallower
				// formats, or formats with a different data index when validateValue is set, stay
				// in included and are dropped.
				if ((!validateValue || r.getDataIndex() == additionalFilter) && (!checkLevel || code != 3 || level == r.depth - 1) && (level <= r.depth - 1))
				{
					// kept only when one of the selected items matches
					for (int j = 0; j < e.itemIndexes.size(); j++)
					{
						if ((value == -2) || (value == 254))
						{
							if (r.getDataIndex() == ((Integer) e.itemIndexes.get(j)).intValue())
							{
								remove = false;
								break;
							}
						}
						else
						{
							// Ordinary fields match on the format's path entry at the field's
							// level, after mapping the item index for that level and axis.
							if (r.path[level] == (mapIndex(((Integer) e.itemIndexes.get(j)).intValue(), i, level)))
							{
								remove = false;
								break;
							}
						}
					}
				}
				if (remove)
				{
					ListUtil.add(included, list.get(k));
				}
			}
		}
		else
		{
			// With no items listed and allItems set, only totals sitting at the field's own level
			// are dropped.
			if (e.allItems && e.itemIndexes.size() == 0)
			{
				for (int k = 0; k < list.size(); k++)
				{
					ValueFormat r = (i == 1) ? (ValueFormat) this.cellEdits.get((Integer) list.get(k)) : (ValueFormat) this.colRules.get((Integer) list.get(k));

					if (!(r.isTotal() && (this.sheet.getSourceCache().getField(e.getFieldIndex() & 0xFFFF).getLevel() == r.totalLevel)))
					{
						ListUtil.add(included, list.get(k));
					}
				}
			}
		}
		// When the entry does not cover all items, formats that are totals are dropped as well.
		if (!e.allItems)
		{
			for (int k = 0; k < included.size(); k++)
			{
				int v = ((Integer) included.get(k)).intValue();
				ValueFormat r = (i == 1) ? (ValueFormat) this.cellEdits.get(v) : (ValueFormat) this.colRules.get(v);
				if (r.isTotal())
				{
					included.remove(k);
				}
			}
		}

		// For selection types above 2, formats are also dropped by the 32767 marker in their path.
		// At level 0 a format is dropped when its first entry is the marker. At deeper levels it
		// is dropped when any entry before the level is not the marker.
		if (!((e.getFieldIndex() & 0xFFFF) == 65534) && ((e.getSelectionType() & 0xFFFF) > 2))
		{
			level = this.sheet.getSourceCache().getField(e.getFieldIndex() & 0xFFFF).getLevel();
			for (int k = 0; k < list.size(); k++)
			{
				int v = ((Integer) list.get(k)).intValue();
				ValueFormat r = (i == 1) ? (ValueFormat) this.cellEdits.get(v) : (ValueFormat) this.colRules.get(v);
				int[] jj = r.path;
				if (level == 0)
				{
					if (jj[0] == 32767)
					{
						ListUtil.add(included, Integer.valueOf(v));
					}
				}
				else
				{
					for (int l = 0; l < level; l++)
					{
						if (jj[l] != 32767)
						{
							ListUtil.add(included, Integer.valueOf(v));
						}
					}
				}
			}
		}
		// Removes by value, through the Object overload, because the list holds Integer indexes
		// rather than positions. An index added to included twice does no harm, since the second
		// remove finds nothing.
		for (int k = 0; k < included.size(); k++)
		{
			list.remove(included.get(k));
		}
	}

	private void applyFormats(ItemCursor entry)
	{
		// The style sheet is refreshed before any cell style is copied.
		this.formatter.getStyleSheet().refresh();

		TableStyleElement s2 = entry.getCurrent();
		int xxx = entry.state & 0xFF;
		ArrayList refs = mergeCellRanges(entry.tracker);
		for (int k = 0; k < refs.size(); k++)
		{
			int l = ((int[]) refs.get(k))[0];
			int m = ((int[]) refs.get(k))[1];
			// Ranges with a negative row or column are skipped.
			if ((l >= 0) && (m >= 0))
			{
				Cell2 c = this.context.getCellOrNull(l, m, false);
				// State 1 copies the entry's style onto the cell. State 0 resets the cell to a
				// fresh style, and any other state leaves the cell unchanged.
				if (xxx == 1)
				{
					TableStyleElement s = c.getStyle();
					if (s2 != null)
					{
						copyCellStyle(s, s2);
					}
					// In outline layout, header cells and row label cells get fixed alignments,
					// and some also wrap text.
					if (this.sheet.isOutline())
					{
						if (c.getRow() < this.sheet.firstRow)
						{
							s.setHorizontalAlignment(1);
							if (c.getColumn() >= this.sheet.lastDataColumn)
							{
								if (c.getRow() > this.sheet.rowCount)
								{
									s.setVerticalAlignment(1);
									s.setWrapText(true);
								}
							}
						}
						else
						{
							if (c.getColumn() < this.sheet.lastDataColumn)
							{
								s.setHorizontalAlignment(1);
								s.setVerticalAlignment(1);
								s.setWrapText(true);
							}
						}
					}
					c.setStyle(s, true);
				}
				else
				{
					if (xxx == 0)
					{
						c.assignStyle(new TableStyleElement(this.formatter));
					}
				}
			}
		}
	}

	private void applyFieldStyle(Attributes field, TableStyleElement style)
	{
		ArrayList fieldList = this.sheet.dataSource.fields;
		// Source indexes outside the field list are ignored.
		if ((field.getSourceIndex() < fieldList.size()) && (field.getSourceIndex() >= 0))
		{
			ColumnInfo ff = (ColumnInfo) fieldList.get(field.getSourceIndex());
			if (ff.isDate())
			{
				// A date field without time only gets format index 14 when the style has neither a
				// format index nor a format code, so an explicit format is never replaced.
				if ((!ff.hasTime()) && (style.getFormatIndex() == 0))
				{
					if (StringUtils.isEmpty(style.getFormatCode()))
					{
						style.setFormatIndex(14);
					}
				}
			}
		}
	}

	private void fillColumnSubtitles(TableStyleElement style)
	{
		int v;
		if (this.colLevel > 1)
		{
			int t = v = this.sheet.lastDataColumn - this.sheet.lastColumn;
			while (v < this.columnCount)
			{
				// Labels are keyed from offset t, so column v reads key v - t. For example, with t
				// = 2, column 2 reads key 0.
				String ground = (String) this.columnLabels.get(v - t);
				if (ground != null)
				{
					if (ground.startsWith("columnsubtitle"))
					{
						// 14 is the length of "columnsubtitle". For example, "columnsubtitle1+2"
						// yields the indexes [1, 2].
						String intervals = ground.substring(14);
						int[] indexes = parseIndexes(StringUtils.split(intervals, '+'));
						// Only subtitles whose first index is 1 are styled, from row 1 down to the
						// end row.
						if (indexes[0] == 1)
						{
							applyToColumnRange(style, 1, v, true);
						}
					}
                }
				v++;
            }
        }
    }

    private void applyToColumnRange(TableStyleElement style, int k, int j, boolean overwrite)
    {
        int endRow = this.rowCount - 1;
        int xxx;
        TableStyleElement g;
        BorderFlags h1;
        // Without overwrite, a cached table stops short of the bottom rows. In layout mode 1 with
        // more than one row field it stops extent rows early, otherwise one row early.
        if ((!overwrite) && (this.sheet.isCachedFlag()))
        {
            if (this.layoutMode == 1)
            {
                if (this.leftCount > 1)
                {
                    endRow = this.rowCount - 1 - this.extent;
                }
            } else
            {
				endRow = this.rowCount - 1 - 1;
            }
        }
        for (xxx = k; xxx <= endRow; xxx++)
        {
            h1 = new BorderFlags();
            h1.left = true;
            g = cellAt(this.sheet.rowLabels[xxx][j]);
            // cellIds carries per-cell merge state, so successive styles applied to the same cell
            // build on each other.
            this.cellIds[xxx][j] = ConditionalStyles.mergeOverrides(g, style, h1, DEFAULT_AGGREGATE_CODE, this.cellIds[xxx][j]);
			// The sheet's rowLabels grid holds registered style indexes, not text. Each cell is
			// fetched through cellAt, merged, and its registered index written back.
			this.sheet.rowLabels[xxx][j] = this.sheet.styles.register(g);
        }
    }

    private void applyRowSubtotals(TableStyleElement style, int i1, TableStyleElement style5, int m2, TableStyleElement style6, int p2)
    {
        int k, jj;
        TableStyleElement g;
        int startRow;
        BorderFlags h1;
        int xxx;
        if (this.leftCount > 1)
        {
            int t = k = this.sheet.firstRow - this.sheet.rowCount;
            while (k < this.rowCount)
            {
                String ground = (String) this.rowLabels.get(k - t);
                if (ground != null)
                {
                    if (ground.startsWith("rowsubtotal"))
                    {
                        // 11 is the length of "rowsubtotal", leaving the subtotal level N.
                        String intervals = ground.substring(11);
                        xxx = NumberParser2.parseInt(intervals);
                        TableStyleElement[] styles = new TableStyleElement[]{style, style5, style6};
                        int[] index = new int[]{i1, m2, p2};
                        // result[0] is the style for level N, or null to skip the row. result[1]
                        // is the code handed to mergeOverrides.
                        Object[] result = pickTotalWithIndex(xxx, styles, index);
                        TableStyleElement style1 = (TableStyleElement) result[0];
                        int that = ((Integer) result[1]).intValue();
                        if (style1 != null)
                        {
                            // The subtotal band starts at the first visible column after the N - 1
                            // outer row fields and ends at the last column.
                            startRow = countVisibleColumns(xxx - 1);
                            for (jj = startRow; jj < this.columnCount; jj++)
                            {
                                h1 = new BorderFlags();
                                setSpanFlags(h1, jj, startRow, this.columnCount - 1);
                                h1.top = true;
                                h1.bottom = true;
                                g = cellAt(this.sheet.rowLabels[k][jj]);
                                this.cellIds[k][jj] = ConditionalStyles.mergeOverrides(g, style1, h1, that, this.cellIds[k][jj]);
                                this.sheet.rowLabels[k][jj] = this.sheet.styles.register(g);
                            }
                        }
                    }
                }
                k++;
            }
        }
    }

    /**
     * Copies only the properties the source marks as set, and marks them on the target where the
     * code does so, leaving every other property of the target as it was.
     */
    private void copyCellStyle(TableStyleElement target, TableStyleElement source)
    {
		if (source.hasProperty(11))
		{
			if (source.hasProperty(13))
			{
				target.getFont().setName(source.getFont().getName(), true,
						source.getFont().getCharset());
			}
			if (source.hasProperty(12))
			{

				target.getFont().setSize(source.getFont().getSize());
			}
			if (source.hasProperty(16))
			{
				target.getFont().copyColor(source.getFont());
				target.markProperty(16);
			}
			if (source.hasProperty(18))
			{
				target.getFont().setUnderline(source.getFont().getUnderline());
			}
			if (source.hasProperty(17))
			{
				target.getFont().setItalic(source.getFont().isItalic());
			}
			if (source.hasProperty(19))
			{
				target.getFont().setStrikeout(source.getFont().isStrikeout());
			}
			if (source.hasProperty(23))
			{
				target.getFont().setScript(source.getFont().getScript());
			}
			if (source.hasProperty(20))
			{
				target.getFont().setBold(source.getFont().isBold());
			}
		}

		if (source.hasProperty(1))
		{
			if (source.hasProperty(2))
			{
				// Borders with line style 0 are not copied, so an empty source border never erases
				// one already on the target.
				if (source.getBorders().getBorder(1).getLineStyle() != 0)
				{
					target.getBorders().getBorder(1).setFrom(source.getBorders().getBorder(1));
					target.markProperty(2);
				}
			}
			if (source.hasProperty(3))
			{
				if (source.getBorders().getBorder(2).getLineStyle() != 0)
				{
					target.getBorders().getBorder(2).setFrom(source.getBorders().getBorder(2));
					target.markProperty(3);
				}
			}
			if (source.hasProperty(4))
			{
				if (source.getBorders().getBorder(4).getLineStyle() != 0)
				{
					target.getBorders().getBorder(4).setFrom(source.getBorders().getBorder(4));
					target.markProperty(4);
				}
			}
			if (source.hasProperty(5))
			{
				if (source.getBorders().getBorder(8).getLineStyle() != 0)
				{
					target.getBorders().getBorder(8).setFrom(source.getBorders().getBorder(8));
					target.markProperty(5);
				}
			}
			if (source.hasProperty(10))
			{
				if (source.getBorders().getBorder(32).getLineStyle() != 0)
				{
					target.getBorders().getBorder(32).setFrom(source.getBorders().getBorder(32));
					target.markProperty(10);
				}
			}
			if (source.hasProperty(9))
			{
				if (source.getBorders().getBorder(16).getLineStyle() != 0)
				{
					target.getBorders().getBorder(16).setFrom(source.getBorders().getBorder(16));
					target.markProperty(9);
				}
			}
		}

		if (source.hasProperty(32))
		{
			if (target.isGradient())
			{
				target.setGradient(false);
			}
			if (source.hasProperty(33))
			{
				target.setFillPattern(source.getFillPattern());
			}
			if (source.hasProperty(34))
			{
				target.foreColor.copyFrom(source.foreColor);
				target.markProperty(34);
				// A fore color copied onto a target with no fill pattern gets pattern 1, unless
				// the source also carries a back color, which the next block handles.
				if (target.getFillPattern() == 0)
				{
					if (!source.hasProperty(35))
					{
						target.setFillPattern(1);
					}
				}
			}
			if (source.hasProperty(35))
			{
				if ((target.getFillPattern() != 0) && (target.getFillPattern() != 1))
				{
					target.backColor.copyFrom(source.backColor);
					target.markProperty(35);
				}
				else
				{
					target.setGradient(false);
					target.setFillPattern(1);
					target.foreColor.copyFrom(source.backColor); // set foreground here
					target.markProperty(34);
				}
			}
		}

		// Runs after the fill block, so a source gradient always wins over the pattern and colors
		// set above.
		if (source.isGradient())
		{
			target.setGradient(true);
			target.setGradientType(source.getGradientType());
			target.setGradientVariant(source.getGradientVariant());
			target.setGradientForeColor(source.getGradientForeColor());
			target.markProperty(34);
			target.setGradientBackColor(source.getGradientBackColor());
			target.markProperty(35);
		}

		if (source.hasProperty(25))
		{
			target.setHorizontalAlignment(source.getHorizontalAlignment());
		}

		if (source.hasProperty(26))
		{
			target.setVerticalAlignment(source.getVerticalAlignment());
		}

		if (source.hasProperty(28))
		{
			target.setRotation(source.getRotation());
		}

		if (source.hasProperty(27))
		{
			target.setIndent(source.getIndent());
		}
		if (source.hasProperty(48))
		{
			// Relative indent is clamped at zero. For example, indent 1 with a change of -3 gives
			// 0.
			int cta = target.getIndent() + source.getIndentChange();
			target.setIndent(cta >= 0 ? cta : 0);
		}
		if (source.hasProperty(24))
		{
			target.setFormatCode(source.getFormatCode());
			target.setFormatIndex(source.getFormatIndex());
		}
		if (source.hasProperty(29))
		{
			target.setWrapText(source.isWrapText());
		}

		if (source.hasProperty(30))
		{
			target.setLocked(source.isLocked());
		}
    }

    private void applyColumnSubtotals(TableStyleElement style, TableStyleElement style5, TableStyleElement style6)
    {
        int k;
        TableStyleElement g;
        BorderFlags h1;
        int targetColumn, i;
        if (this.colLevel > 1)
        {
			int t = k = this.sheet.lastDataColumn - this.sheet.lastColumn;
            while (k < this.columnCount)
            {
				String ground = (String) this.columnLabels.get(k - t);
				if (ground != null)
				{
					if (ground.startsWith("columnsubtotal"))
					{
						// 14 is the length of "columnsubtotal", leaving the subtotal level N.
						String intervals = ground.substring(14);
						int xxx = NumberParser2.parseInt(intervals);
						TableStyleElement[] styles = new TableStyleElement[]{style, style5, style6};
						Object[] result = pickTotal(xxx, styles);
						TableStyleElement style1 = (TableStyleElement) result[0];
						int that = ((Integer) result[1]).intValue();
						if (style1 != null)
						{
							targetColumn = xxx;
							// The column band starts at row N and runs to the last row, with left
							// and right borders.
							for (i = targetColumn; i < this.rowCount; i++)
							{
								h1 = new BorderFlags();
								setFlags(h1, i, targetColumn, this.rowCount - 1);
								h1.left = true;
								h1.right = true;
								g = cellAt(this.sheet.rowLabels[i][k]);
								this.cellIds[i][k] = ConditionalStyles.mergeOverrides(g, style1, h1, that,
										this.cellIds[i][k]);
								this.sheet.rowLabels[i][k] = this.sheet.styles.register(g);
							}
						}
                    }
                }
                k++;
            }
         }

    }

    private void applySubtotalGrid(TableStyleElement style, TableStyleElement g4, TableStyleElement g5, TableStyleElement style2, TableStyleElement g6, TableStyleElement g7, TableStyleElement style3, TableStyleElement g8, TableStyleElement g9, TableStyleElement style7, TableStyleElement style1)
    {
        // Nothing is styled unless the pivot table is auto-fit.
        if (!this.sheet.isAutoFit())
        {
            return;
        }
        TableStyleElement g;
        BorderFlags h1;
        int m, xxx, t;
        if (this.leftCount > 1)
        {
            t = this.sheet.firstRow - this.sheet.rowCount;
            int endRow = this.rowCount - 1;
            if (this.sheet.isCachedFlag())
            {
                if (this.layoutMode == 1)
                {
                    if (this.leftCount > 1)
                    {
                        endRow = this.rowCount - 1 - this.extent;
                    }
                } else
                {
					endRow = this.rowCount - 1 - 1;
                }
            }
            int targetRow = t;
            int targetColumn = 0;
            int column;
            // Each row field except the last gets a vertical band in its own label column. The
            // band is broken into blocks at qualifying subtotal rows and blank rows, so the top
            // and bottom border flags fall on block edges.
            for (column = 0; column < this.leftCount - 1; column++)
            {
                Attributes field = this.sheet.getRowFields().getItem(column);
                if (!field.isOutlineLayout())
                {
                    Object[] result = pickColumnTotal(column, new TableStyleElement[]{style, style2, style3});
                    TableStyleElement style4;
                    int that;
                    if (result != null)
                    {
                        style4 = (TableStyleElement) result[0];
                        that = ((Integer) result[1]).intValue();
                    }
                    else
                    {
                        style4 = null;
						that = 0;
                    }
                    if (style4 == null)
                    {
                        continue;
                    }
                    int ok;
                    m = targetRow;
					int end = endRow;
                    // first row of the next block, or -1 while inside the current one
                    int next = -1;
                    boolean found = false;
                    for (ok = targetRow; ok <= endRow; ok++)
                    {
                        if (found)
                        {
                            found = false;
                            continue;
                        }
                        if (next != -1)
                        {
                            m = next;
							end = endRow;
                            next = -1;
                        }
                        String ground = (String) this.rowLabels.get(ok - t);
                        if (ground != null)
                        {
                            if (ground.startsWith("rowsubtotal"))
                            {
                                // Only subtotals at this field's depth or shallower (N <= column +
                                // 1) split the band. Deeper subtotals lie inside it.
                                if (NumberParser2.parseInt(ground.substring(11)) <= column + 1)
                                {
                                    next = ok + 1; //skip the row of the subtotal
                                    continue;
                                }
                            } else
                                if (ground.startsWith("blank"))
                                {
                                    next = ok + 1;
                                    continue;
                                }
                        }
						//look ahead 1 row
						if (ok < endRow)
						{
							String groundNext = (String) this.rowLabels.get(ok + 1 - t);
							if (groundNext != null)
                           	{
	                            if (groundNext.startsWith("rowsubtotal"))
	                            {
	                                if (NumberParser2.parseInt(groundNext.substring(11)) <= column + 1)
	                                {
	                                    next = ok + 2;
	                                    end = ok;
	                                    found = true; //skip the row of the subtotal
	                                }
	                            } else
	                                if (groundNext.startsWith("blank"))
	                                {
	                                    next = ok + 2;
	                                    end = ok;
	                                    found = true; //skip the row of the blank
	                                }
                           	}
						}
                        h1 = new BorderFlags();
                        setFlags(h1, ok, m, end);
                        h1.left = true;
                        h1.right = true;
                        g = cellAt(this.sheet.rowLabels[ok][targetColumn]);
                        this.cellIds[ok][targetColumn] = ConditionalStyles.mergeOverrides(g, style4, h1, that, this.cellIds[ok][targetColumn]);
                        this.sheet.rowLabels[ok][targetColumn] = this.sheet.styles.register(g);
                    }
                }
                else
                {
                    // Outline fields shift the band's start down a row. Compact ones also share
                    // the next field's column, so targetColumn is not advanced.
                    targetRow++;
	                if (field.isCompactLayout())
	                {
		                continue;
	                }
				}
                targetColumn++;
            }
            for (column = t; column <= endRow; column++)
            {
                String ground = (String) this.rowLabels.get(column - t);
                if (ground != null)
                {
                    if (ground.startsWith("rowsubtitle"))
                    {
                        String intervals = ground.substring(11);
						int xxx2[] = parseIndexes(StringUtils.split(intervals, '+'));
                        for (xxx = 0; xxx < xxx2.length; xxx++)
                        {
                            int targetColumn2 = countVisibleColumns(xxx2[xxx] - 1);
                            // A subtitle at the innermost row level styles its own label cell and
                            // the last column with code 27.
                            if (xxx2[xxx] == this.leftCount)
                            {
                                if (style7 != null)
                                {
                                    h1 = new BorderFlags();
                                    h1.top = true;
                                    h1.bottom = true;
                                    h1.left = true;
                                    h1.right = true;
                                    g = cellAt(this.sheet.rowLabels[column][targetColumn2]);
                                    this.cellIds[column][targetColumn2] = ConditionalStyles.mergeOverrides(g, style7, h1, 27, this.cellIds[column][targetColumn2]);
					                this.sheet.rowLabels[column][targetColumn2] = this.sheet.styles.register(g);
                                }
                                if (style1 != null)
                                {
                                    h1 = new BorderFlags();
                                    h1.top = true;
                                    h1.bottom = true;
                                    h1.left = true;
                                    h1.right = true;
                                    g = cellAt(this.sheet.rowLabels[column][this.columnCount - 1]);
                                    this.cellIds[column][this.columnCount - 1] = ConditionalStyles.mergeOverrides(g, style1, h1, 27, this.cellIds[column][this.columnCount - 1]);
					                this.sheet.rowLabels[column][this.columnCount - 1] = this.sheet.styles.register(g);
                                }
                            }
                            else if (this.sheet.getRowFields().getItem(xxx2[xxx] - 1).isOutlineLayout())
                            {
	                            if (xxx != (xxx2.length - 1))
	                            {
                    				Object[] result1 = pickColumnTotal(xxx2[xxx] - 1, new TableStyleElement[]{style, style2, style3});
		                            TableStyleElement style4;
		                            int that;
		                            if (result1 != null)
		                            {
		                                style4 = (TableStyleElement) result1[0];
		                                that = ((Integer) result1[1]).intValue();
		                            }
		                            else
		                            {
		                                that = 0;
		                                style4 = null;
		                            }
			                        if (style4 != null)
			                        {
			                            h1 = new BorderFlags();
			                            h1.top = true;
			                            h1.bottom = true;
			                            h1.left = true;
			                            h1.right = true;
			                            g = cellAt(this.sheet.rowLabels[column][targetColumn2]);
			                            this.cellIds[column][targetColumn2] = ConditionalStyles.mergeOverrides(g, style4, h1, that, this.cellIds[column][targetColumn2]);
						                this.sheet.rowLabels[column][targetColumn2] = this.sheet.styles.register(g);
			                        }
	                            }
	                            else
	                            {
		                            Object[] result1 = pickColumnTotal(xxx2[xxx] - 1, new TableStyleElement[]{g4, g6, g8});
		                            TableStyleElement style4;
		                            int that;
		                            if (result1 != null)
		                            {
		                                style4 = (TableStyleElement) result1[0];
		                                that = ((Integer) result1[1]).intValue();
		                            }
		                            else
		                            {
		                                style4 = null;
		                                that = 0;
		                            }
		                            if (style4 != null)
		                            {
		                                int indent = this.columnCount - 1;
		                                // The band normally runs to the last column, but stops at
		                                // lastDataColumn - 1 - lastColumn when no visible rows
		                                // follow from this field.
		                                if (this.hasNoVisibleRowsFrom(xxx2[xxx] - 1))
		                                {
		                                    indent = this.sheet.lastDataColumn - 1 - this.sheet.lastColumn;
		                                }
		                                for (int col = targetColumn2; col <= indent; col++)
		                                {
		                                    h1 = new BorderFlags();
		                                    setSpanFlags(h1, col, targetColumn2, indent);
		                                    h1.top = true;
		                                    h1.bottom = true;
		                                    g = cellAt(this.sheet.rowLabels[column][col]);
		                                    this.cellIds[column][col] = ConditionalStyles.mergeOverrides(g, style4, h1, that, this.cellIds[column][col]);
							                this.sheet.rowLabels[column][col] = this.sheet.styles.register(g);
						                }
		                                // Cleared so that a null result2 does not reapply the band
		                                // style to the single cell below.
		                                style4 = null;
		                            }
		                            Object[] result2 = pickColumnTotal(xxx2[xxx] - 1, new TableStyleElement[]{style, style2, style3});
		                            if (result2 != null)
		                            {
		                                style4 = (TableStyleElement) result2[0];
		                                that = ((Integer) result2[1]).intValue();
		                            }
		                            if (style4 != null)
		                            {
		                                h1 = new BorderFlags();
		                                h1.top = true;
		                                h1.bottom = true;
		                                h1.left = true;
		                                h1.right = true;
		                                g = cellAt(this.sheet.rowLabels[column][targetColumn2]);
		                                this.cellIds[column][targetColumn2] = ConditionalStyles.mergeOverrides(g, style4, h1, that, this.cellIds[column][targetColumn2]);
		                                this.sheet.rowLabels[column][targetColumn2] = this.sheet.styles.register(g);
		                                // With caption type 6, the subtitle cell's style is spread
		                                // across the rest of the row. Each cell keeps its own
		                                // alignment, the copied style is registered once, and its
		                                // index is reused for every later column.
		                                if ((!this.sheet.isDirtyFlag) && (this.sheet.captionText.getType() == 6))
		                                {
		                                    //fill the rest of the row with the subtitle cell's style
		                                    int nextRow = column + 1 - t;
		                                    if (nextRow < this.rowLabels.size())
		                                    {
		                                        if (((String) this.rowLabels.get(nextRow)).indexOf("rowsubtitle") == -1)
		                                        {
		                                            int indexRefBase = 0;
		                                            for (int indent = targetColumn2 + 1; indent < this.columnCount; indent++)
		                                            {
		                                                if (indexRefBase == 0)
		                                                {
		                                                    TableStyleElement style12 = cellAt(this.sheet.rowLabels[column][indent]);
		                                                    int h = style12.getHorizontalAlignment();
		                                                    int yy = style12.getVerticalAlignment();
		                                                    style12.copyStyle(this.sheet.styles.get(this.sheet.rowLabels[column][targetColumn2]));
		                                                    style12.setHorizontalAlignment(h);
		                                                    style12.setVerticalAlignment(yy);
		                                                    indexRefBase = this.sheet.styles.register(style12);
		                                                }
		                                                this.sheet.rowLabels[column][indent] = indexRefBase;
		                                            }
		                                        }
		                                    }
		                                }
		                            }
		                            Object[] result3 = pickColumnTotal(xxx2[xxx] - 1, new TableStyleElement[]{g5, g7, g9});
		                            TableStyleElement style8;
		                            if (result3 != null)
		                            {
		                                style8 = (TableStyleElement) result3[0];
		                                that = ((Integer) result3[1]).intValue();
		                            }
		                            else style8 = null;
		                            if (style8 != null)
		                            {
		                                h1 = new BorderFlags();
		                                h1.top = true;
		                                h1.bottom = true;
		                                h1.left = true;
		                                h1.right = true;
		                                g = cellAt(this.sheet.rowLabels[column][this.columnCount - 1]);
		                                this.cellIds[column][this.columnCount - 1] = ConditionalStyles.mergeOverrides(g, style8, h1, that, this.cellIds[column][this.columnCount - 1]);
					                    this.sheet.rowLabels[column][this.columnCount - 1] = this.sheet.styles.register(g);

	                                    // With caption type 7, the last column's style index is
	                                    // copied leftwards, starting at lastDataColumn -
	                                    // targetColumn2.
	                                    if ((!this.sheet.isDirtyFlag) && (this.sheet.captionText.getType() == 7))
			                            {
			                                for (m = this.sheet.lastDataColumn - targetColumn2; m < this.columnCount - 1; m++)
			                                {
			                                    this.sheet.rowLabels[column][m] = this.sheet.rowLabels[column][this.columnCount - 1];
			                                }
			                    		}
			                        }
	                            }
                            }
                        }
                    }
                }
            }
        }
    }

    private void applyColumnGrandTotals(TableStyleElement style, boolean extern)
    {
	    int k3, n, t;
        TableStyleElement g;
        BorderFlags h1;
        // Header rows 1 to k3 are styled. For example, firstRow 5 and rowCount 1 give rows 1 to 3.
        k3 = this.sheet.firstRow - 1 - this.sheet.rowCount;
        n = t = this.sheet.lastDataColumn - this.sheet.lastColumn;
        while (n < this.columnCount)
        {
			String ground = (String) this.columnLabels.get(n - t);
			if (ground != null)
			{
	            // extern selects column subtotals instead of grand total columns.
	            String val = !extern ? "grandtotalcolumn" : "columnsubtotal";
	            if (ground.startsWith(val))
	            {
	                for (int i = 1; i <= k3; i++)
	                {
	                    h1 = new BorderFlags();
	                    setFlags(h1, i, 1, k3);
	                    h1.left = true;
	                    h1.right = true;
	                    g = cellAt(this.sheet.rowLabels[i][n]);
	                    this.cellIds[i][n] = ConditionalStyles.mergeOverrides(g, style, h1, DEFAULT_AGGREGATE_CODE, this.cellIds[i][n]);
		                this.sheet.rowLabels[i][n] = this.sheet.styles.register(g);
	                }
	            }
            }
            n++;

        }
    }
}
