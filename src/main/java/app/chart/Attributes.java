package app.chart;

import java.util.ArrayList;

public class Attributes {
    Object anchorRow;
    int axis;
    Object baseField;
    ArrayList cachedList;
    /** The data item this field stands for (on the data axis). */
    CellFormula cellFormula;
    boolean collapsed;
    /** The cache field this pivot field shows (its getIndex is the cache field's position). */
    ColumnInfo columnInfo;
    Object columns;
    int extraValue;
    /** The field whose view record (0xB1) is written: the field itself. */
    final Attributes fieldRecord = this;
    /** The field's extended settings (record 0x100). */
    FieldFormat format = new FieldFormat();
    Object formatInfo;
    CodingUnit header;
    int index;
    /** The field's items (every field has its list: callers also read items directly). */
    ItemList17 items = new ItemList17(this);
    Object label;
    LinkInfo linkInfo;
    ItemList8 list;
    /**
     * The subtotal functions the field shows (bit 0 the default subtotal, then sum, count ...): the
     * binary reader sets them from its items, the legacy reader from the view record's word.
     */
    final SubtotalMask mask = new SubtotalMask();
    PivotTable model;
    Object owner;
    Object rowKey;
    boolean visible;
    private boolean active;
    private String alias;
    private boolean ascending;
    private boolean autoHeight;
    private boolean banded;
    private boolean blankLine;
    private boolean bordered;
    private int cacheIndex;
    private boolean calculated;
    private boolean collapsedFlag;
    private int columnIndex;
    private boolean compact;
    private boolean compactForm;
    private boolean compactLayout;
    /** How many items the field's top/bottom filter (isTotal) keeps. */
    private int count;
    private boolean dataMode;
    private boolean dirty;
    private boolean dynamicFlag;
    private boolean editable;
    private boolean empty;
    private boolean expanded;
    private boolean extended;
    private boolean filled;
    private Object firstAttr;
    private boolean flagged;
    private boolean flagged2;
    private boolean frozen;
    /** The direction of the top/bottom filter: true keeps the top items. */
    private boolean grandTotal;
    private GroupSpec groupSpec;
    private boolean headRow;
    private boolean headerShown;
    private boolean hidden;
    private Object key;
    private int level;
    private boolean locked;
    private boolean marked;
    private boolean merged;
    private String name;
    private boolean outline;
    private boolean outlineCollapsed;
    private boolean outlineLayout;
    private int parentIndex;
    private boolean placeholder;
    private int position;
    private boolean ready;
    private boolean rowLayoutOption;
    private Object secondAttr;
    private boolean selected;
    private boolean showDataRows;
    private boolean shrink;
    private int sortFieldIndex;
    private boolean sorted;
    private Object sourceItems;
    private boolean striped;
    private int styleIndex;
    private boolean subtotal;
    private boolean subtotalAtTop;
    private boolean tabular;
    private boolean thickBottom;
    private boolean thickTop;
    private String title;
    private boolean total;
    private boolean uniform;
    private boolean wrapText;

    Attributes(ItemList8 list) {
    }

    /** A field of the table made by the definition reader (the data field), in list. */
    Attributes(PivotTable model, ItemList8 list) {
        this.model = model;
        this.list = list;
    }

    Attributes() {
    }

    void clearLabels() {
        
    }

    void clearOrder() {
        
    }

    void clearValues() {
        
    }

    void copyFrom(Attributes other) {
        
    }

    /** The field's own caption (record 0xB1's name). */
    void setAlias(String alias) {
        this.alias = alias;
    }

    /** The field lies on the data axis. */
    void setDataAxis(boolean on) {
        dataMode = on;
    }

    /** The field's extension flags (read from the field's extra record: 0x20 clears enabled, 0x08 highlighted). */
    private boolean enabled = true;
    private boolean highlighted;

    void setEnabled(boolean on) {
        enabled = on;
    }

    boolean isEnabled() {
        return enabled;
    }

    void setHighlighted(boolean on) {
        highlighted = on;
    }

    boolean isHighlighted() {
        return highlighted;
    }

    String getAlias() {
        return alias;
    }

    int getCacheIndex() {
        return cacheIndex;
    }

    /** The field's column in the cache rows: pivot fields are in cache field order. */
    int getColumn() {
        return index;
    }

    int getColumnIndex() {
        return columnIndex;
    }

    /** The field's items (the readers' name for getItems). */
    ItemList17 getColumns() {
        return getItems();
    }

    /** The field's header text (its title). */
    void setHeaderText(String text) {
        title = text;
    }

    void setCount(int count) {
        this.count = count;
    }

    int getCount() {
        return count;
    }

    /** The cache field shown: a data field's source field, else the own index (-2 the data field). */
    int getFieldIndex() {
        return anchorRow instanceof Attributes ? ((Attributes) anchorRow).index : index;
    }

    Object getFirstAttr() {
        return firstAttr;
    }

    /** A data field's summary function (its data item's: 0 sum ... 10 varp). */
    int getFunction() {
        return cellFormula == null ? 0 : cellFormula.function;
    }

    boolean getGrandTotal() {
        return grandTotal;
    }

    GroupSpec getGroupSpec() {
        return groupSpec;
    }

    int getIndex() {
        return index;
    }

    Attributes getItem(int index) {
        return null;
    }

    ItemList17 getItems() {
        return items;
    }

    Object getKey() {
        return key;
    }

    int getLevel() {
        return level;
    }

    /**
     * The field's name: its own, else its cache field's (a field built from the cache has no
     * other), else a data field's caption (its data item's name).
     */
    String getName() {
        return name != null ? name
                : columnInfo != null ? columnInfo.name : cellFormula == null ? null : cellFormula.name;
    }

    /** The field's number among the table's fields (its cache position); GETPIVOTDATA orders its pairs by it. */
    Integer getOrdinal() {
        return index;
    }

    int getPosition() {
        return position;
    }

    Object getSecondAttr() {
        return secondAttr;
    }

    /** The page field's chosen item (its position in the items; 32765 all), in its page item info. */
    short getSelectedIndex() {
        return linkInfo == null ? 32765 : linkInfo.itemIndex;
    }

    int getSelectedItem() {
        return getSelectedIndex();
    }

    int getSortFieldIndex() {
        return sortFieldIndex;
    }

    /** The field's cache field (the styles look its kind of values up by it): getFieldIndex. */
    int getSourceIndex() {
        return getFieldIndex();
    }

    /** The field's items (the list that refresh rebuilds). */
    ItemList17 getSourceItems() {
        return getItems();
    }

    int getStyleIndex() {
        return styleIndex;
    }

    /** The field's place in the table's all-fields list (its index): axis lists copy its items. */
    int getTargetIndex() {
        return index;
    }

    /** The field's caption (its name). */
    String getText() {
        return getName();
    }

    /** The field's header text, else its name (the title GETPIVOTDATA and a refresh find it by). */
    String getTitle() {
        return title != null ? title : getName();
    }

    boolean hasBlankLine() {
        return blankLine;
    }

    /** The report formats' layout flag: a blank line after each item of the field. */
    void setLayoutFlag(boolean on) {
        blankLine = on;
    }

    /** Whether any of the subtotal bits in bitMask is set (setFlag's masks: 1 default, 2 sum ... 0x800 varp). */
    boolean hasFlag(int bitMask) {
        return (mask.bits & bitMask) != 0;
    }

    /** The field shows no subtotal (no bit of its mask): the layout lays out no subtotal line. */
    boolean hasNoSubtotal() {
        return mask.bits == 0;
    }

    /**
     * A blank line follows each of the field's items (the layout's kind 14 line, a line without
     * values): the report formats' layout flag, hasBlankLine.
     */
    boolean hasSubtotals() {
        return hasBlankLine();
    }

    boolean isActive() {
        return active;
    }

    boolean isAscending() {
        return ascending;
    }

    boolean isCalculated() {
        return calculated;
    }

    boolean isCollapsedFlag() {
        return collapsedFlag;
    }

    boolean isCompact() {
        return compact;
    }

    boolean isCompactForm() {
        return compactForm;
    }

    boolean isCompactLayout() {
        return compactLayout;
    }

    boolean isDataMode() {
        return dataMode;
    }

    /** The field shows the default subtotal (bit 0, the item ItemList17 writes as type 1). */
    boolean isDefault() {
        return isSet(0);
    }

    boolean isDynamicFlag() {
        return dynamicFlag;
    }

    boolean isEmpty() {
        return empty;
    }

    boolean isExpanded() {
        return expanded;
    }

    boolean isExtended() {
        return extended;
    }

    boolean isFlagged() {
        return flagged;
    }

    boolean isFlagged2() {
        return flagged2;
    }

    boolean isHeadRow() {
        return headRow;
    }

    /** A compact-form field shares its column with the next row field (plainest reading). */
    boolean isLeaf() {
        return isCompact();
    }

    boolean isHidden() {
        return hidden || isDataField();
    }

    boolean isLocked() {
        return locked;
    }

    boolean isOutline() {
        return outline;
    }

    boolean isOutlineLayout() {
        return outlineLayout;
    }

    boolean isPlaceholder() {
        return placeholder;
    }

    boolean isReady() {
        return ready;
    }

    boolean isRowLayoutOption() {
        return rowLayoutOption;
    }

    /** Whether bit bitIndex of the subtotal mask is set (0 the default subtotal). */
    boolean isSet(int bitIndex) {
        return (mask.bits >> bitIndex & 1) != 0;
    }

    boolean isShowDataRows() {
        return showDataRows;
    }

    boolean isSorted() {
        return sorted;
    }

    boolean isSubtotal() {
        return subtotal;
    }

    boolean isSubtotalAtTop() {
        return subtotalAtTop;
    }

    boolean isTabular() {
        return tabular;
    }

    boolean isTotal() {
        return total;
    }

    /** The data pseudo-field (the values field), kind -2 (65534 read unsigned). */
    boolean isDataField() {
        return index == -2 || index == 65534;
    }

    boolean isUniform() {
        return uniform;
    }

    void resetState() {
        
    }

    void setActive(boolean on) {
        active = on;
    }

    void setAutoHeight(boolean on) {
        autoHeight = on;
    }

    void setBanded(boolean on) {
        banded = on;
    }

    void setBordered(boolean on) {
        bordered = on;
    }

    void setDirty(boolean on) {
        dirty = on;
    }

    void setEditable(boolean on) {
        editable = on;
    }

    void setFilled(boolean on) {
        filled = on;
    }

    /** Sets or clears the subtotal bits in bitMask (a StyleMappings.toBitMask value). */
    void setFlag(int bitMask, boolean on) {
        mask.bits = on ? mask.bits | bitMask : mask.bits & ~bitMask;
    }

    void setFrozen(boolean on) {
        frozen = on;
    }

    void setHeaderShown(boolean on) {
        headerShown = on;
    }

    void setHidden(boolean on) {
        hidden = on;
    }

    void setIndex(int value) {
        index = value;
    }

    void setLocked(boolean on) {
        locked = on;
    }

    void setMarked(boolean on) {
        marked = on;
    }

    void setMerged(boolean on) {
        merged = on;
    }

    void setOutlineCollapsed(boolean on) {
        outlineCollapsed = on;
    }

    void setParentIndex(int value) {
        parentIndex = value;
    }

    void setSelected(boolean on) {
        selected = on;
    }

    void setSelectedIndex(short itemIndex) {
        if (linkInfo == null) {
            linkInfo = new LinkInfo(this);
        }
        linkInfo.itemIndex = itemIndex;
    }

    void setShrink(boolean on) {
        shrink = on;
    }

    void setStriped(boolean on) {
        striped = on;
    }

    void setThickBottom(boolean on) {
        thickBottom = on;
    }

    void setThickTop(boolean on) {
        thickTop = on;
    }

    void setWrapText(boolean on) {
        wrapText = on;
    }

    int size() {
        return 0;
    }

    void setOutlineIndex(Integer outlineIndex) {
        
    }
}
