/*
 * Holds an owner, an entries list that starts null, a history list and a depth.
 */
package app.chart;

import java.util.ArrayList;

class Section {
	ColumnEntry owner;
	ArrayList entries;
	ArrayList history = new ArrayList();
	int depth;

}
