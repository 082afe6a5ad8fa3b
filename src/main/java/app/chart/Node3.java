package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.viewer.core.document.model.shape.Dash;

/**
 * The data label of a point of an AutoFitTextItem chart: its alignment around the anchor (1
 * centre, 5 above, 6 below, 7 left, other values right; 9 takes the series type's default), and the
 * box it is placed in. The layouts set bounds (the bar layouts in whole pixels) and call refresh,
 * which copies them into rect, the box the label is drawn in. The label is its own frame.
 */
class Node3 {
    int alignment = 9;
    boolean rightAligned;
    Rect bounds = new Rect();
    Rect rect = new Rect();

    int getAlignment() {
        return alignment;
    }

    boolean isRightAligned() {
        return rightAligned;
    }

    Node3 getFrame() {
        return this;
    }

    /** The size of the plot frame the label is drawn in (set before the series are drawn). */
    int frameWidth;
    int frameHeight;

    void setWidth(int width) { frameWidth = width; }
    void setHeight(int height) { frameHeight = height; }

    // The pie layouts' view of the label (PieLabelLayout). The position code is the alignment: 0
    // and 4 sit at the slice's edge, 9 outside with a leader line. Label layout records the slice's
    // mid direction (radians, counterclockwise from the right), the anchor on the rim, the box before
    // any shift (originalBounds) and at the outside position (calloutBounds), the leader line's two
    // ends, and the percent correction that makes the shown percentages add up to 100.
    double angle;
    Point anchorPoint = Point.empty();
    Rect originalBounds = new Rect();
    Rect calloutBounds = new Rect();
    Point leaderStart = Point.empty();
    Point leaderEnd = Point.empty();
    boolean leaderPlaced;
    double percentAdjustment;
    /** The box the text is drawn in, inside the frame. */
    Rect innerBounds = new Rect();

    /** What the label shows: custom text, or (text null) the parts chosen below joined by the separator. */
    String text;
    boolean autoText = true;
    boolean visible = true;
    boolean showValue = true;
    boolean showPercent;
    boolean showCategoryName;
    boolean showSeriesName;
    boolean showLegendKey;
    String separator = ", ";
    String numberFormat = "";
    boolean sourceLinked = true;
    /** The text angle, alignment, line limit and legend-key size the label is measured with. */
    int placement;
    int horizontalAlignment = 1;
    int maxLines = 5;
    int iconWidth = 7;
    int iconHeight = 7;
    /** The frame's font and colour, a manual rotation (degrees) and radial offset (in 500ths). */
    Dash font;
    Color fontColor = Color.black();
    boolean automatic = true;
    int rotation;
    boolean defaultOffset = true;
    int offset;
    /** The border drawn around the label box (none unless set). */
    ChartLineFormat border;
    /** Whether the text runs narrow, which gives it a smaller share of the chart width. */
    boolean compact;

    int getLabelPosition() { return getAlignment(); }
    String getText() { return text; }
    boolean isAutoText() { return autoText; }
    boolean isVisible() { return visible; }
    boolean isShowValue() { return showValue; }
    boolean isShowPercent() { return showPercent; }
    boolean isShowCategoryName() { return showCategoryName; }
    boolean isShowSeriesName() { return showSeriesName; }
    boolean isShowLegendKey() { return showLegendKey; }
    String getSeparator() { return separator; }
    String getNumberFormat() { return numberFormat; }
    boolean isSourceLinked() { return sourceLinked; }
    int getPlacement() { return placement; }
    int getHorizontalAlignment() { return horizontalAlignment; }
    int getMaxLines() { return maxLines; }
    int getIconWidth() { return iconWidth; }
    int getIconHeight() { return iconHeight; }
    /** The label font, Arial 10 until one is set (the default of the family's text frames). */
    Dash getFont() {
        if (font == null) {
            font = MathUtil3.createFont("Arial", 10, 0);
        }
        return font;
    }
    Color getFontColor() { return fontColor; }
    boolean isAutomatic() { return automatic; }
    int getRotation() { return rotation; }
    boolean isDefaultOffset() { return defaultOffset; }
    int getOffset() { return offset; }
    Node3 getTextSettings() { return this; }
    boolean isCompact() { return compact; }

    /** The label sits left of the pie's centre (its direction points left). */
    boolean isLeftSide() { return Math.cos(angle) < 0.0; }

    /** The label sits below the pie's centre. */
    boolean isBelowCenter() { return Math.sin(angle) < 0.0; }

    /**
     * The eighth of the circle the direction falls in, clockwise from the upper right: 1 upper
     * right, 2 right, 3 lower right, 4 bottom, 5 lower left, 6 left, 7 upper left, 8 top.
     */
    int getQuadrant() {
        double degrees = Math.toDegrees(angle) % 360.0;
        if (degrees < 0.0) {
            degrees += 360.0;
        }
        int[] byEighth = {2, 1, 8, 7, 6, 5, 4, 3};
        return byEighth[(int) Math.round(degrees / 45.0) % 8];
    }

    /** Copies the placed bounds into the drawing rectangle. */
    void refresh() {
        rect = new Rect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }
}
