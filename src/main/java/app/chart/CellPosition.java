/*
 * Mutable row and column pair; copyFrom overwrites both from another position.
 */
package app.chart;

class CellPosition
{
	int row;
	int col;

	void copyFrom(CellPosition p)
	{
		row = p.row;
		col = p.col;
	}
}
