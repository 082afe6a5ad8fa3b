package app.chart;

/** The book's links to pivot caches (CacheLink). */
class CacheLinkList extends ListBase<CacheLink> {

    CacheLink add(long cacheId) {
        CacheLink link = new CacheLink(this, cacheId);
        items.add(link);
        return link;
    }
}
