package app.chart;

/**
 * The state a PendingEntry is in. Nothing in the slice reads it, so it carries no members.
 */
class EntryState {
}
