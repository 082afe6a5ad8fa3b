package app.chart;

/** One row of a laid-out contents list: its text and the border of its row kind. */
class ModelCell {
    String text;
    int border;
}
