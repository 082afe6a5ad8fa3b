package app.chart;

/**
 * A calculated item of a pivot cache (or one level of a grouping): its formula tokens and the
 * references the formula uses.
 */
class CalculatedItem {
    byte[] formula;
    TermList terms = new TermList();
    /** The pivot area the item stands for (its field references and item indexes). */
    CodingUnit group;
    /** The further pivot areas the item is written with, after its own. */
    final BaseTokenList<CodingUnit> units = new BaseTokenList<>();
}
