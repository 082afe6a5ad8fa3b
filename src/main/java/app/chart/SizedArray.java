package app.chart;

/** An array value of one value repeated over rows and columns (MINVERSE's #NUM! for a singular matrix). */
class SizedArray extends ArrayValue {

    SizedArray(NodeView value, int columns, int rows) {
        super(filled(value, columns, rows));
    }

    private static NodeView[][] filled(NodeView value, int columns, int rows) {
        NodeView[][] cells = new NodeView[rows][columns];
        for (NodeView[] row : cells) {
            java.util.Arrays.fill(row, value);
        }
        return cells;
    }
}
