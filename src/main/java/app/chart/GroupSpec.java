package app.chart;

import java.util.ArrayList;

/**
 * How a pivot field is grouped: the cache field it groups (baseColumn, -1 for none), the group
 * items, and the indexes of the base field's values that belong to the group (memberItems).
 */
class GroupSpec {
    int baseColumn = -1;
    ArrayList items;
    ArrayList memberItems;
}
