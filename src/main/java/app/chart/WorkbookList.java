package app.chart;

/**
 * The designs of a revision log: one cache entry (owner stamp, id, label) per user design.
 */
class WorkbookList extends BaseTokenList<CacheEntry2> {
}
