/*
 * Declares five integer operations; implementations supply all behaviour.
 */
package app.chart;

interface IntTransform {
    int clamp(int i, int i2, int i3);
    int combine(int i, int i2);
    int offset(int i, int i2);
    int scale(int i, boolean b);
    int transform(int i);
}
