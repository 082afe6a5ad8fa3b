package app.chart;

class LabelStyle {
}
