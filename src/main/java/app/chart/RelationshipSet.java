/*
 * Collects relationships in a map keyed by their id string, handing out the next free "rIdN" id
 * when none is given. An entry added under an id already present replaces the earlier one.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class RelationshipSet {
	private int nextId = 1;
	HashMap relations = new HashMap<String, Relationship>();

	/**
	 * nextId still starts at 1, so the first later addWithId probes rId1, finds it taken and
	 * returns rId2.
	 */
	static RelationshipSet create(String name, String path,
			String type) {
		Relationship rel = new Relationship("rId1", name, path, type);
		RelationshipSet rels = new RelationshipSet();
		rels.add(rel);
		return rels;
	}

	int size() {
		return relations.size();
	}

	// Add reference
	Relationship add(String type, String folder) {
		return addWithId(type, folder, null);
	}

	// Add reference under the next unused rId
	Relationship addWithId(String relId, String name, String path) {
		// nextId moves only when the probed id is taken, so the id just handed out is skipped on
		// the next call.
		while (true) {
			String rId = "rId" + nextId;
			if (relations.get(rId) == null) { // Relation not exists
				Relationship rel = new Relationship(rId, relId, name, path);
				relations.put(rId, rel);
				return rel;
			}
			nextId++;

		}
	}

	void add(Relationship rel) {
		relations.put(rel.id, rel);
	}

	// Copy the references from list
	void addAll(ArrayList list) {
		for (Relationship rel : (ArrayList<Relationship>) list) {
			relations.put(rel.id, rel);
		}
	}

	// Copy the references from map
	void addAll(HashMap list) {
		// Copies each key with its value; keys already present are overwritten.
		for (String relId : (Set<String>) list.keySet()) {
			relations.put(relId, list.get(relId));
		}
	}
}
