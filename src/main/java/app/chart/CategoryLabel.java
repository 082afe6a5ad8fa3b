package app.chart;

class CategoryLabel {
}
