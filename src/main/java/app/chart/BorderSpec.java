package app.chart;

/** One side of a border as the binary style sheet stores it: the line style and its colour. */
class BorderSpec {
    int style;
    Band color = new Band(false);
}
