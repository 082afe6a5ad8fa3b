/*
 * Declares one abstract int size() for subclasses in this package to implement; it holds no state.
 */
package app.chart;

abstract class SizeProvider {
    abstract int size();
}
