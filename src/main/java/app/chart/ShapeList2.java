package app.chart;

import java.util.ArrayList;

class ShapeList2 extends ArrayList {
	FormObject findById(int id) {
		// Returns the first element with the id, or null. Every element must be a FormObject,
		// otherwise the cast fails.
		for (FormObject entry : (Iterable<FormObject>) this) {
			if (entry.id == id)
				return entry;
		}

		return null;
	}
}
