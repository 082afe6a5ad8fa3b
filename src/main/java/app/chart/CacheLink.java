package app.chart;

/**
 * A link from a workbook part to a pivot cache, by the cache's id. A link to a refreshed cache
 * is stale: asking whether it is affected drops it from the book's list.
 */
class CacheLink {
    final CacheLinkList owner;
    long cacheId;

    CacheLink(CacheLinkList owner, long cacheId) {
        this.owner = owner;
        this.cacheId = cacheId;
    }

    /** Drops this link from its list (its cache was refreshed) and says so. */
    boolean isAffected() {
        return owner.items.remove(this);
    }
}
