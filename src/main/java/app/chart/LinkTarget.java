package app.chart;

class LinkTarget {
}
