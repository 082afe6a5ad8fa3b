package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.geom.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * The error bars of a chart series. The kind says which sides are drawn (0 both, 3 plus, 1
 * minus, 2 none, as the book's SeriesFormat2 style index); the mode says how long they are (0 the
 * custom lists, one amount per point; 1 the fixed value; 2 value percent of the point's value; 3
 * value times the standard deviation of the series; 4 value times its standard error, as the
 * published value-type order has them). A series has none until its book series'
 * error bars are handed over (setFormat). The layouts record one anchor per point (applyOffset)
 * and ChartLayout2.layoutPoints draws them with the leader line.
 */
class ErrorBarSpec implements SelectorRef {
    private final ChartModel chart;
    private final RenderOptions series;
    private final LeaderLine line;
    private int kind = 2;
    private int mode = 1;
    private double value = 1.0;
    private boolean cap = true;
    private boolean inverted = true;
    private final List plusValues = new ArrayList();
    private final List minusValues = new ArrayList();
    /** The anchors recorded by the layout: point, plus length (width) and minus length (height). */
    final ArrayList anchors = new ArrayList();

    ErrorBarSpec(ChartModel chart, RenderOptions series) {
        this.chart = chart;
        this.series = series;
        this.line = new LeaderLine(chart, 7);
    }

    int getKind() {
        return kind;
    }

    private boolean enabled = true;

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    int getMode() {
        return mode;
    }

    double getValue() {
        return value;
    }

    boolean hasCap() {
        return cap;
    }

    /** True when the bars run along the value axis drawn vertically (column and line charts). */
    boolean isInverted() {
        return inverted;
    }

    /** The custom amounts below the points (computeErrorBounds' lower ends). */
    List getPlusValues() {
        return plusValues;
    }

    /** The custom amounts above the points. */
    List getMinusValues() {
        return minusValues;
    }

    /**
     * Takes the settings of a book series' error bars: which sides (style index), the kind of
     * amount (index), the amount, the end caps (visible), the custom amounts below and above the
     * points (the minus and plus values) and the line colour, when one is set.
     */
    void setFormat(SeriesFormat2 bars, List below, List above) {
        kind = bars.getStyleIndex();
        mode = bars.getIndex();
        value = bars.getErrorBarAmount();
        cap = bars.isVisible();
        plusValues.clear();
        plusValues.addAll(below);
        minusValues.clear();
        minusValues.addAll(above);
        if (bars.getColor() != null) {
            line.setFill(bars.getColor());
        }
    }

    LeaderLine getLeaderLine() {
        return line;
    }

    /** A custom amount as a number; text that is no number gives NaN. */
    double toValue(Object amount) {
        return BuilderStrings.toDouble(amount);
    }

    /**
     * value times the standard deviation (mode 3) or the standard error (mode 4: the deviation over
     * the root of the number of values) of the first count points of the series (points with no
     * value are skipped). Example: values 2, 4, 4, 4, 5, 5, 7, 9 and value 1 give 2, or 2 / sqrt(8).
     */
    double computeValue(PointSet points, int count) {
        double sum = 0.0;
        double sumSquares = 0.0;
        int n = 0;
        for (int i = 0; i < count && i < points.getCount(); i++) {
            CellGraphics point = points.getPointAt(i);
            if (point != null && point.hasValue()) {
                double v = point.getNumericValue();
                sum += v;
                sumSquares += v * v;
                n++;
            }
        }
        if (n == 0) {
            return 0.0;
        }
        double mean = sum / n;
        double deviation = Math.sqrt(Math.max(0.0, sumSquares / n - mean * mean));
        return value * (mode == 4 ? deviation / Math.sqrt(n) : deviation);
    }

    /** Records the bar of one point: its anchor and the plus and minus lengths in pixels. */
    void applyOffset(Point anchor, float plus, float minus) {
        anchors.add(new Anchor2(anchor, plus, minus));
    }

    void applyOffsets(Point anchor, float plus, float minus) { applyOffset(anchor, plus, minus); }

    /** Makes the line pick up its current format before the bars are drawn. */
    void prepare() {
        line.refresh();
    }
}
