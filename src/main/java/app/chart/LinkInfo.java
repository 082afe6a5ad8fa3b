package app.chart;

/**
 * What a calculated pivot field item links to: the kind and target field, option bits and the
 * optional caption and title, or the item index in the source cache.
 */
class LinkInfo {

    /** The cache field or item this information belongs to. */
    final Object owner;
    short kind;
    int target;
    int options;
    String caption;
    String title;
    short itemIndex;

    LinkInfo(Object owner) {
        this.owner = owner;
    }
}
