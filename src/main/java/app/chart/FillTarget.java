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
}
