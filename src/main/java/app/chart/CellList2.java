package app.chart;

class CellList2 {
}
