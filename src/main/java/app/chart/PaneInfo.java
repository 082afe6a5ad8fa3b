package app.chart;

/**
 * A sheet view's pane as the view markup states it: the active pane's name, the state ("split",
 * "frozen" or "frozenSplit"), the top-left cell of the far pane and the split positions.
 */
class PaneInfo {
    String activePane;
    String state;
    String topLeftCell;
    double xSplit;
    double ySplit;
}
