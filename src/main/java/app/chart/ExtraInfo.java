package app.chart;

/**
 * The extra part of a connection's cell entry (record 205): a kind code, a 4-byte value and an
 * optional text.
 */
class ExtraInfo {
    int kind;
    int value;
    String text;
}
