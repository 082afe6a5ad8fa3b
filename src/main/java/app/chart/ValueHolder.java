/*
 * Pairs a Value with an int index in two public, mutable fields.
 */
package app.chart;

class ValueHolder {
	public int index;
	public Value value;
};
