/*
 * The constructor takes a Workbook4 but keeps nothing; the class holds no state.
 */
package app.chart;

class WorkbookHolder
{
	WorkbookHolder(Workbook4 book)
	{
	}
}
