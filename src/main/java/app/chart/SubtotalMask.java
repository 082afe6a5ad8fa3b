package app.chart;

/**
 * The subtotal functions a pivot field shows, one bit each (the values StyleMappings.toBitMask
 * gives; bit 0, value 1, is the default subtotal).
 */
class SubtotalMask {
    int bits;
}
