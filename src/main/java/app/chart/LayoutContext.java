package app.chart;

class LayoutContext {
}
