package app.chart;

/** Takes the ranges of a break or range list record: first and last cell, and the position. */
interface RangeHandler {
    void add(int first, int last, int position);
}
