package app.chart;

/** Calculates a given evaluation tree at a port and keeps its value as the port's result. */
class NodeListener extends CalcListener {

    NodeView input;

    @Override
    void calculate(CellCalc calc, PortKey port) {
        calc.setPort(port);
        NodeView value = calc.evalExpr(input);
        port.result = value;
        port.resultType = PortKey.typeOf(value);
    }

    @Override
    void finish(CellCalc calc, PortKey port) {
        input = null;
    }
}
