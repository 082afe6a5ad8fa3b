package app.chart;

import app.chart.common.util.geom.Point;

class ItemHolder2 extends HolderBase {
    private Point[] items;

    /** 
     * Creates a new instance of this class.
     */
    public ItemHolder2() {
		super();
    }

    /**
     * Stores the array reference itself, so the caller and this holder share one array.
     */
    void setItems(Point[] items) {
        this.items = items;
    }

    Point[] getItems() {
        return items;
    }

    /** As a node's rule list (ShapeNode2.setRules): its rules (RuleEntry). */
    private java.util.ArrayList entries = new java.util.ArrayList();

    void setEntries(java.util.ArrayList entries) {
        this.entries = entries;
    }

    java.util.ArrayList getEntries() {
        return entries;
    }
}
