package app.chart;

import app.chart.common.util.Registry;

/**
 * The display units of a value axis (chart element 13): the power of ten its labels are shown in
 * (3 shows 2500 as 2.5) and the box of the units label. A new axis shows plain values, power 0.
 * Both chart models have it: an AutoFitTextItem axis hands it out as its Overlay, a ChartModel
 * axis as its Title. The axis files read the label box and the power under several names; each of
 * those is one line that calls the one doing the work.
 */
class DisplayUnits implements Overlay, Title {
    private final AxisLabelLayer labelLayer = new AxisLabelLayer();
    private int exponent;

    /** The display units of the axis of the chart; kind names the chart element (13). */
    DisplayUnits(AutoFitTextItem chart, Axis axis, int kind) {
    }

    /** The display units of the axis of a ChartModel chart; kind names the chart element (13). */
    DisplayUnits(ChartModel chart, ChartAxis axis, int kind) {
    }

    AxisLabelLayer getLabelLayer() {
        return labelLayer;
    }

    AxisLabelLayer getPlotFrame() { return getLabelLayer(); }
    AxisLabelLayer getLayout() { return getLabelLayer(); }

    /** The power of ten the labels are shown in. */
    int getExponent() {
        return exponent;
    }

    int getScalePower() { return getExponent(); }
    int getUnitExponent() { return getExponent(); }
    int getDisplayUnitPower() { return getExponent(); }

    void dispose() {
        Registry.unregister(this);
    }
}
