/*
 * Keeps an ordered list of drawing shapes for a shape list owner. removeAt and clear go through
 * the owner, while addItem and removeItem change only the list itself.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;

public class ItemList3 extends BaseTokenList<DrawingShape>
{

    ItemList3(ShapeList shapelist)
    {
        owner = shapelist;
    }

    int addItem(DrawingShape shape)
    {
        CollectionUtils.ListUtil.add(items, shape);
        return getCount() - 1;
    }

    void removeItem(DrawingShape shape)
    {
        items.remove(shape);
    }

    public void removeAt(int i)
    {
        owner.removeShapeFully(get(i));
    }

    public void clear()
    {
        // Each shape is detached through the owner, from last to first, before the whole list is
        // emptied at once.
        for(int i = getCount() - 1; i >= 0; i--)
            owner.detachShape(get(i));

        items.clear();
    }

    public DrawingShape get(int i)
    {
        return items.get(i);
    }

    private ShapeList owner;
}
