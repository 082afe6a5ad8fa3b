package app.chart;

import java.util.ArrayList;

/**
 * A sheet's scenario manager: its scenarios, the index of the current and of the shown
 * scenario, and the ranges of the cells that the scenarios change (RangeBounds2 items).
 */
class ScenarioManager {

    final ArrayList scenarios = new ArrayList();
    int firstIndex;
    int lastIndex;
    ArrayList rangeList;

    /** The number of scenarios. */
    int getCount() {
        return scenarios.size();
    }

    /** The scenario at index. */
    Scenario get(int index) {
        return (Scenario) scenarios.get(index);
    }
}
