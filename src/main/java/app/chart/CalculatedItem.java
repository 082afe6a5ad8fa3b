package app.chart;

/**
 * A calculated item of a pivot cache (or one level of a grouping): its formula tokens and the
 * references the formula uses.
 */
class CalculatedItem {
    byte[] formula;
    TermList terms = new TermList();
}
