package app.chart;

/** The references of a pivot formula, by the index the formula tokens use. */
class TermList extends BaseTokenList<FormulaTerm> {
}
