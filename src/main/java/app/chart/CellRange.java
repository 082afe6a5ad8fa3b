/*
 * Models a rectangular block of cells on a worksheet as one inclusive bounds object, from which
 * row, column and cell counts are derived. Cell access, styling and address output all read those
 * bounds, and getCell and createCell turn range-relative coordinates into sheet coordinates by
 * adding the first row and column. Styling walks every row and column of the bounds. shiftArea and
 * unshiftArea move the same bounds object in place.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import java.util.HashMap;

public class CellRange
{
    private String rangeName;

    //Creates.
    CellRange(int firstRow, int firstColumn, int rowCount, int columnCount,
        Worksheet worksheet)
    {
        // A zero count is rejected because the inclusive last index would fall before the first.
        // For example, firstRow 2 with rowCount 3 gives lastRow 4.
        if (rowCount == 0 || columnCount == 0)
            throw new FormulaException(6, "Number of rows or columns cannot be zero.");

        workbook = worksheet;
        area.firstRow = firstRow;
        area.firstColumn = firstColumn;
        area.lastRow = firstRow + rowCount - 1;
        // the last column is kept within 16 bits
        area.lastColumn = 0xffff & (firstColumn + columnCount - 1);
    }

    /**
     * Keeps the given bounds object itself rather than a copy.
     */
    CellRange(RangeBounds2 thisArea, Worksheet worksheet)
    {
        workbook = worksheet;
        this.area = thisArea;
    }


    /// <summary>
    /// Returns a string that represents the current object.
    /// </summary>
    /// <returns>A string that represents the current object.</returns>
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Aspose.Cells.Range [ ");
        if (rangeName != null)
            builder.append(rangeName).append(" : ");

        // Output has the shape "[ name : sheet!address ]", and the name part appears only after
        // setRangeName was given a non-null value.
        return BuilderStrings.build(builder.append(workbook.getWorkbook().getName()).append("!").append(getAddress()).append(" ]"));
    }
        /// <summary>
        /// Gets the area's bounds.
        /// </summary>
        RangeBounds2 getArea(){return area;}
        String toAddress(int relatedRow, int relatedColumn, boolean forResult)
        {
            return getArea().toAddress(relatedRow, relatedColumn, forResult);
        }

    /**
     * Moves the bounds in place for columns inserted or removed (Worksheet's column delete calls
     * it; unshiftArea is the row counterpart) through RangeShifter, which reports its result
     * through a one-element array.
     */
    void shiftArea(int rowOffset, int colOffset)
        {
            boolean[] o = new boolean[] { false };
            RangeBounds2 refArea = area;
            RangeShifter.shiftColumns(refArea, rowOffset, colOffset, o);
            area = refArea;

            boolean ret = o[0];
        }

        void unshiftArea(int rowOffset, int colOffset)
        {
            boolean[] o = new boolean[] { false };
            RangeBounds2 refArea = area;
            RangeShifter.shiftRows(refArea, rowOffset, colOffset, o);
            area = refArea;

            boolean ret = o[0];
        }
     
    void setRangeName(String value)
    {
        rangeName = value;
    }

    boolean containsColumn(int index){return getArea().containsColumn(index);}

    boolean containsRow(int index){return getArea().containsRow(index);}

    String getSheetName(){return workbook.getWorkbook().getName();}
    public Cell2 getCell(int row, int column)
        {
            // Coordinates are relative to the range. In a 3x2 range, row 2 and column 1 are valid,
            // and row 3 throws.
            if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount())
                throw new FormulaException(6, "Row or column is out of the range.");

            // Unlike createCell, this goes through getCellOrNull.
            return workbook.getCellOrNull(getFirstRow() + row, getFirstColumn() + column, false);
        }


    /**
     * A 3-row by 2-column range gives 6, counting empty positions too.
     */
    public int getCellCount(){return getRowCount() * getColumnCount();}

    public Cell2 createCell(int row, int column){
        if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount())
            throw new FormulaException(6, "Row or column is out of the range.");

        return workbook.getCell(getFirstRow() + row, getFirstColumn() + column);
    }

    public void setStyle(TableStyleElement st)
    {
        int idy = -1;
        // A null style becomes index -1, which is then written to every cell.
        if (st != null)
        idy = workbook.getSettings().indexOfStyle(st);

        applyStyleIndex(idy);
    }


    public void applyStyle(TableStyleElement light, FlagHolder flag)
    {
        // The owner is set before any index lookup so the element resolves against this sheet's
        // settings.
        if (light.getOwner() == null)
            light.setOwner(workbook.getSettings());

        RangeBounds2 area = this.area;
        CellStore ot = workbook.getCellStore();
        LinesEvent r;
        Cell2 cell;
        workbook.resetCachedCount();
        // Full-cells mode gives every cell the same resolved index. Top-row cells also get the
        // element's border when flag 4 is set, except on sheet row 0.
        if (flag.isFullCells())
        {
            int idy = -1;
            if (light != null)
            idy = getSheetData().getSettings().indexOfStyle(light);

            for (int i = area.firstRow; i <= area.lastRow; i++){
                r = ot.getOrCreateRow(i, false, true, false);

           for (int j = area.firstColumn; j <= area.lastColumn; j++){
                    cell = r.peekCell(j);
                   if (i == area.firstRow && i != 0 && light.hasFlag(4))
                       cell.setBorder(light);
                   cell.setStyleIndex(idy);
               }
            }

            return;
        }

        // Maps a cell's old style index to the index produced after merging. Later cells with the
        // same old style reuse that result instead of merging again.
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>() ;
        TableStyleElement s;
        int si;

        for (int i = area.firstRow; i <= area.lastRow; i++){
            r = ot.getOrCreateRow(i, false, true, false);

       for (int j = area.firstColumn; j <= area.lastColumn; j++){
                cell = r.peekCell(j);

               // Cells on a requested edge always merge per cell, because their borders depend on
               // which side they lie on, so they never use or fill the cache.
               if (j == area.firstColumn && (flag.isOutline() || flag.isLeftEdge()) ||
                   j == area.lastColumn && (flag.isOutline() || flag.isRightEdge()) ||
                   i == area.firstRow && (flag.isOutline() || flag.isTopEdge()) ||
                   i == area.lastRow && (flag.isOutline() || flag.isBottomEdge()))
               {
                   s = cell.getBorder();
                   StyleMerger.merge(light, s, flag);
                   cell.setBorder(s);
               }
               else
               {
                   si = cell.getStyleIndex();
                   if (map.get(si) != null)
                       cell.setStyleIndex(map.get(si));
                   else
                   {
                       s = cell.getBorder();
                       StyleMerger.merge(light, s, flag);
                       cell.applyBorder(s);
                       // The index is read after applyBorder, so it is the style the merged border
                       // produced.
                       map.put(si, cell.getCurrentStyleIndex());
                   }
               }
           }
        }

    }


    public int getColumnCount()
    {
        // Bounds are inclusive, so firstColumn 2 and lastColumn 4 give 3 columns.
        return this.area.lastColumn - this.area.firstColumn + 1;
    }

    public int getFirstColumn(){return this.area.firstColumn;}

    public int getFirstRow()
    {
        return this.area.firstRow;
    }
    String getAddress()
    {
        return CellRefParser.formatArea(getArea().firstRow, getArea().firstColumn,
            getArea().lastRow, getArea().lastColumn);
    }

 
    /**
     * Builds an absolute reference such as ='My Sheet'!$<col>$1:$<col>$3, quoting the sheet name
     * when NameUtil asks for it. Rows are stored zero-based, so 1 is added when writing them.
     */
    public String toFormula(){
        String name;

        StringBuilder builder = new StringBuilder();

        builder.append("=");

        name = workbook.getWorkbook().getName();
        if (NameUtil.needsQuotes(name))
        {
            builder.append("'" + name + "'");
        }
        else
            builder.append(name);

        builder.append("!");

        builder.append("$");
        CellRefParser.appendColumn(builder, getArea().firstColumn);
        builder.append("$").append(getArea().firstRow + 1);

        // A single cell prints only its own reference, with no ":" part.
        if (getArea().firstRow != getArea().lastRow || getArea().firstColumn != getArea().lastColumn)
        {
            builder.append(":");

            builder.append("$");
            CellRefParser.appendColumn(builder, getArea().lastColumn);
            builder.append("$").append(getArea().lastRow + 1);
        }

        return BuilderStrings.build(builder);
    }

    public int getRowCount(){
        return (this.area.lastRow - this.area.firstRow) + 1;
    }

    public Sheet getSheetData()
    {
        return workbook.getWorkbook();
    }



    /**
     * Sets one index on every cell position in the bounds, row by row, through getCellOrNull.
     */
    void applyStyleIndex(int styleIndex){
        RangeBounds2 area = this.area;
        for (int rowIndex = area.firstRow; rowIndex <= area.lastRow; rowIndex++){
            for (int column = area.firstColumn; column <= area.lastColumn; column++){
                workbook.getCellOrNull(rowIndex, column, false).setStyleIndex(styleIndex);
            }
        }

    }

    /**
     * Holds inclusive first and last row and column, which every count and loop here reads.
     */
    RangeBounds2 area = new RangeBounds2();

    Worksheet workbook;

}
