/*
 * Groups fill and border colour bands with a gradient fill target and a priority.
 */
package app.chart;

class StyleHolder {
    Band fillColors = new Band(false);
    Band borderColors = new Band(false);
    GradientFill target;
    int priority;
}
