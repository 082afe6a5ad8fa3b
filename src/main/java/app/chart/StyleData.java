package app.chart;

/**
 * Where a stored chart text style applies and what its label shows (StyleWriter2): the series and
 * point it belongs to (unsigned 16-bit indexes; point 65535 is the whole series), the layout it
 * takes its text style from (2 title or header, 3 legend or footer, 7 axis), and the label's show
 * options when it has them (bits 1 legend key, 2 series name, 4 value, 8 category name, 0x10
 * percent) with the separator text.
 */
class StyleData {
    int seriesIndex;
    int pointIndex;
    int layoutKind;
    boolean hasOptions;
    int optionBits;
    String separator;
}
