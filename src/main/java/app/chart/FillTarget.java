package app.chart;

/**
 * The fill settings of a chart element: the fill mode, its colors and images, and the sharing
 * and lock state.
 */
public interface FillTarget {

    int getMode();

    void setMode(int mode);

    void setPrimaryColor(Color color);

    void setAltColor(Color color);

    void setPrimaryImage(Band image);

    void setSecondaryImage(Band image);

    FillEffect getEffect();

    /** The main colour of the fill. */
    Color getPrimaryColor();

    void setCompleted(boolean completed);

    void setLocked(boolean locked);

    void setShared(boolean shared);

    void dispose();

    default void setKind(int mode) {
        setMode(mode);
    }

    /**
     * Takes a two-colour fill as FillModel builds it: its two colours, its colour model (the
     * mode) and its stop layout (position).
     */
    default void applyFill(Band first, Band second, int type, int position) {
        setPrimaryImage(first);
        setSecondaryImage(second);
        setMode(type);
    }
}
