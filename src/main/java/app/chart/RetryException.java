package app.chart;

/**
 * Thrown when an evaluation runs out of room on the calculation stack; the caller unwinds and
 * evaluates the formula again once the pending cells are calculated.
 */
class RetryException extends RuntimeException {
}
