package app.chart;

import java.util.ArrayList;

class ShapeList2 extends ArrayList {
	ShapeRecord findById(int id) {
		// Returns the first element with the id, or null. Every element must be a ShapeRecord,
		// otherwise the cast fails.
		for (ShapeRecord entry : (Iterable<ShapeRecord>) this) {
			if (entry.id == id)
				return entry;
		}

		return null;
	}
}
