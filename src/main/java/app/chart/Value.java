package app.chart;

/**
 * The value that a ValueHolder pairs with an index. Nothing in the slice reads a member of it, so
 * it carries none.
 */
class Value {
}
