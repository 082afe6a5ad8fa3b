package app.chart;

/**
 * Record 1066 (1067 ends it, inside the future-record block 35/36 after a pivot cache
 * definition's sources): the id that slicers and pivot charts use for the cache (4 bytes, -1
 * while it has none).
 */
class StatementRecord extends RecordBase {
    StatementRecord(ChartHolder cache) {
        super(1066, cache.cacheId);
    }
}
