package app.chart;

/**
 * The length field in front of a block: how many bytes the field itself takes.
 */
abstract class LengthField {

    abstract int getHeaderLength();
}
