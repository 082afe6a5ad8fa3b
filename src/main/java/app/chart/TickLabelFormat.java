package app.chart;

import app.viewer.core.document.model.shape.Dash;

/** The format of an axis's tick labels, as the axis hands it out. */
interface TickLabelFormat {

    /** The font the tick labels are drawn in, or null for the chart's default. */
    Dash getFont();
}
