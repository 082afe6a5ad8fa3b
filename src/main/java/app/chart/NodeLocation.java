package app.chart;

/** Where a formula node is evaluated: the evaluation context, the node, and the cell's row and column. */
class NodeLocation {
    final CellCalc context;
    final NodeView node;
    final int row;
    final int column;

    NodeLocation(CellCalc context, NodeView node, int row, int column) {
        this.context = context;
        this.node = node;
        this.row = row;
        this.column = column;
    }
}
