/*
 * Collects, when constructed, the element descendants of a parent whose local name matches, and
 * whose namespace matches too when a scope is given. The matches are gathered only in the
 * constructors, so the list is a snapshot that later tree changes do not update.
 */
package app.chart;

import c.b.a.ac.util.StringUtils;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

public class NamedChildList extends NodeList {
	private ArrayList matches = new ArrayList();
	private String name;
	private String scope;

	private void collectMatches(Element2 parent) {
		for (Element2 child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Only node type 1 is considered; nodes of any other type are skipped together with
			// their children.
			if (child.nodeType != 1)
				continue;
			if (StringUtils.equals(child.localName, name)
					&& (
					scope == null
							|| StringUtils.equals(scope, child.namespaceUri)
			))
				ListUtil.add(matches, child);
			else {
				// The search descends only into children that did not match, so a match nested
				// inside a matched element is not collected.
				collectMatches(child);
			}
		}
	}

	@Override
	public int size() {
		return matches.size();
	}

	@Override
	public Element2 getAt(int index) {
		return (Element2) matches.get(index);
	}

	@Override
	public Iterator iterator() {
		return matches.iterator();
	}

	@Override
	public Element2 findByName(String name) {
		for (int i = 0; i < matches.size(); i++) {
			Element2 child = (Element2) matches.get(i);
			// Compares getName rather than the local name used for collection, and returns the
			// first match or null.
			if (StringUtils.equals(child.getName(), name))
				return child;
		}
		return null;
	}

	public NamedChildList(Element2 parent, String name) {
		super(parent);
		this.name = name;
		collectMatches(parent);
	}

	public NamedChildList(Element2 parent, String scope, String name) {
		super(parent);
		this.name = name;
		this.scope = scope;
		collectMatches(parent);
	}
}
