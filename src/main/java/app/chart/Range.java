package app.chart;

/**
 * A paragraph spacing amount (before, after or between lines): the value and its unit mode,
 * 0 for a share of the line height in thousandths of a percent (100000 is one line), 1 for
 * hundredths of a point.
 */
class Range {
    int value;
    int mode;
}
