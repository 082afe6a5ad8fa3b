/*
 * Holds a single static default, DEFAULT_RESOLUTION_A, which is not final and so can be
 * reassigned.
 */
package app.chart;

class ExportDefaults {

    static int DEFAULT_RESOLUTION_A = 49;
}
