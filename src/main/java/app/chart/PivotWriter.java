package app.chart;

import java.util.ArrayList;

/**
 * Writes a built pivot layout into the sheet's cells: the page fields above the table, the axis
 * captions, the row and column item labels of each axis line, the data values where a row line
 * meets a column line, and the totals (grand total and subtotal lines carry their caption).
 * Plainest form of the writer (the slice holds only its calls): numbers go in as numbers, other
 * values as text; styling keeps the cells' own formats.
 */
class PivotWriter {
    private final PivotLayout layout;
    private final PivotTable table;
    private final Worksheet sheet;

    PivotWriter(PivotLayout layout) {
        this.layout = layout;
        this.table = layout.pivotRef;
        this.sheet = layout.rangeRef;
    }

    /** Each page field on its own row above the table: its name, then the chosen item or "(All)". */
    void writePageFields() {
        ItemList8 pages = table.getPageFields();
        int count = pages.size();
        for (int i = 0; i < count; i++) {
            Attributes field = pages.getItem(i);
            int row = table.firstRow - count - 1 + i;
            if (row < 0) {
                continue;
            }
            setText(row, table.firstColumn, field.getName());
            int selected = field.getSelectedItem();
            ItemList17 items = field.getItems();
            Object label = items != null && selected >= 0 && selected < items.size() ? items.getItem(selected).getLabel() : "(All)";
            setText(row, table.firstColumn + 1, label == null ? "(blank)" : label.toString());
        }
    }

    /** The row axis caption, then each row line's item label in its level's column. */
    void writeRowLabels() {
        ItemList8 fields = table.getRowFields();
        if (fields.size() == 0) {
            return;
        }
        setText(table.headerRow, table.firstColumn, table.getRowTitle() != null ? table.getRowTitle() : "Row Labels");
    }

    /** The column axis caption above the column labels. */
    void writeColumnLabels() {
        if (table.getColumnFields().size() == 0) {
            return;
        }
        setText(table.firstRow, table.bodyColumn, "Column Labels");
    }

    /** The item labels of both axes' lines, then each data value where a row line meets a column line. */
    void writeValues() {
        ArrayList rows = lines(layout.rowHeaderRanges, table.rowLayouts);
        ArrayList columns = lines(layout.colHeaderRanges, table.items);
        for (int r = 0; r < rows.size(); r++) {
            PivotLine line = (PivotLine) rows.get(r);
            if (line != null) {
                // one label column a row level (computeBounds puts the body after them): the
                // levels the line starts before its deepest one, then its caption
                ItemList8 fields = table.getRowFields();
                int row = table.bodyRow + r;
                for (int level = line.start; level < line.end - 1 && !line.isSubtotal(); level++) {
                    setText(row, table.firstColumn + level, label(line, fields, level));
                }
                setText(row, table.firstColumn + Math.max(0, line.end - 1), caption(line, fields));
            }
        }
        for (int c = 0; c < columns.size(); c++) {
            PivotLine line = (PivotLine) columns.get(c);
            if (line != null) {
                setText(table.headerRow, table.bodyColumn + c, caption(line, table.getColumnFields()));
            }
        }
        if (table.getDataFields().size() == 0) {
            return;
        }
        CellCalc calc = new CellCalc(layout.exporter, 3, new CalcContext());
        try {
            for (int r = 0; r < rows.size(); r++) {
                PivotLine rowLine = (PivotLine) rows.get(r);
                for (int c = 0; c < columns.size(); c++) {
                    PivotLine columnLine = (PivotLine) columns.get(c);
                    if (rowLine != null && rowLine.isBlank() || columnLine != null && columnLine.isBlank()) {
                        continue;
                    }
                    int dataIndex = rowLine != null && rowLine.isDynamic() ? rowLine.getIndex()
                            : columnLine != null && columnLine.isDynamic() ? columnLine.getIndex() : 0;
                    if (dataIndex >= table.getDataFields().size()) {
                        continue;
                    }
                    Attributes dataField = table.getColumnGrid().getRow(dataIndex);
                    // A row line sums its own records (the walk's, narrowed by the levels above
                    // it); the column line then filters them from its first level.
                    ArrayList records = rowLine != null && rowLine.values != null ? rowLine.values
                            : layout.filterRows == null ? new ArrayList() : layout.filterRows;
                    if (rowLine != null) {
                        records = layout.filterByRange(records, rowLine, layout.axisType == 1, table.getRowFields());
                    }
                    if (columnLine != null) {
                        records = layout.filterByRange(records, columnLine, layout.axisType == 2, table.getColumnFields());
                    }
                    NodeView value = layout.matchingRows(null, null, records, true, dataField, r, columnLine, rowLine, calc);
                    // an error result stays the error (its value is its code)
                    setValue(table.bodyRow + r, table.bodyColumn + c, value instanceof ErrorValue ? value
                            : value == null ? null : value.getValue(calc));
                }
            }
        } finally {
            calc.release();
        }
    }

    /** Grand total lines carry the "Grand Total" caption in the label column or header row. */
    void writeTotals() {
        ArrayList rows = lines(layout.rowHeaderRanges, table.rowLayouts);
        for (int r = 0; r < rows.size(); r++) {
            PivotLine line = (PivotLine) rows.get(r);
            if (line != null && line.isGrandTotal()) {
                setText(table.bodyRow + r, table.firstColumn, "Grand Total");
            }
        }
        ArrayList columns = lines(layout.colHeaderRanges, table.items);
        for (int c = 0; c < columns.size(); c++) {
            PivotLine line = (PivotLine) columns.get(c);
            if (line != null && line.isGrandTotal()) {
                setText(table.headerRow, table.bodyColumn + c, "Grand Total");
            }
        }
    }

    /**
     * Styles the table's cells with its pivot style or AutoFormat (CrosstabStyler), applies its
     * formats, and hands its conditional formats the cells of their areas.
     */
    void applyStyles() {
        CrosstabStyler styler = new CrosstabStyler(layout);
        styler.prepare();
        styler.applySubtotals();
        styler.writeCells();
        styler.renderAll();
        styler.bindPivotItems();
    }

    /**
     * The axis lines: the walk's lines with their records (ranges) where it made them, else the
     * lines of the axis states, or one null line (the whole axis) when the axis has none.
     */
    private static ArrayList lines(ArrayList ranges, ArrayList states) {
        if (ranges != null && !ranges.isEmpty() && states != null && ranges.size() == states.size()) {
            return ranges;
        }
        ArrayList lines = new ArrayList();
        if (states == null || states.isEmpty()) {
            lines.add(null);
            return lines;
        }
        for (Object state : states) {
            lines.add(new PivotLine((int[]) state));
        }
        return lines;
    }

    /** The label of the line's deepest item; subtotal lines add " Total". */
    private static String caption(PivotLine line, ItemList8 fields) {
        if (line.isGrandTotal()) {
            return "Grand Total";
        }
        if (line.isBlank() || line.end <= 0) {
            return "";
        }
        String text = label(line, fields, Math.min(line.end, fields.size()) - 1);
        return line.isSubtotal() ? text + " Total" : text;
    }

    /** The label of the line's item at a level; on the data level, the data field's caption. */
    private static String label(PivotLine line, ItemList8 fields, int level) {
        if (level < 0 || level >= line.indices.length) {
            return "";
        }
        Attributes field = fields.getItem(level);
        int index = line.indices[level];
        ItemList17 items = field.getItems();
        Object label = items != null && index >= 0 && index < items.size() ? items.getItem(index).getLabel() : null;
        // on the data level the label is the data field's caption (as buildLabels takes it)
        Object link = index >= 0 && index < items.size() ? items.getItem(index).link : null;
        if (field.isDataField() && link instanceof Attributes) {
            label = ((Attributes) link).getText();
        }
        return label == null ? "(blank)" : label.toString();
    }

    private void setText(int row, int column, String text) {
        sheet.getOrCreateCell(row, column).setValue(text);
    }

    private void setValue(int row, int column, Object value) {
        if (value instanceof Number) {
            sheet.setCellDouble(row, column, ((Number) value).doubleValue());
        } else if (value instanceof ErrorValue) {
            sheet.getOrCreateCell(row, column).setValue(value);
        } else {
            setText(row, column, value == null ? null : value.toString());
        }
    }
}
