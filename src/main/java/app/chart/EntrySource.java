package app.chart;

/**
 * Where a PendingEntry comes from. Nothing in the slice reads it, so it carries no members.
 */
class EntrySource {
}
