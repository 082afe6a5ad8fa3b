package app.chart;

/**
 * One border line of a cell format: its line style (0 none, 1 thin ... 13 slant dash-dot) and its
 * colour.
 */
class BorderSide {
    Band color = new Band(true);
    private int style;

    int getStyle() {
        return style;
    }

    int getLineStyle() {
        return style;
    }

    void setStyle(int style) {
        this.style = style;
    }

    int getStyleId() {
        return style;
    }

    void setStyleId(int style) {
        this.style = style;
    }

    void setColor(Color color) {
        this.color.set(Band.ARGB, color.toArgb());
    }

    /** Takes the style and a copy of the colour of the other side. */
    void assign(BorderSide other) {
        this.style = other.style;
        this.color = new Band(true);
        this.color.copyFrom(other.color);
    }

    void setFrom(BorderSide other) {
        assign(other);
    }
}
