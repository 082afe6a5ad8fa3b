/*
 * A list of Attribute3 entries belonging to one Element2, searched linearly by key or by name,
 * where the first match wins and null comes back when nothing matches.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;
import c.b.a.ac.util.StringUtils;

public class NamedItemList extends BaseTokenList {
	private Element2 parent=null;

	public NamedItemList(Element2 e, int t) {
		parent = e;
	}

	public Attribute3 findByKey(String value) {
		for (int i = 0; i < getCount(); i++) {
			Attribute3 e = this.getItem(i);
			if (StringUtils
					.areEqual(e.getKey(), value))
				return e;
		}
		return null;
	}

	public Attribute3 getItem(int i) {
		return (Attribute3) items.get(i);
	}

	public Attribute3 findByName(String name, String ns) {
		for (int i = 0; i < getCount(); i++) {
			Attribute3 e = this.getItem(i);
			if (StringUtils
					.areEqual(e.name, name))
				return e;
		}
		return null;
	}

	/**
	 * Sets the added child's parent to this list's owning element, replacing whatever parent it
	 * had before.
	 */
	public Attribute3 add(Attribute3 child) {
		CollectionUtils.ListUtil.add(items, child);
		child.parent=this.parent;
		return child;
	}

	/**
	 * Appends without checking for an existing entry of the same name, so duplicates can arise.
	 */
	public void add(String tagName, String typeValue) {
		Element2 tag = new Attribute3(parent);
		tag.name = tagName;
		tag.value = typeValue;
		CollectionUtils.ListUtil.add(items, tag);
	}

	// Remove the first tag with the given name
	void remove(String value, String tagName) {
		// Matches on name only and stops after the first removal, so later entries with that name
		// stay.
		for (int i = 0; i < getCount(); i++) {
			if (StringUtils
					.areEqual(getItem(i).name,
							tagName)) {
				removeAt(i);
				return;
			}
		}
	}

	/**
	 * Returns the entry typed as Attribute3.
	 */
	@Override
	public Object get(int i) {
		return getItem(i);
	}

}
