package app.chart;

/**
 * The list is created in the constructor, so it starts empty rather than null.
 */
class ItemList14 {

    public java.util.ArrayList items;
    /** The same list as items (the shape renderers read the adjust values under this name). */
    public java.util.ArrayList values;

    public ItemList14() {
        this.items = new java.util.ArrayList();
        this.values = this.items;
    }

}
