package app.chart;

class Label {
}
