package app.chart;

/**
 * The shapes a connector joins, by shape index (-1: the end is free).
 */
class ConnectorRule {
    int startShape = -1;
    int endShape = -1;
}
