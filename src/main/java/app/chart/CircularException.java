package app.chart;

/**
 * Thrown when a formula reaches a port that is still being calculated. port (on the sheet of
 * index sheetIndex) is the port whose calculation met the cycle, so the caller that pushed it can
 * tell its own cycle from another.
 */
class CircularException extends FormulaException {
    final int sheetIndex;
    final PortKey port;

    CircularException(String message, int sheetIndex, PortKey port) {
        super(5, message);
        this.sheetIndex = sheetIndex;
        this.port = port;
    }
}
