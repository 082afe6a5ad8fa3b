/*
 * Holds a chart's ordered series list and builds new series from formula text or cell ranges. Each
 * new series passes through configureSeries before it is appended, so the settings it gets depend
 * on the owner's function type and on how many series already exist. Text naming one column or row
 * gives one series, while a wider range is split by fillSeries into one series per column or per
 * row. sortedView and renumber both order series by DrawOrderKey, and renumber stores each series'
 * position in that order as its cached index.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.Collections;

public class SeriesCollection extends BaseTokenList<Series>
{

    /**
     * Reads items directly by list index, so an index out of range throws from the list.
     */
    @Override
    public Series get(int index) {
        return items.get(index);
    }

    private Workbook2 owner;

    SeriesCollection(Workbook2 chart) {
        owner = chart;
    }

    /**
     * Configuration runs before the append, so applyFunctionType sees the count without this
     * series.
     */
    private void addSeries(Series f)
    {
        configureSeries(f);
        ListUtil.add( items, f);
    }

    private void applyFunctionType(Series f)
    {
        switch (owner.getFunctionType()) {
            // For type 67, the first series gets cell 0 and index 3, and the second and third get
            // cell 1 with indexes 0 and 1. The fourth also gets black label colours, position 4
            // and index 2, while later ones only get the border flag and position 5.
            case 67:
                f.getOrCreateBorderSpec().setAutoFormat(false);
                f.getDataLabelSpec().setPosition(5);
                if (items.size() == 0) {
                    f.setValue(owner.cells.getItem(0));
                    f.setIndex(3);
                }
                else if (items.size() < 3) {
                    f.setValue(owner.cells.getItem(1));
                    f.setIndex(items.size() - 1);
                }
                else if (items.size() == 3) {
                    f.setValue(owner.cells.getItem(1));
                    f.getDataLabelSpec().setPosition(4);
                    f.getDataLabelSpec().setLineColor(Color.black());
                    f.getDataLabelSpec().setFillColor(Color.black());
                    f.setIndex(items.size() - 1);
                }
                break;
            case 65:
                f.getOrCreateBorderSpec().setAutoFormat(false);
                // Type 65 blackens only the third series' labels.
                if (items.size() == 2) {
                    f.getDataLabelSpec().setPosition(4);
                    f.getDataLabelSpec().setLineColor(Color.black());
                    f.getDataLabelSpec().setFillColor(Color.black());
                }
                break;
            case 66:
                f.getOrCreateBorderSpec().setAutoFormat(false);
                break;
            // For type 68, the first series gets cell 0 and index 4. The next four get cell 1, bar
            // shape 100 and indexes 0 to 3, and later series get nothing.
            case 68:
                if (items.size() == 0) {
                    f.setValue(owner.cells.getItem(0));
                    f.setIndex(4);
                }
                else if (items.size() < 5) {
                    f.getOrCreateBorderSpec().setAutoFormat(false);
                    f.getDataLabelSpec().setPosition(5);
                    f.setValue(owner.cells.getItem(1));
                    f.setBarShape((short)100);
                    f.setIndex(items.size() - 1);
                }
        }
    }

    private void configureSeries(Series f)
    {
        applyFunctionType(f);
        // Series of chart type 13 get their labels shown.
        if (f.getChartType() == 13) {
            f.setLabelsVisible(true);
        }
        else {
            f.getChartType();
        }
    }

    public boolean hasFirstCell()
    {
        return owner.cells.getItem(0).isValid();
    }

    /**
     * Returns the index the first new series takes, which is the count before parsing, and null
     * text returns -1 and adds nothing. Formula text (kind 2), or a reference list that is null or
     * has several entries, gives one series named by the text. A single reference that does not
     * resolve, or that spans one column when values run in rows (one row otherwise), gives one
     * series by reference. Any other range is split by fillSeries, and every other kind throws
     * FormulaException 6.
     */
    int addSeriesFromTextEx(String text, boolean valueInRow, boolean colHint)
    {
        if (text == null)
            return -1;

        text = text.trim();
        SeriesParser sr = new SeriesParser(owner, text, null);
        int index = getCount();

        switch (sr.getKind()) {
            case 2:
                Series f = new Series(getSheet(), this, getCount());
                f.setNameFormula(text);
                f.resetChartGroup(owner.getFunctionType());
                addSeries(f);
                break;
            case 1:
                CellRef2[] refs = sr.getRefs();
                if ((refs == null) || (refs.length > 1)) {
                    f = new Series(getSheet(), this, getCount());
                    f.setNameFormula(text);
                    f.resetChartGroup(owner.getFunctionType());
                    addSeries(f);
                }
                else {
                    CellRange sa = sr.resolve(refs[0]);

                    if ((sa == null) ||
                            ((valueInRow) && (sa.getColumnCount() == 1)) || ((!valueInRow) && (sa.getRowCount() == 1))) {
                        f = new Series(getSheet(), this, getCount());
                        f.setNameRef(sr);
                        f.resetChartGroup(owner.getFunctionType());

                        addSeries(f);
                    }
                    else {
                        RangeBounds2 da = sa.getArea();
                        fillSeries(valueInRow, sa.getSheetData(), da.firstRow, da.firstColumn, da.lastRow, da.lastColumn, false);
                    }
                }
                break;
            default:
                throw new FormulaException(6, "Invalid series values");
        }

        // The limit is checked after adding, so the throw leaves in place the series this call
        // added.
        if (getCount() >= 256) {
            throw new FormulaException(10, "The number of series could not exceed 256.");
        }

        return index;
    }

    public int addSeriesFromText(String text, boolean rowFirst) {
        return addSeriesFromTextEx(text, rowFirst, false);
    }

    /**
     * Returns DrawOrderKey wrappers rather than series, sorted by their natural order. The list is
     * new, so sorting leaves items unchanged.
     */
    ArrayList sortedView()
    {
        ArrayList list = new ArrayList();
        for(Series f : items)
            ListUtil.add(list, new DrawOrderKey(f));
        Collections.sort(list);
        return list;
    }

    /**
     * Splits the area into series, one per column when valueInRow and one per row otherwise. With
     * scanForContent false, which is what addSeriesFromTextEx passes, start and begin stay at the
     * first row and column, so no values text or categories are set. For example, columns 2 to 4
     * give three series, each named by its full column strip. With scanning on, the rows before
     * start and the columns before begin supply the values text and the shared categories.
     */
    private void fillSeries(boolean valueInRow, Sheet workbook, int firstRow, int firstColumn, int lastRow, int lastColumn, boolean scanForContent)
    {
        String sheetName = workbook.getName();
        // The sheet name is quoted when NameUtil asks for it, and the prefix "sheet!" goes before
        // every area.
        if (NameUtil.needsQuotes(sheetName)) {
            sheetName = '\'' + sheetName + '\'';
        }
        String prefix = sheetName + '!';
        String categories = "";
        int start = 0;
        int begin = 0;
        if ((workbook == null) || (!scanForContent)) {
            start = firstRow;
            begin = firstColumn;
        }
        else {
            Worksheet images = workbook.getWorksheet();
            CalcContext ctx = new CalcContext();
            boolean foundRow = false;
            boolean foundCol = false;
            ctx.setEvaluating(false);
            start = firstRow;
            // The row scan stops at the first row holding a cell that matchesCell accepts, and if
            // none matches, start stays at firstRow.
            for (int i = firstRow; i <= lastRow; i++)
            {
                for (int j = firstColumn; j <= lastColumn; j++) {
                    Cell2 cell = images.getOrCreateCell(i, j);
                    if (!matchesCell(cell, ctx))
                        continue;
                    start = i;
                    foundRow = true;
                    break;
                }

                if (foundRow) {
                    break;
                }
            }
            begin = firstColumn;
            // The column scan works the same way, giving the first column that holds a match, or
            // else firstColumn.
            for (int j = firstColumn; j <= lastColumn; j++)
            {
                for (int i = firstRow; i <= lastRow; i++) {
                    Cell2 cell = images.getOrCreateCell(i, j);
                    if (!matchesCell(cell, ctx)) {
                        continue;
                    }
                    begin = j;
                    foundCol = true;
                    break;
                }

                if (foundCol) {
                    break;
                }
            }
        }
        Series f;
        if (valueInRow) {
            if (start > firstRow)
                categories = prefix + CellRefParser.formatArea(start, firstColumn, lastRow, begin - 1);
            for (int j = begin; j <= lastColumn; j++)
            {
                f = new Series(getSheet(), this, getCount());
                f.setNameFormula(prefix + CellRefParser.formatArea(start, j, lastRow, j));
                if (start > firstRow) {
                    f.setValueText("=" + prefix + CellRefParser.formatArea(firstRow, j, start - 1, j));
                }
                if (!"".equals(categories)) {
                    f.setCategoryFormula(categories);
                }
                f.resetChartGroup(owner.getFunctionType());

                // Once the count reaches 65535, the remaining series are still built but not
                // added.
                if (getCount() < 65535)
                    addSeries(f);
            }
        }
        else
        {
            if (start > firstRow)
                categories = prefix + CellRefParser.formatArea(firstRow, begin, start - 1, lastColumn);
            for (int i = start; i <= lastRow; i++)
            {
                f = new Series(getSheet(), this, getCount());
                f.setNameFormula(prefix + CellRefParser.formatArea(i, begin, i, lastColumn));
                if (begin > firstColumn) {
                    f.setValueText("=" + prefix + CellRefParser.formatArea(i, firstColumn, i, begin - 1));
                }
                if (!"".equals(categories)) {
                    f.setCategoryFormula(categories);
                }
                f.resetChartGroup(owner.getFunctionType());

                if (getCount() < 65535)
                    addSeries(f);
            }
        }
    }

    /**
     * Counts the series whose chart group's secondary-axis flag equals flag, so true counts
     * secondary-axis series and false counts the rest.
     */
    int countMatching(boolean flag)
    {
        int count = 0;
        for(Series f : (Iterable<Series>) this)
            if (f.getChartGroup().isOnSecondaryAxis() == flag)
                count++;
        return count;
    }

    /**
     * Trims once and gives the same category formula to every series that is not stacked.
     */
    public void applyFormula(String formula)
    {
        formula = formula.trim();
        for(Series f : (Iterable<Series>) this)
            if (!f.isStacked())
                f.setCategoryFormula(formula);
    }

    /**
     * Every series in group book that has no data points yet gets them created and styled. All of
     * them share one ResourceIdMapper started at 0.
     */
    void applyStyle(ChartPart book, ElementWriter writer)
    {
        ResourceIdMapper ctx = new ResourceIdMapper(0);
        for(Series f : (Iterable<Series>) this)
            if ((f.getChartGroup() == book) && (f.getDataPoints() == null))
                f.getOrCreateDataPoints().applyStyle(writer, ctx);
    }

    Sheet getQuery() {
        return owner.getActiveSheet();
    }

    /**
     * Cells that need evaluation and have no value are evaluated first, so their type is current.
     * A null cell never matches, and otherwise only types 4 and 0 match.
     */
    private boolean matchesCell(Cell2 cell, CalcContext ctx) {
        if (cell == null) {
            return false;
        }

        if ((cell.needsEvaluation()) && (cell.getValue() == null)) {
            cell.evaluate(ctx);
        }

        if (cell.getType() == 4) {
            return true;
        }

        return cell.getType() == 0;
    }

    Workbook4 getSheet()
    {
        return owner.getWorkbook();
    }

    /**
     * Sorts the same DrawOrderKey wrappers as sortedView and writes each series' rank, from 0 to
     * n-1, into its cached index.
     */
    void renumber() {
        ArrayList list = new ArrayList();
        for (Series f: items) {
            DrawOrderKey key = new DrawOrderKey(f);
            ListUtil.add(list, key);
        }
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            ((DrawOrderKey) list.get(i)).getParent().setCachedIndex(i);
        }
    }

    public void add(Series s) {
        ListUtil.add(items, s);
    }

    /** Removes the series first to last (inclusive). */
    void removeRange(int first, int last) {
        // first == last + 1 removes nothing, while last + 1 above the size throws.
        items.subList(first, last + 1).clear();
    }

    ArrayList<Series> getItems() {
        return items;
    }

    @Override
    public void removeAt(int index) {
        // get runs first, so an index out of range throws before anything changes.
        Series f = items.get(index);
        items.remove(index);
    }

    void insertAt(int index, int id) {
        ListUtil.insertAt(items, index, id);
    }

    Workbook2 getParent()
    {
        return owner;
    }

    /** The next id to give a series' error bar or trend line (ids are unique in the chart). */
    int nextId;

    /** The holder of the chart's id counter (nextId). */
    SeriesCollection getCounters()
    {
        return this;
    }

    /** The chart that holds the series (same as getParent). */
    Workbook2 getBook()
    {
        return owner;
    }

    /** The book of the chart's sheet (same as getSheet). */
    Workbook4 getWorkbook()
    {
        return owner.getWorkbook();
    }

    /**
     * Each source series gets a new series in this collection, numbered by the current count.
     * copyFrom fills it using the id mapper p, and it is appended in source order.
     */
    void copyFrom(SeriesCollection other, ResourceIdMapper p)
    {
        for (int i = 0; i < other.items.size(); i++) {
            Series f = other.items.get(i);
            Series f2 = new Series(getSheet(), this, getCount());
            f2.copyFrom(f, p);
            ListUtil.add(items, f2);
        }
    }
}
