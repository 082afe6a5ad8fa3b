package app.chart;

/**
 * Record 185 (186 ends it): the start of a pivot cache's source, its kind (4 bytes: 1 a range,
 * 4 a consolidation of ranges, else an outside source).
 */
class ValuesRecord extends RecordBase {
    ValuesRecord(ChartHolder cache) {
        super(185, cache.source == null ? 0 : cache.source.getKind());
    }
}
