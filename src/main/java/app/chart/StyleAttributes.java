package app.chart;

/**
 * The drawing attributes of a graphic style: its stroke (dash, width in points, line cap) and
 * whether it fills with a colour.
 */
class StyleAttributes {
    DashInfo dash;
    double width;
    String lineCap;
    boolean hasFill;
    Color fill;

    Color getFill() {
        return fill;
    }
}
