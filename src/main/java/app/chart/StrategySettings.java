package app.chart;

/**
 * The settings every combining strategy shares (BaseStrategy): whether it is enabled, its value
 * kind, and the calculation it reads its inputs from.
 */
interface StrategySettings {
    void setEnabled(boolean enabled);

    boolean isEnabled();

    /** The value kind of the results. */
    int getType();

    /** Takes the inputs of the given calculation into this strategy's own. */
    void copyFrom(CellCalc source);
}
