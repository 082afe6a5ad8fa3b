/*
 * Lists OleObject items that a ShapeList host registers. clear detaches each item from the host
 * before emptying the list, and removeAt hands removal to the host instead of the list.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.Iterator;

public class ItemCollection extends ListBase<OleObject> {
	private ShapeList host;

	@Override
	public OleObject get(int index) {
		return items.get(index);
	}

	boolean allValid() {
		for (Iterator<OleObject> it = iterator(); it.hasNext();) {
			OleObject pic = it.next();
			// Stops at the first item whose updateChartNames returns false; an empty list gives
			// true.
			if (!pic.updateChartNames())
				return false;
		}
		return true;
	}

	void registerItem(OleObject item) {
		ListUtil.add(items, item);
	}

	void unregisterItem(OleObject item) {
		items.remove(item);
	}

	@Override
	public void clear() {
		for (int k = 0; k < getCount(); k++)
			host.detachShape(get(k));
		items.clear();
	}

	@Override
	public void removeAt(int index) {
		host.remove(get(index));
	}

	ItemCollection(ShapeList host) {
		this.host = host;
	}

}
