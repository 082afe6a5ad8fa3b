/*
 * Keeps an ordered list of BaseStyle items and walks it to hand embedded formulas and raw data to
 * a CellVisitor. Items added through addItem get this list as parent. remapText branches on each
 * item's type: type 1 rewrites raw bytes, type 2 visits foreground and background formulas, and
 * types 11 and 8 recurse into their nested lists.
 */
package app.chart;

import java.util.Iterator;

import app.chart.common.util.CollectionUtils;

class ItemList2 extends ListBase {

	Object owner;
	

	ItemList2(Object owner) {
		this.owner = owner;
	}

	/**
	 * Append new item at the end of the list
	 * 
	 * @param newItem
	 * @return the index of the new item
	 */
	public int addItem(BaseStyle newItem) {
		newItem.parent = this;
		CollectionUtils.ListUtil.add(items, newItem);
		// The new item is last, so its index is size minus one; the first item added returns 0.
		int count = items.size();
		return count - 1;
	}

	public BaseStyle itemAt(int index) {
		return (BaseStyle) items.get(index);
	}

	void remapText(CellVisitor remapper) {
		ItemList2 nestedList;
		for (Iterator it = iterator(); it.hasNext();) {
			BaseStyle rds = (BaseStyle) it.next();

			nestedList = null;

			switch (rds.getType()) {
			case 1: {
				RecordHeader unknown = (RecordHeader) rds;
				// Raw bytes are replaced only when visit returns true; a null raw is skipped.
				if (unknown.raw != null && remapper.visit(unknown.raw, 0, -1)) {
					unknown.raw = remapper.getResult();
				}
				break;
			}

			case 2: {
				FormatProperties format = (FormatProperties) rds;

				FrameEntry foreData = format.foreground;
				if (foreData != null) {
					// entries of type 5 carry a formula
					if (foreData.type == 5) {
						PortKey t = foreData.data;
						t.accept(remapper);
					}
				}

				FrameEntry backData = format.background;
				if (backData != null) {
					if (backData.type == 5) {
						PortKey t = backData.data;
						t.accept(remapper);
					}
				}

				break;
			}

			case 11:
				TryBlock group = (TryBlock) rds;
				nestedList = group.items;
				break;
			case 8:
				EncodedValue labels = (EncodedValue) rds;
				nestedList = labels.items;
				break;
			default:
				nestedList = null;
				break;
			}

			// Types other than 11 and 8 leave nestedList null and so are not recursed into.
			if (nestedList == null) {
				continue;
			}

			nestedList.remapText(remapper);
		}
	}

	@Override
	public Object get(int index) {
		return itemAt(index);
	}

}
