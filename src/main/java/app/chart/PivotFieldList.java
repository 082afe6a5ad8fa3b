package app.chart;

/**
 * The filters of a pivot table (one DocumentInfo each: the field filtered, the data field it
 * reads, the filter type and its autofilter criteria), in the order they were read.
 */
class PivotFieldList extends BaseTokenList<DocumentInfo> {

    final PivotTable owner;

    PivotFieldList(PivotTable owner) {
        this.owner = owner;
    }
}
