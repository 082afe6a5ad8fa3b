package app.chart;

/**
 * One selection of a sheet view as the view markup states it: its pane's name, the active cell,
 * the active range's position in the list and the selected ranges (sqref, space separated).
 */
class SelectionInfo {
    String pane;
    String activeCell;
    int activeCellId;
    String sqref;
}
