/*
 * Holds one record's fields, reported as kind 0x08: two cell ranges kept parsed and turned back
 * into text on read, two flags, two dates, two ints and an item list. The item list is built on
 * first request and bound to this object.
 */
package app.chart;

class EncodedValue extends BaseStyle {

    @Override
    public int getKind() {
        return 0x08;
    }

    RangeBounds2 firstRange, secondRange;
    boolean firstFlag;
    CalendarDate firstValue, secondValue;
    int thirdValue;
    /** The 2-byte size the writers put after the two ranges (EncryptionHeaderRecord). */
    int sizeValue;
    boolean secondFlag;
    ItemList2 items;

    void setFirstRange(String s) {
        firstRange = RangeBounds2.parse(s);
    }

    /**
     * Call setFirstRange first; until then firstRange is null and this call throws. The same holds
     * for the second range.
     */
    String getFirstRange() {
        return firstRange.format(RangeBounds2.MAX_ROW, RangeBounds2.MAX_COLUMN, false);
    }

    void setSecondRange(String s) {
        secondRange = RangeBounds2.parse(s);
    }

    String getSecondRange() {
        return secondRange.format(RangeBounds2.MAX_ROW, RangeBounds2.MAX_COLUMN, false);
    }

    // Created lazily on first access.
    ItemList2 getItems() {
        // Later calls return the same list instance.
        if (items == null) {
            items = new ItemList2(this);
        }
        return items;
    }
}
