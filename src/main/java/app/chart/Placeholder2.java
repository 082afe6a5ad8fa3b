/*
 * Empty package-private class that declares no fields and no methods.
 */
package app.chart;

class Placeholder2 {
}
