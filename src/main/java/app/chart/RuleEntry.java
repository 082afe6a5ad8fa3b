package app.chart;

import java.util.ArrayList;

/**
 * One rule of a node's rule list (ShapeNode2.setRules): its priority (value, the order
 * ValueComparator sorts rules by), whether it is enabled, its entries, whether evaluation stops
 * after it when it applies, and the range it covers.
 */
class RuleEntry {
    int value;
    private boolean enabled = true;
    private ArrayList entries = new ArrayList();
    private boolean stopIfTrue;

    void setPriority(int priority) {
        this.value = priority;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    void setStopIfTrue(boolean stopIfTrue) {
        this.stopIfTrue = stopIfTrue;
    }

    /** The range the rule covers. */
    private Object range;

    void setRange(Object range) {
        this.range = range;
    }

    Object getRange() {
        return range;
    }
}
