/*
 * A ListBase of ItemGroup items. addItem appends an item and returns its index.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;

public class TypedList extends ListBase
{
    int addItem(final ItemGroup o) {
        CollectionUtils.instance.add(this.items, o);
        return this.items.size() - 1;
    }
    
    @Override
    public ItemGroup get(final int index) {
        return (ItemGroup)this.items.get(index);
    }
}
