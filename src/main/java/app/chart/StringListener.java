package app.chart;

/** Evaluates a tree at a port and hands back its value with its text (CellCalc.evalFormula). */
class StringListener extends CalcListener {

    NodeView input;
    StringHolder output;

    @Override
    void calculate(CellCalc calc, PortKey port) {
        calc.setPort(port);
        NodeView value = calc.evalExpr(input);
        output = new StringHolder(value, value.toText(calc.getSumCalc()));
    }

    @Override
    void finish(CellCalc calc, PortKey port) {
        input = null;
    }
}
