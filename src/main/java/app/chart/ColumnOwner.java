package app.chart;

/**
 * What a formula of kind 9 (a pivot calculated field) belongs to: it writes the item that an
 * item token names by its id.
 */
interface ColumnOwner {

    void appendItem(StringBuilder sb, int itemId, boolean quoted);
}
