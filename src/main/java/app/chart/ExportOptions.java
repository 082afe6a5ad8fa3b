/*
 * Plain field holder with no behaviour; version defaults to 2 and codePage to 1200.
 */
package app.chart;

class ExportOptions
{
	CalendarDate owner;
    int offset;
    int length;
    byte[] data;
    String title;
    int version = 2;
    int codePage = 1200;
    String description;
    int[] widths;
    int[] heights;
}
