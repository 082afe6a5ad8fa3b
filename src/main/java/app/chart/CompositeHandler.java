/*
 * Writes nothing of its own: hands the same writer to each child handler in list order, so the
 * output is the children's output joined in sequence.
 */
package app.chart;

import java.util.Iterator;

class CompositeHandler extends ContentHandler {
	CompositeHandler(String name) {
		this.name = name;
	}

	@Override
	void handle(TextStreamWriter writer) {
		Iterator it = this.children.iterator();
		while (it.hasNext()) {
			((ContentHandler) it.next()).handle(writer);
		}
	}

	// nothing to configure
	@Override
	void configure(String[] args) {
	}
}
