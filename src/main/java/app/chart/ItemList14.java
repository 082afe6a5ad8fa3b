package app.chart;

/**
 * The list is created in the constructor, so it starts empty rather than null.
 */
class ItemList14 {

    public java.util.ArrayList items;

    public ItemList14() {
        this.items = new java.util.ArrayList();
    }

}
