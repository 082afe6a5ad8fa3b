/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package app.chart;

class ChartPlaceholder
{

    ChartPlaceholder()
    {
    }
}
