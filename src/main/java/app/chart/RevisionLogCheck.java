/*
 * Decides whether a workbook carries a revision log, first from its in-memory revisions and
 * otherwise from a "Revision Log" entry in the stored part content.
 */
package app.chart;

import java.util.Iterator;

class RevisionLogCheck {
	Workbook3 context;
	RevisionLogCheck(Workbook3 context) {
		this.context = context;
	}
	boolean hasRevisionLog() {
		Workbook4 book = this.context.getBook();
		RevisionList list = book.revisions;
		ContextHolder rev;
		Iterator iter;
		ItemList2 entries;
		PartContent part;
		app.chart.common.util.io.BufferedByteStream section;
		// A non-empty revision list settles the answer alone: true as soon as one revision has a
		// non-empty layoutHelper, false if none does.
		if (list != null && list.getCount() > 0) {
			iter = list.iterator();
			while (iter.hasNext()) {
				rev = (ContextHolder) iter.next();
				entries = rev.layoutHelper;
				if (entries != null && entries.getCount() > 0) {
					return true;
				}
			}
			return false;
		}
		part = book.getPartContent();
		if (part != null) {
			return part.getRoot().getEntry("Revision Log") != null;
		}
		if (context.getSettings().isShared() == false) {
			return false;
		} else if (book.getPartContent() != null) {
			section = book.getPartContent().getRoot().getEntry("Revision Log");
			if (section == null) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
