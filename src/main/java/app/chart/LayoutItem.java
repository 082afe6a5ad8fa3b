package app.chart;

import app.image.codec.FontFile;
import java.util.ArrayList;

/**
 * One column of vertical text: the runs placed on it top to bottom (parts, also segments and
 * placedItems), its position (x, y) and size in points, and the gap added between parts. The
 * measuring steps may be replaced by a subclass (scaleFor, measureAt, measureSpan, measureText);
 * scaleFontSize, measureTextHeight, measureGlyphWidth and measureTextWidth are the names the line
 * builder calls them by.
 */
class LayoutItem {

    /** Screen dots per inch that glyph widths are measured at. */
    static float screenResolution = Units.dpi;

    LayoutPass paragraph;
    boolean wrapEnabled;
    boolean[] lineFlags = new boolean[1];
    float gridWidth;
    /** The longest column, in points. */
    float maxLineWidth;
    float zoom = 1.0f;
    double[] scaleFactors = {1.0, 1.0};
    final ArrayList placedItems = new ArrayList();
    final ArrayList segments = placedItems;
    final ArrayList parts = placedItems;
    float maxTextWidth;
    float contentHeight;
    /** The column ended at a forced break. */
    boolean hardBreak;
    int alignment;
    float x;
    float y;
    float width;
    float height;
    /** Extra gap after each part. */
    float spacing;
    /** The spacing was set and is not spread over the height. */
    boolean fixedSpacing;

    LayoutItem() {
    }

    LayoutItem(boolean first, boolean[] lineFlags, float maxWidth, float maxHeight, LayoutPass pass, float zoom, double[] scaleFactors) {
        this.wrapEnabled = first;
        this.lineFlags = lineFlags;
        this.gridWidth = maxWidth;
        this.maxLineWidth = maxHeight * 72.0f / screenResolution;
        this.paragraph = pass;
        this.zoom = zoom;
        if (scaleFactors != null && scaleFactors.length > 1) {
            this.scaleFactors = scaleFactors;
        }
    }

    /** Places runs on this column, then takes its size: the widest run across, the runs' total down. */
    void layout() {
        layoutItems();
        width = maxTextWidth;
        height = contentHeight;
    }

    /** Places runs on this column (none here). */
    void layoutItems() {
    }

    protected float scaleFor(double size, float zoom) {
        return ChartElement.scaleValue(size, zoom);
    }

    /** The line height of the font in the style at the size, in points. */
    protected float measureAt(FontFile font, int style, float size) {
        return font == null ? size : font.measure(style, size);
    }

    /** The advance of one glyph of the run down the column, in pixels: the em height. */
    protected float measureSpan(FontFile font, TextMeasure run) {
        return scaleFor(run.attributes.getFontSize(), zoom) * screenResolution / 72.0f;
    }

    /** The width of the text across the column, in points. */
    protected float measureText(FontFile font, String text, float size) {
        return font == null ? size * text.length() : font.measureString(text, size);
    }

    float scaleFontSize(double size, float zoom) {
        return scaleFor(size, zoom);
    }

    float measureTextHeight(FontFile font, float size, TextMeasure run) {
        return measureAt(font, run.attributes.getFontStyle(), size);
    }

    float measureGlyphWidth(FontFile font, TextMeasure run) {
        return measureSpan(font, run);
    }

    float measureTextWidth(FontFile font, String text, float size) {
        return measureText(font, text, size);
    }
}
