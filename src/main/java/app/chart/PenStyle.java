package app.chart;

/**
 * The document's default pen, which a style configuration carries to the formatters beside its
 * brush.
 */
class PenStyle {
}
