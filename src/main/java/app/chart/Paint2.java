package app.chart;

class Paint2 {
}
