package app.chart;

public class Span {
    /**
     * The arguments are not stored, and a Span holds no state.
     */
    Span(CellCalc calc, int start, int end) {
    }
}
