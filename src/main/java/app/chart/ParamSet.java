package app.chart;

/**
 * The settings block of a form control: its record kind, option flags, the bits of the properties
 * that are set (mask), item count, value range and data size.
 */
class ParamSet {
    int kind;
    int flags;
    int mask;
    int count;
    int minValue;
    int maxValue;
    int size;
    String name;
}
