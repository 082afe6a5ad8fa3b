package app.chart;

import java.util.ArrayList;

/**
 * A text element of a chart (a title, a data label, an axis unit label): the chart that owns it,
 * its kind (3 for a chart-level element, 4 for one owned by a chart part), its bounds and stored
 * offsets and extents (absolute on an axis when set so), its rotation and position code, its text
 * runs and label format, and the low and high levels it shows (each automatic unless set).
 */
class BaseNode extends BaseShape {
    private final Workbook2 owner;
    private int kind;
    private int position;
    private String text;
    private ArrayList textNodes;
    private boolean auto = true;
    private boolean changed;
    private int lowValue;
    private boolean lowDefined;
    private boolean lowAuto = true;
    private int highValue;
    private boolean highDefined;
    private boolean highAuto = true;
    /** The label format, made on first use (getLabelFormat). */
    Annotation2 labelFormat;
    /** The text of a unit label, when set. */
    String unitLabel;
    boolean scaled;
    /** Set once the element was deleted from its chart. */
    boolean removed;

    private Frame area;
    /** The font runs of the text ({first character, font index} each), or null. */
    java.util.ArrayList fontRuns;
    /** Text and shape property streams and extension bytes kept from a read chart, or null. */
    byte[] textData;
    byte[] chart;
    byte[] extraData;
    byte[] extension;

    byte[] getExtraData() {
        return extraData;
    }
    private Font border;

    BaseNode(Workbook2 owner) {
        this.owner = owner;
    }

    /** The chart the element belongs to (same as getOwner). */
    Workbook2 getSheet() {
        return getOwner();
    }

    Workbook2 getOwner() {
        return owner;
    }

    int getKind() {
        return kind;
    }

    void setType(int kind) {
        this.kind = kind;
    }

    /** The width of the element's bounds. */
    int computeWidth() {
        return right - left;
    }

    int computeHeight() {
        return bottom - top;
    }

    public int getWidth() {
        return computeWidth();
    }

    public int getHeight() {
        return computeHeight();
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    /** The rich text runs (TextNode), or null when the text is plain. */
    ArrayList getTextNodes() {
        return textNodes;
    }

    boolean hasChildren() {
        return textNodes != null && !textNodes.isEmpty();
    }

    /** The element's area (fill) format: mode 0 automatic, 1 none, 2 custom; made on first use. */
    Frame getRange() {
        if (area == null) {
            area = new Frame(owner, this);
        }
        return area;
    }

    private Band textColor;

    /** The element's text colour (automatic or set), made on first use. */
    Band getTextColor() {
        if (textColor == null) {
            textColor = new Band(true);
        }
        return textColor;
    }

    /** The element's border line, made on first use. */
    Font getBorderSet() {
        if (border == null) {
            border = new Font(owner, this);
        }
        return border;
    }

    /** The text format is the label format (the element's font). */
    Annotation2 getTextFormat() {
        return getLabelFormat();
    }

    public Annotation2 getLabelFormat() {
        if (labelFormat == null) {
            labelFormat = new Annotation2(owner == null ? null : owner.getWorkbook(), null, true);
        }
        return labelFormat;
    }

    public String getUnitLabel() {
        return unitLabel;
    }

    public void setUnitLabel(String value) {
        unitLabel = value;
    }

    public boolean isScaled() {
        return scaled;
    }

    void setAuto(boolean auto) {
        this.auto = auto;
    }

    boolean isAuto() {
        return auto;
    }

    void setChanged(boolean changed) {
        this.changed = changed;
    }

    boolean isChanged() {
        return changed;
    }

    void setLowValue(int value) {
        lowValue = value;
    }

    void setLowDefined(boolean defined) {
        lowDefined = defined;
    }

    void setLowAuto(boolean auto) {
        lowAuto = auto;
    }

    void setHighValue(int value) {
        highValue = value;
    }

    void setHighDefined(boolean defined) {
        highDefined = defined;
    }

    void setHighAuto(boolean auto) {
        highAuto = auto;
    }

    /** Sets the lowest level shown (subclasses also mark the element changed). */
    public void setLevelLow(int level) {
        setLowValue(level);
        setLowDefined(true);
    }

    public void setLevelHigh(int level) {
        setHighValue(level);
        setHighDefined(true);
    }

    /** Copies the text, bounds and level settings of the other element. */
    void copyFrom(BaseNode other, ResourceIdMapper mapper) {
        copyShape(other);
        kind = other.kind;
        position = other.position;
        text = other.text;
        textNodes = other.textNodes == null ? null : new ArrayList(other.textNodes);
        auto = other.auto;
        lowValue = other.lowValue;
        lowDefined = other.lowDefined;
        lowAuto = other.lowAuto;
        highValue = other.highValue;
        highDefined = other.highDefined;
        highAuto = other.highAuto;
        unitLabel = other.unitLabel;
        scaled = other.scaled;
    }
}
