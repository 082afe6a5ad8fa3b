package app.chart;

class LeaderLine {
}
