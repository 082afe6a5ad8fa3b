package app.chart;

/**
 * The subtotal options of a pivot field: bit 0 the default subtotal, bits 1 to 13 the subtotal
 * functions (sum, count, average, max, min, product, count numbers, stdev, stdevp, var, varp...).
 */
class FieldOptions {

    int flags;
}
