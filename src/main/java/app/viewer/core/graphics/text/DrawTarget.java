package app.viewer.core.graphics.text;

/**
 * A surface that text lines are drawn on.
 */
public interface DrawTarget {
    /** Draws the string with its baseline starting at (x, y). */
    void drawString(String text, float x, float y);
}
