/*
 * Copies a PortKey's kind, value and data so they can be written back later with copyTo, the data
 * object being shared by reference rather than cloned. index starts at -1 unless the two-argument
 * constructor sets it, and neither copyFrom nor copyTo changes it.
 */
package app.chart;

class StateSnapshot {
    private byte kind;
    private Object data;
    private int value;
    short index = -1;

    StateSnapshot(PortKey portKey) {
        this.kind = portKey.getKind();
        this.value = portKey.value;
        this.data = portKey.data;
    }

    void copyFrom(PortKey portKey) {
        this.kind = portKey.getKind();
        this.value = portKey.value;
        this.data = portKey.data;
    }

    void copyTo(PortKey portKey) {
        portKey.setKind(this.kind);
        portKey.value = this.value;
        portKey.data = this.data;
    }

    StateSnapshot(PortKey portKey, short index) {
        this.kind = portKey.getKind();
        this.value = portKey.value;
        this.data = portKey.data;
        this.index = index;
    }
}
