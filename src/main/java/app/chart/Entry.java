package app.chart;

/**
 * The value an EntryHolder holds in an EntryGroup (a labelled, time-stamped group of entries).
 * Nothing in the slice reads or builds one, so it has no members of its own.
 */
class Entry {
}
