package app.chart;

/**
 * A failed evaluation that the calculation reports to its listener and rethrows; a caller may
 * reset the port and evaluate it again.
 */
class EvalException extends FormulaException {
    EvalException(String message) {
        super(5, message);
    }
}
