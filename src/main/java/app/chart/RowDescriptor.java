package app.chart;

import java.util.ArrayList;

/**
 * A conditional format of a pivot table: the pivot areas (CodingUnit) it applies to.
 */
class RowDescriptor {
    final ArrayList records = new ArrayList();
    /** The same list of areas (the writer's name). */
    final ArrayList children = records;
    /** The priority of the sheet's conditional format whose cells the areas give. */
    int priority;
    /** The scope (record code 0, 1 or 2) and the type (1 to 3) of the format. */
    int scope;
    int type;
    /** The sheet's conditional format this one stands for; null until it is bound. */
    ConditionalRule rule;

    ConditionalRule getRule() {
        return rule;
    }
}
