package app.chart;

import java.util.ArrayList;

/**
 * A conditional format of a pivot table: the pivot areas (RecordHeader) it applies to.
 */
class RowDescriptor {
    final ArrayList records = new ArrayList();
    /** The priority of the sheet's conditional format whose cells the areas give. */
    int priority;
}
