package app.chart;

/**
 * A paragraph spacing amount (before, after or between lines): the value and its unit mode
 * (0 = hundredths of a line, 1 = hundredths of a point).
 */
class Range {
    int value;
    int mode;
}
