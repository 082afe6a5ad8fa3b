package app.chart;

/**
 * The link of a shape (what clicking it goes to): the key it is registered under, and its link
 * information, made on first use.
 */
class LinkStore {
    final SheetCell owner;
    String key;
    private LinkInfo linkInfo;

    LinkStore(SheetCell owner) {
        this.owner = owner;
    }

    LinkInfo getLinkInfo() {
        if (linkInfo == null)
            linkInfo = new LinkInfo(this);
        return linkInfo;
    }

    void copyFrom(LinkStore other, ResourceIdMapper mapper) {
        key = other.key;
        if (other.linkInfo != null) {
            LinkInfo info = getLinkInfo();
            info.target = other.linkInfo.target;
            info.options = other.linkInfo.options;
            info.caption = other.linkInfo.caption;
            info.title = other.linkInfo.title;
            info.itemIndex = other.linkInfo.itemIndex;
        }
    }
}
