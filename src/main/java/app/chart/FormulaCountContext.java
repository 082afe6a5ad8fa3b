package app.chart;

/**
 * The formula writer a calculation cursor uses when a value is written in expanded form (shared
 * and array formulas spelt out); exclusive is set while one value owns it.
 */
class FormulaCountContext extends FormulaRenderer {

    boolean exclusive;

    FormulaCountContext(Workbook3 context, int formulaType, boolean expand) {
        super(context, formulaType, expand, 255);
    }
}
