package app.chart;

import app.viewer.core.document.model.shape.Dash;

/** The label settings of an axis: the font its labels are measured in. */
interface AxisInfo {

    Dash getData();
}
