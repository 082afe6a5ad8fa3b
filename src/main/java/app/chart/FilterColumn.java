package app.chart;

/**
 * A filter column of an autofilter: the column's index within the filtered range, its button
 * state and its filter. The filter type tells what the filter object is: 0 color, 1 custom,
 * 2 dynamic, 3 values, 4 icon, 5 top ten.
 */
class FilterColumn {

    /** The list of filter columns this column belongs to. */
    final RowList owner;
    private int index;
    private boolean hiddenButton;
    private boolean showButton = true;
    private int filterType = -1;
    private Object filter;

    FilterColumn(RowList owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    FilterColumn(RowList owner, int index, boolean hiddenButton, boolean showButton) {
        this(owner, index);
        this.hiddenButton = hiddenButton;
        this.showButton = showButton;
    }

    /** Takes the other column's index, buttons and filter. */
    void copyFrom(FilterColumn other) {
        index = other.index;
        hiddenButton = other.hiddenButton;
        showButton = other.showButton;
        filterType = other.filterType;
        filter = other.filter;
    }

    int getIndex() {
        return index;
    }

    RowList getOwner() {
        return owner;
    }

    RowList getContext() {
        return getOwner();
    }

    /** The column's index within the filtered range, as the filter record stores it first. */
    int getSortType() {
        return getIndex();
    }

    /** The column's filter button is hidden. */
    boolean hasHeader() {
        return isHiddenButton();
    }

    int getRowIndex() {
        return getIndex();
    }

    boolean isHiddenButton() {
        return hiddenButton;
    }

    void setHiddenButton(boolean hiddenButton) {
        this.hiddenButton = hiddenButton;
    }

    boolean isShowButton() {
        return showButton;
    }

    void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    int getType() {
        return filterType;
    }

    int getKind() {
        return getType();
    }

    void setFilter(Object filter) {
        this.filter = filter;
    }

    Object getValue() {
        return filter;
    }

    /** The filter (the writers' name). */
    Object getCriteria() {
        return getValue();
    }

    /** The filter; for a values filter, the list of its values. */
    Object getItems() {
        return getValue();
    }
}
