package app.chart;

/** Writes one cell's text (FormatCellHandler puts the writer's held-back text after it). */
class CellHandler {
    String text;

    void writeTo(TextStreamWriter outbound) {
        outbound.write(text);
    }
}
