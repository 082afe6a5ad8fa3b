package app.chart;

import java.util.ArrayList;

/**
 * A sort state: the sort conditions, in order, that a list or range is sorted by.
 */
class ConstantTypeB {

    final ArrayList conditions = new ArrayList();

    int getCount() {
        return conditions.size();
    }
}
