package app.chart;

import java.util.ArrayList;

/**
 * A pivot area: the references (CellRecord) that together select the part of a pivot table that a
 * format or a conditional format applies to.
 */
class RecordGroup {
    ArrayList cells = new ArrayList();
}
