package app.chart;

/**
 * A page field's item information (both readers make it for each page field): the chosen item
 * (its position in the field's items; 32765 all items, the binary format's 0x1000FE), the item's
 * cache index (target), option bits and the optional caption and title.
 */
class LinkInfo {

    /** The cache field or item this information belongs to. */
    final Object owner;
    int target;
    int options;
    String caption;
    String title;
    short itemIndex = 32765;

    LinkInfo(Object owner) {
        this.owner = owner;
    }
}
