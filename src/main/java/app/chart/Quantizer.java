package app.chart;

/**
 * Turns an exact size (a column width in characters) into whole units.
 */
interface Quantizer {

    int quantize(double value);
}
