package app.chart;

/**
 * What one calculation of a port does, run by CellCalc inside its error and cycle handling:
 * calculate, then onFailure or onEvalError when it fails, and finish on every path.
 */
abstract class CalcListener {

    /** Calculates the port. */
    void calculate(CellCalc calc, PortKey port) {
        port.calculate(calc);
    }

    /** The calculation failed (an error logged or a cycle): the port keeps an error result. */
    void onFailure(CellCalc calc, PortKey port) {
        port.setState((byte) 2);
        if (port.resultType == 0) {
            port.resultType = 6;
            port.result = 2;
        }
    }

    /** The evaluation raised an error value. */
    void onEvalError(CellCalc calc, PortKey port) {
        onFailure(calc, port);
    }

    /** Ends the calculation on every path. */
    void finish(CellCalc calc, PortKey port) {
    }
}
