package app.chart;

import app.chart.common.util.geom.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * The offset labels of one series. The display mode 2 shows none. The kind says where the plus
 * and minus extents of a point come from: 0 reads them per category from two lists, 1 takes the
 * fixed value for both, and 2 takes the value as a percentage of the point's own value. The
 * layouts hand each placed anchor back with its two extents already in pixels, and the labels keep
 * them, in the order placed, as {anchor, plus, minus}.
 */
class LabelConfig {
    private final int mode;
    private final int kind;
    private final double value;
    private final List<Object> plusValues;
    private final List<Object> minusValues;
    private final List<Object[]> placements = new ArrayList<>();

    LabelConfig(int mode, int kind, double value, List<Object> plusValues, List<Object> minusValues) {
        this.mode = mode;
        this.kind = kind;
        this.value = value;
        this.plusValues = plusValues;
        this.minusValues = minusValues;
    }

    int getMode() {
        return this.mode;
    }

    int getDisplayMode() {
        return getMode();
    }

    int getKind() {
        return this.kind;
    }

    int getType() {
        return getKind();
    }

    int getValueMode() {
        return getKind();
    }

    int getValueType() {
        return getKind();
    }

    int getPlacement() {
        return getKind();
    }

    int getOffsetType() {
        return getKind();
    }

    /** The fixed extent of kind 1, or the percentage of kind 2. */
    double getValue() {
        return this.value;
    }

    double getPercent() {
        return getValue();
    }

    double getAmount() {
        return getValue();
    }

    double getOffset() {
        return getValue();
    }

    /** The plus extents of kind 0, one entry per category. */
    List<Object> getXValues() {
        return this.plusValues;
    }

    List<Object> getLabelsList() {
        return getXValues();
    }

    List<Object> getLowValues() {
        return getXValues();
    }

    List<Object> getPlusValues() {
        return getXValues();
    }

    List<Object> getDefaults() {
        return getXValues();
    }

    List<Object> getTopOffsets() {
        return getXValues();
    }

    /** The minus extents of kind 0, one entry per category. */
    List<Object> getYValues() {
        return this.minusValues;
    }

    List<Object> getSecondaryList() {
        return getYValues();
    }

    List<Object> getHighValues() {
        return getYValues();
    }

    List<Object> getMinusValues() {
        return getYValues();
    }

    List<Object> getLabelList() {
        return getYValues();
    }

    List<Object> getBottomOffsets() {
        return getYValues();
    }

    /**
     * Reads one list entry as a number: a Number as it is, text by parsing it; an empty entry or
     * text that is no number counts as 0, as a list that is too short does.
     */
    double toNumber(Object entry) {
        if (entry instanceof Number) {
            return ((Number) entry).doubleValue();
        }
        if (entry == null) {
            return 0.0;
        }
        try {
            return Double.parseDouble(entry.toString().trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    double resolve(Object entry) {
        return toNumber(entry);
    }

    double toValue(Object entry) {
        return toNumber(entry);
    }

    double evaluate(Object entry) {
        return toNumber(entry);
    }

    /** Keeps a placed anchor with its plus and minus extents in pixels. */
    void placeAt(Point anchor, double plus, double minus) {
        this.placements.add(new Object[] {anchor, plus, minus});
    }

    void layoutLabel(Point anchor, double plus, double minus) {
        placeAt(anchor, plus, minus);
    }

    void placeLabel(Point anchor, double plus, double minus) {
        placeAt(anchor, plus, minus);
    }

    void positionLabel(Point anchor, double plus, double minus) {
        placeAt(anchor, plus, minus);
    }

    void attach(Point anchor, double plus, double minus) {
        placeAt(anchor, plus, minus);
    }

    void setAnchor(Point anchor, double plus, double minus) {
        placeAt(anchor, plus, minus);
    }

    void addBar(Point anchor, double plus, double minus) { placeAt(anchor, plus, minus); }
    void place(Point anchor, double plus, double minus) { placeAt(anchor, plus, minus); }
    double toDouble(Object entry) { return toNumber(entry); }

    /** The anchors placed so far, each as {anchor, plus, minus}. */
    List<Object[]> getPlacements() {
        return this.placements;
    }
}
