package app.chart;

/** A named table or pivot table style: its elements, each a format for one part of the table. */
public class TableStyle {
    Object chart;
    Object extension;
    Object owner;
    private Annotation2 anchor;
    private Object anchorIndex;
    private boolean autoLayout;
    private StyleEntryList elements = new StyleEntryList();
    private Object extraData;
    private boolean formatting;
    private int height;
    private String name;
    private boolean pivot;
    private Object runs;
    private boolean table;
    private Object text;
    private int width;

    /** A style in the given container (the book's table styles) under the given name. */
    TableStyle(Object owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    /** Adds the format for one part of the table (type), spanning the given rows or columns. */
    void addElement(int type, int span, TableStyleElement element) {
        StyleEntry entry = new StyleEntry(elements, type);
        entry.setSize(span);
        entry.setStyle(element);
        elements.add(entry);
    }

    /**
     * Copies the other style's kind and elements into this one; across books (mapper) an element's
     * differential format index is that of its format's copy in this book.
     */
    void copyFrom(TableStyle other, ResourceIdMapper mapper) {
        this.pivot = other.pivot;
        this.table = other.table;
        StyleEntryList from = other.getElements();
        for (int i = 0; i < from.getCount(); i++) {
            StyleEntry e = from.get(i);
            StyleEntry copy = new StyleEntry(elements, e.getType());
            copy.setSize(e.getSize());
            copy.setStyle(e.getStyle());
            // An element given by index takes the index of its format's copy in the target book.
            copy.formatIndex = mapper.isInitialMode() || mapper.isSameSource() || e.getStyle() != null ? e.formatIndex
                    : mapper.target.getBook().getDifferentialFormats()
                            .internItem(mapper.source.getBook().getDifferentialFormats().get(e.formatIndex));
            elements.add(copy);
        }
    }

    Annotation2 getAnchor() {
        return anchor;
    }

    Object getAnchorIndex() {
        return anchorIndex;
    }

    StyleEntryList getElements() {
        return elements;
    }

    void setEntries(StyleEntryList entries) {
        this.elements = entries;
    }

    StyleEntryList getEntries() {
        return elements;
    }

    Object getExtraData() {
        return extraData;
    }

    int getHeight() {
        return height;
    }

    String getName() {
        return name;
    }

    Object getRuns() {
        return runs;
    }

    /** The elements by slot (getEntry(type)). */
    StyleEntryList getStyleSet() {
        return elements;
    }

    Object getText() {
        return text;
    }

    int getWidth() {
        return width;
    }

    boolean hasFormatting() {
        return formatting;
    }

    boolean isAutoLayout() {
        return autoLayout;
    }

    void setPivot(boolean pivot) {
        this.pivot = pivot;
    }

    void setTable(boolean table) {
        this.table = table;
    }

    boolean isPivot() {
        return pivot;
    }

    boolean isTable() {
        return table;
    }

    void setElement(int type, int span, TableStyleElement element) {
        addElement(type, span, element);
    }
}
