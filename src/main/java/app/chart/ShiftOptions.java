package app.chart;

/**
 * How far a row deletion reaches: localOnly keeps it to the sheet's own structures, crossSheet
 * also moves what other sheets hold about this sheet (drawing keys, names).
 */
class ShiftOptions {
    boolean localOnly;
    boolean crossSheet = true;
}
