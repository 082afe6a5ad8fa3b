package app.chart;

class FillSettings {
}
