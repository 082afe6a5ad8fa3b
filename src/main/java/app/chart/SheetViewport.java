package app.chart;

/**
 * Abstract view with no state of its own; subclasses provide every member.
 */
abstract class SheetViewport extends ElementSource
{
	public abstract FrameView getColumns();

	public abstract void setTop(int row);

	public abstract void setRange(int from, int to);

	public abstract int getRowCount();

	public abstract LinesEvent getCurrentRow();

	public abstract boolean isAtEnd();

	public abstract void refresh();
}
