package app.chart;

/**
 * The second holder of a StoreHolder. Nothing in the slice reads a member of it, so it carries
 * none.
 */
class SecondaryHolder {
}
