package app.chart;

import app.lib.core.DataRange;

public class Context {
    Object calcMode;
    Object calcStack;
    Object cellIndex;
    int cellRow;
    Worksheet cells;
    int column;
    int currentColumn;
    int currentRow;
    Object document;
    Object engine;
    Object factory;
    int flags;
    boolean hasRange;
    int iterationState;
    boolean needsRefresh;
    Object options;
    int originColumn;
    int originRow;
    int originX;
    int originY;
    Object primaryInput;
    Object range;
    int row;
    Object scope;
    Object secondaryInput;
    BookSource source;
    Object workbookRef;
    private boolean arrayFormula;
    private Workbook4 sheets;

    Context(Context a0) {
    }

    Context() {
    }

    void detach() {
        
    }

    DataRange fromNumber(double a0) {
        return null;
    }

    Workbook4 getSheets() {
        return sheets;
    }

    boolean inRange(double a0) {
        return false;
    }

    boolean isArrayFormula() {
        return arrayFormula;
    }

    NumberValue toCell(DataRange a0) {
        return null;
    }

    double toNumber(DataRange a0) {
        return 0.0;
    }
}
