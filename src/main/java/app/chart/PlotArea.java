package app.chart;

class PlotArea {
}
