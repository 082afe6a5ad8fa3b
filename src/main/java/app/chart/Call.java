package app.chart;

/**
 * One function call as the calculation hands it to a CalcContext's annotation sink: the function,
 * the sheet and cell of the formula, the argument values, and the result the sink may set in
 * place of the function's own.
 */
class Call {
    private final FunctionInfo function;
    private final Sheet sheet;
    private final Cell2 cell;
    private final Object[] arguments;
    private Object result;
    private boolean resultSet;

    Call(FunctionInfo function, Sheet sheet, Cell2 cell, Object[] arguments) {
        this.function = function;
        this.sheet = sheet;
        this.cell = cell;
        this.arguments = arguments == null ? new Object[0] : arguments;
    }

    FunctionInfo getFunction() {
        return function;
    }

    Sheet getSheet() {
        return sheet;
    }

    Cell2 getCell() {
        return cell;
    }

    int getArgumentCount() {
        return arguments.length;
    }

    Object getArgument(int index) {
        return arguments[index];
    }

    void setResult(Object result) {
        this.result = result;
        this.resultSet = true;
    }

    Object getResult() {
        return result;
    }

    /** Whether the sink gave the call its result. */
    boolean hasResult() {
        return resultSet;
    }
}
