/*
 * Plain holder grouping a date key with a size, byte data and label.
 */
package app.chart;

class CacheEntry2 {
	CalendarDate key;
	int size;
	byte[] data;
	String label;
}
