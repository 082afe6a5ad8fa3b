package app.chart;

/** The series list of a chart item: the category (x) and value (y) label lists. */
interface ChildListSource {

    BaseTokenList getXLabels();

    BaseTokenList getYLabels();
}
