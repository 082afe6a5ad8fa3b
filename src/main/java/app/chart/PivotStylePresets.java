package app.chart;

import static app.chart.LayoutLookup.BOLD;
import static app.chart.LayoutLookup.BOTTOM;
import static app.chart.LayoutLookup.FILL;
import static app.chart.LayoutLookup.INNER;
import static app.chart.LayoutLookup.OUTER;
import static app.chart.LayoutLookup.TOP;

/**
 * The style elements of the seven table AutoFormats (primary ... last) that CrosstabStyler's
 * apply*Rules passes use, built like LayoutLookup's: a new element on each call.
 */
final class PivotStylePresets {

    private PivotStylePresets() {
    }

    static TableStyleElement extraBackgroundStyle(Workbook4 book) {
        return LayoutLookup.element(book, FILL);
    }

    static TableStyleElement extraColumnTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement extraFirstSubtotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement extraGrandTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement extraGridStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement extraKeyStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | BOTTOM);
    }

    static TableStyleElement extraSecondSubtotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement extraSubtotalGridEleventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement extraSubtotalGridFirstStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement extraSubtotalGridFourthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement extraSubtotalGridNinthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement extraSubtotalGridSeventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement extraSubtotalGridTenthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement extraThirdSubtotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement finalBackgroundStyle(Workbook4 book) {
        return LayoutLookup.element(book, FILL);
    }

    static TableStyleElement finalColumnTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement finalGrandTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement finalGridStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement finalKeyStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | BOTTOM);
    }

    static TableStyleElement finalSubtotalGridEleventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement finalSubtotalGridFifthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement finalSubtotalGridFirstStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement finalSubtotalGridFourthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement finalSubtotalGridNinthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement finalSubtotalGridSecondStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement finalSubtotalGridSeventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement finalSubtotalGridSixthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement finalSubtotalGridTenthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement finalSubtotalGridThirdStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement lastColumnTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement lastFirstCodedStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement lastGrandTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement lastGridStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement lastKeyStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | BOTTOM);
    }

    static TableStyleElement lastSecondCodedStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement lastSubtotalGridEleventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement lastSubtotalGridFirstStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement lastSubtotalGridFourthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement lastSubtotalGridNinthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement lastSubtotalGridSeventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement lastSubtotalGridTenthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement lastThirdCodedStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement primaryBackgroundStyle(Workbook4 book) {
        return LayoutLookup.element(book, FILL);
    }

    static TableStyleElement primaryColumnTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement primaryFirstSubtotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement primaryGrandTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement primaryGridStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement primaryKeyStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | BOTTOM);
    }

    static TableStyleElement primarySecondSubtotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement primarySubtotalGridEleventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement primarySubtotalGridFirstStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement primarySubtotalGridFourthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement primarySubtotalGridNinthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement primarySubtotalGridSeventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement primarySubtotalGridSixthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement primarySubtotalGridTenthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement primaryThirdSubtotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement quaternaryColumnTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement quaternaryFirstSubtotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement quaternaryGrandTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement quaternaryGridStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement quaternaryKeyStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | BOTTOM);
    }

    static TableStyleElement quaternarySecondSubtotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement quaternarySubtotalGridEleventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement quaternarySubtotalGridFirstStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement quaternarySubtotalGridFourthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement quaternarySubtotalGridNinthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement quaternarySubtotalGridSeventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement quaternarySubtotalGridSixthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement quaternarySubtotalGridTenthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement quaternaryThirdSubtotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement secondaryColumnTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement secondaryGrandTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement secondaryGridStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement secondaryKeyStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | BOTTOM);
    }

    static TableStyleElement secondarySubtotalGridEighthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement secondarySubtotalGridFirstStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement secondarySubtotalGridFourthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement secondarySubtotalGridNinthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement secondarySubtotalGridSecondStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement secondarySubtotalGridSeventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement tertiaryColumnTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement tertiaryFirstSubtotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement tertiaryGrandTotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | TOP);
    }

    static TableStyleElement tertiaryGridStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement tertiaryKeyStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD | BOTTOM);
    }

    static TableStyleElement tertiarySecondSubtotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }

    static TableStyleElement tertiarySubtotalGridEleventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement tertiarySubtotalGridFirstStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement tertiarySubtotalGridFourthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement tertiarySubtotalGridNinthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement tertiarySubtotalGridSeventhStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement tertiarySubtotalGridTenthStyle(Workbook4 book) {
        return LayoutLookup.element(book, OUTER | INNER);
    }

    static TableStyleElement tertiaryThirdSubtotalStyle(Workbook4 book) {
        return LayoutLookup.element(book, BOLD);
    }
}
