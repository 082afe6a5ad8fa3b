package app.chart;

import java.util.ArrayList;

class ItemHolder
{
    private ArrayList items;
    
    ArrayList getItems() {
        return this.items;
    }
    
    void setItems(final ArrayList items) {
        this.items = items;
    }
}
