package app.chart;

/**
 * The format options of one series, or a chart group's defaults for its series: the marker (label
 * spec), the line and label frames, the outline and border, whether the line is smoothed and the
 * labels shown (each only when set, else the group decides), visibility, inversion, the series
 * ordinal and the depth limit of a 3-D chart. Changes are reported to the owner's chart.
 */
class ImageData {
    /** How far pie slices stand out (percent of the radius), or null when not set. */
    Integer explosion;
    private final Object owner;
    private final Workbook2 workbook;
    private MarkerState labelSpec;
    private Frame lineFormat;
    private Frame labelStyle;
    private Font outline;
    private Font borderSpec;
    private Boolean smooth;
    private Boolean showLabels;
    private boolean visible = true;
    private boolean inverted;
    private boolean extraGroups;
    private int ordinal = -1;
    private int axisLimit;
    private boolean changed;
    /** The series' own point values, made when an axis index is set. */
    private PointArray valueArray;
    /** The series option flag that Series.hasSeriesOptionsFlag reports. */
    boolean seriesFlag;
    /** Whether the options apply (written with the series' format start). */
    boolean enabled = true;
    /** The picture that fills the series, and the continuation blocks read after it. */
    byte[] data;
    java.util.ArrayList chunks;

    /** Options of a series. */
    ImageData(Series owner) {
        this(owner, owner.getSeriesCollection().getBook());
    }

    /** Options owned by another part of the chart (a chart group's defaults). */
    ImageData(Object owner, Workbook2 workbook) {
        this.owner = owner;
        this.workbook = workbook;
    }

    Workbook2 getWorkbook() {
        return workbook;
    }

    /** The series' own point values, or null when it has none. */
    PointArray getValueArray() {
        return valueArray;
    }

    /** The same point values, made on first use. */
    PointArray getIndexArray() {
        if (valueArray == null) {
            valueArray = new PointArray();
        }
        return valueArray;
    }

    /** Records that a part of these options changed (the chart draws again). */
    void invalidate(Object part) {
        changed = true;
    }

    /** True while no option was set, so the defaults apply. */
    boolean isDefault() {
        return labelSpec == null && lineFormat == null && labelStyle == null && outline == null
                && borderSpec == null && smooth == null && showLabels == null && visible && !inverted
                && ordinal == -1 && !extraGroups;
    }

    MarkerState getLabelSpec() {
        return labelSpec;
    }

    MarkerState getOrCreateLabelSpec() {
        if (labelSpec == null) {
            labelSpec = new MarkerState(owner, this);
        }
        return labelSpec;
    }

    Frame getLineFormat() {
        return lineFormat;
    }

    Frame getLabelStyle() {
        if (labelStyle == null) {
            labelStyle = new Frame(workbook, this);
        }
        return labelStyle;
    }

    Font getOutline() {
        return outline;
    }

    Font getBorderSpec() {
        if (borderSpec == null) {
            borderSpec = new Font(workbook, this);
        }
        return borderSpec;
    }

    boolean hasSmoothSetting() {
        return smooth != null;
    }

    boolean isSmooth() {
        return smooth != null && smooth;
    }

    void setSmooth(boolean value) {
        smooth = value;
        invalidate(null);
    }

    boolean hasLabelSetting() {
        return showLabels != null;
    }

    boolean isLabelShown() {
        return showLabels != null && showLabels;
    }

    void setShowLabels(boolean value) {
        showLabels = value;
        invalidate(null);
    }

    boolean isVisible() {
        return visible;
    }

    void setVisible(boolean value) {
        visible = value;
        invalidate(null);
    }

    boolean isInverted() {
        return inverted;
    }

    void setInverted(boolean value) {
        inverted = value;
        invalidate(null);
    }

    boolean hasExtraGroups() {
        return extraGroups;
    }

    int getOrdinal() {
        return ordinal;
    }

    void setOrdinal(int value) {
        ordinal = value;
    }

    int getAxisLimit() {
        return axisLimit;
    }

    /** Takes over the other options (the owner stays; formats are copied, not shared). */
    void copyFrom(ImageData other, ResourceIdMapper mapper) {
        smooth = other.smooth;
        showLabels = other.showLabels;
        visible = other.visible;
        inverted = other.inverted;
        extraGroups = other.extraGroups;
        ordinal = other.ordinal;
        seriesFlag = other.seriesFlag;
        axisLimit = other.axisLimit;
        if (other.labelSpec != null) {
            getOrCreateLabelSpec().copyFrom(other.labelSpec, mapper);
        }
        if (other.lineFormat != null) {
            lineFormat = new Frame(workbook, this);
            lineFormat.copyFrom(other.lineFormat, mapper);
        }
        if (other.labelStyle != null) {
            getLabelStyle().copyFrom(other.labelStyle, mapper);
        }
        if (other.outline != null) {
            outline = new Font(workbook, this);
            outline.copyFrom(other.outline);
        }
        if (other.borderSpec != null) {
            getBorderSpec().copyFrom(other.borderSpec);
        }
    }
}
