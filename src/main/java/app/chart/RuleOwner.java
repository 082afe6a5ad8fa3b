package app.chart;

/**
 * What a formula of kind 8 (a pivot calculated item) belongs to: it writes the item that an item
 * token names by its id.
 */
interface RuleOwner {

    void appendItem(StringBuilder sb, int itemId);
}
