package app.chart;

class FontInfo {
}
