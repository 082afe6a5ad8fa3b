package app.chart;

class AxisModel {
}
