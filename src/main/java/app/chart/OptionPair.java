/*
 * Two independent boolean flags, primary and secondary, both false by default.
 */
package app.chart;

public class OptionPair {
    public boolean secondary = false;
    public boolean primary = false;
}
