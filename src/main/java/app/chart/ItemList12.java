/*
 * Holds one mutable, untyped list of items, created empty with the object.
 */
package app.chart;

import java.util.ArrayList;

class ItemList12
{
    public ArrayList items;
    
    ItemList12() {
        this.items = new ArrayList();
    }
}
