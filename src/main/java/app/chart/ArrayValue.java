package app.chart;

/** An array value (depth 5): rows of values, as array constants and matrix functions give them. */
class ArrayValue extends ListSeparatorFormat {
    private final NodeView[][] rows;

    ArrayValue(NodeView[][] rows) {
        this.rows = rows;
    }

    /** The array's values as a view, row by row (a function's array argument or result). */
    @Override
    public ViewConfig getStyle(CellCalc context, boolean flag) {
        return new RegionSearch(rows);
    }

    /** The row at index. */
    @Override
    NodeView[] getSheets(int index) {
        return rows[index];
    }

    @Override
    int getMaxColumns() {
        int columns = 0;
        for (NodeView[] row : rows) {
            columns = Math.max(columns, row.length);
        }
        return columns;
    }

    /** The row count. */
    @Override
    int getStyleCount() {
        return rows.length;
    }

    @Override
    public Object getData() {
        return java.util.Arrays.asList(java.util.Arrays.stream(rows).map(java.util.Arrays::asList).toArray());
    }

    @Override
    public void appendTo(StringBuilder sb, FormulaFormatContext formatContext) {
        sb.append('{');
        for (int r = 0; r < rows.length; r++) {
            if (r > 0) {
                sb.append(getRowSeparator(formatContext));
            }
            for (int c = 0; c < rows[r].length; c++) {
                if (c > 0) {
                    sb.append(getColumnSeparator(formatContext));
                }
                rows[r][c].appendTo(sb, formatContext);
            }
        }
        sb.append('}');
    }
}
