package app.chart;

/**
 * The font a settings object refers to; BaseSettings only holds it.
 */
class FontRef {
}
