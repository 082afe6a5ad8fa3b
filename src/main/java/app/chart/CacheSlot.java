package app.chart;

/**
 * Per-call state that a function keeps in a {@link CallCache} between evaluations, brought up to
 * date for each context it is evaluated in.
 */
interface CacheSlot {
    void update(CellCalc ctx);

    boolean isValid();

    void setActive(boolean active);
}
