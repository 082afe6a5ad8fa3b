package app.chart;

/** Calculates the port and hands its result to a target (CellCalc.applyResult). */
class TargetListener extends CalcListener {

    ResultTarget input;

    @Override
    void calculate(CellCalc calc, PortKey port) {
        port.calculate(calc);
        input.setResult(port.resultType, port.result);
    }

    @Override
    void finish(CellCalc calc, PortKey port) {
        input = null;
    }
}
