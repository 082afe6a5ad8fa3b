package app.chart;

class Shape {
}
