package app.chart;

/**
 * What a settings object is scanned for; BaseSettings only holds it.
 */
interface ScanTarget {
}
