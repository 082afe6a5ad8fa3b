package app.chart;

/**
 * A sign inside a formula text run (FormulaLayouter.countBreaks): its index in the text and
 * whether a space goes before and after it (1) or not (0).
 */
class BreakPoint {
    int index;
    short spaceBefore;
    short spaceAfter;

    BreakPoint(int index, short spaceBefore, short spaceAfter) {
        this.index = index;
        this.spaceBefore = spaceBefore;
        this.spaceAfter = spaceAfter;
    }
}
