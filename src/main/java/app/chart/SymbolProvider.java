package app.chart;

/**
 * Gives the colour that a symbol number stands for.
 */
interface SymbolProvider {
    Color getSymbol(int index);
}
