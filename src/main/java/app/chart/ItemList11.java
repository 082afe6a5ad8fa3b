package app.chart;

import java.util.ArrayList;
import app.chart.common.util.CastUtils;

/**
 * A raw list whose elements are read as FlowVisitor. get is routed through getItem so every read is
 * cast.
 */
@SuppressWarnings({"unchecked","rawtypes","unused"})
class ItemList11 extends ArrayList
{

    ItemList11()
    {
    }

    public FlowVisitor getItem(int index)
    {
        return CastUtils.cast(super.get(index), FlowVisitor.class);
    }

    // Both scans return false or 0 for an empty list.
    boolean hasActiveItem()
    {
        for (int i = 0; i < size(); i++)
        {
            if (getItem(i).isActive())
            {
                return true;
            }
        }

        return false;
    }

    int countActiveItems()
    {
        int activeCount = 0;
        for (int i = 0; i < size(); i++)
        {
            if (getItem(i).isActive())
            {
                activeCount++;
            }
        }

        return activeCount;
    }

    @Override
    public Object get(int index)
    {
        return getItem(index);
    }
}
