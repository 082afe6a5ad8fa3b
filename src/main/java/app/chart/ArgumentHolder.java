/*
 * Pairs an object array, kept by reference, with a dirty flag.
 */
package app.chart;

class ArgumentHolder
{

	Object values[];
	boolean dirty;

	ArgumentHolder(Object values[])
	{
		this.values = values;
	}
}
