package app.chart;

class LayoutContext2 {
}
