/*
 * Callbacks for cells and line events, plus count, capacity and completion queries.
 */
package app.chart;

public interface Scannable 
{
	void onCell(CellRef cell);
	
	void onLines(LinesEvent event);
	
	int count();
	
	int capacity();
	
	boolean isDone();
	
	boolean handles(int id);
}
