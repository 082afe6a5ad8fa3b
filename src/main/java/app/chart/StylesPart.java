package app.chart;

/**
 * The styles part of a workbook being written: the document (options) and the format lists that
 * StylesWriter collected from it.
 */
class StylesPart {
    Workbook3 options;
    StylesWriter stylesWriter;

    StylesPart(Workbook3 options, StylesWriter stylesWriter) {
        this.options = options;
        this.stylesWriter = stylesWriter;
    }
}
