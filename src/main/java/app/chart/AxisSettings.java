package app.chart;

/**
 * The tick labels of an axis: their number format (a built-in format number, or a format code
 * with its index in the book; linked to the source cells by default), the font (a font of the
 * chart, or a font index of the book, -1 none) and the label offset from the axis (percent, 100
 * the default).
 */
class AxisSettings extends SeriesFormatting {
    int numberFormat;
    Annotation2 font;
    int fontIndex = -1;
    int offset = 100;

    String getFormatCode() {
        return formatCode;
    }

    int getFormatIndex() {
        return formatIndex;
    }

    int getNumberFormat() {
        return numberFormat;
    }

    Annotation2 getAnchor() {
        return font;
    }

    int getAnchorIndex() {
        return fontIndex;
    }

    int getScale() {
        return offset;
    }
}
