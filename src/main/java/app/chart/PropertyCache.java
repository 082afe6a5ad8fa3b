package app.chart;

/**
 * Formatting kept in its stored form until a styled text first needs it: source holds it, and
 * loaded records that it has been applied to the text.
 */
class PropertyCache {
    Object source;
    boolean loaded;
}
