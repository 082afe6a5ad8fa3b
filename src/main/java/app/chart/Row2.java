package app.chart;

/**
 * One line of a series' error bar and trend line list (RowList2): the series it belongs to, its id
 * (unique in the chart), the row it stands for and how many rows it spans, its drawing position
 * among the chart's lines, and its name (automatic until one is given).
 */
class Row2 {
    private final Series sheet;
    private final int rowIndex;
    private final int spanCount;
    private int id;
    private int position;
    private String name;
    /** The line's own format, or null for the automatic one. */
    Font lineFormat;
    /** The picture filling the line's area, or null. */
    ImageData pictureData;
    /** The line's label (a trend line's equation), or null when it has none. */
    private ElementWriter label;

    Row2(Series sheet, int rowIndex) {
        this(sheet, rowIndex, 1);
    }

    Row2(Series sheet, int rowIndex, int spanCount) {
        this.sheet = sheet;
        this.rowIndex = rowIndex;
        this.spanCount = spanCount;
    }

    boolean isDefaultFormat() {
        return lineFormat == null;
    }

    ImageData getPictureData() {
        return pictureData;
    }

    ElementWriter getElement() {
        return label;
    }

    /** The line's label, made on first use. */
    ElementWriter getLabel() {
        if (label == null) {
            label = new ElementWriter(sheet, sheet.getSeriesCollection().getBook());
        }
        return label;
    }

    Series getSheet() {
        return sheet;
    }

    int getRowIndex() {
        return rowIndex;
    }

    int getSpanCount() {
        return spanCount;
    }

    int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    /** True while the line has no name of its own (its name is made from the series). */
    boolean isAutoNamed() {
        return name == null;
    }

    /** Takes the position and name of the other line (the id stays). */
    void copyFrom(Row2 other, ResourceIdMapper mapper) {
        position = other.position;
        name = other.name;
    }
}
