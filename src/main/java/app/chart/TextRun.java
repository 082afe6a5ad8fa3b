package app.chart;

class TextRun {
}
